package com.cyterio.inspectionkit.dtp.metadata;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps brightness level codes 1-5 (sent without a unit) to a brightness percentage, e.g. 3 gives 60.
 * Other keys give 0.
 */
public class LuminousValue {
    private static final Map<Integer, Integer> map = new HashMap<>();

    static {
        map.put(1, 20);
        map.put(2, 40);
        map.put(3, 60);
        map.put(4, 80);
        map.put(5, 100);
    }

    public static int getValueBy(int key) {
        Integer value = map.get(key);
        return value == null ? 0 : value;
    }
}
