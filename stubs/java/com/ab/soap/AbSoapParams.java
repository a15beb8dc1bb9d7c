// Stand-in for AndBase's AbSoapParams (not served by any registry): the named arguments of a SOAP
// call, in the order they were put; AbSoapClient writes them as child elements of the method.
package com.ab.soap;

import java.util.LinkedHashMap;
import java.util.Map;

public class AbSoapParams {

    final Map<String, String> values = new LinkedHashMap<String, String>();

    public AbSoapParams() {
    }

    public void put(String key, String value) {
        if (key != null) {
            values.put(key, value);
        }
    }
}
