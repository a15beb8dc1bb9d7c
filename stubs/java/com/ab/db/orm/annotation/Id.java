// Stand-in for AndBase's ORM annotation (not served by any registry): marks the bean field that
// holds the row's primary key (an auto-increment integer when the field is int or long).
package com.ab.db.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
}
