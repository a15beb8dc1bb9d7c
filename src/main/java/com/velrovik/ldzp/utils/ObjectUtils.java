package com.velrovik.ldzp.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 对象工具类
 */
public class ObjectUtils {

    /**
     * 把 source 的字段值复制到 target 的同名字段（浅拷贝）。
     * Fields are read from source's class and its superclasses; each is written to the field of
     * the same name in target's class hierarchy when that field exists and accepts the value.
     * Static and final fields are skipped.
     */
    public static void copyProperties(Object source, Object target) throws IllegalAccessException {
        if (source == null || target == null) {
            return;
        }
        for (Class<?> cls = source.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field from : cls.getDeclaredFields()) {
                int modifiers = from.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
                    continue;
                }
                Field to = findField(target.getClass(), from.getName());
                if (to == null || Modifier.isStatic(to.getModifiers()) || Modifier.isFinal(to.getModifiers())) {
                    continue;
                }
                from.setAccessible(true);
                Object value = from.get(source);
                if (to.getType().isPrimitive() ? to.getType() == from.getType()
                        : value == null || to.getType().isInstance(value)) {
                    to.setAccessible(true);
                    to.set(target, value);
                }
            }
        }
    }

    private static Field findField(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }
}
