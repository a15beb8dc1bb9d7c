/*
 * Checks that Utility.encodeUrl joins URL-encoded pairs with '&' in map order and drops empty
 * values except for the description and url keys. A null map gives an empty string.
 */
package com.brivovo.learningapp.support.http;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    @Test
    public void encodeUrlJoinsEncodedPairsAndDropsEmptyValuesButDescriptionAndUrl() {
        // LinkedHashMap keeps insertion order, which makes the expected string deterministic.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("name", "a b&c");
        params.put("empty", "");
        params.put("description", "");
        params.put("page", "2");
        params.put("url", "");
        assertEquals("name=a+b%26c&description=&page=2&url=", Utility.encodeUrl(params));
        assertEquals("", Utility.encodeUrl(null));
    }
}
