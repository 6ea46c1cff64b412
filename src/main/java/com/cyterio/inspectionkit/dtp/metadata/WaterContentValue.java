/*
 * Maps the integer keys 1 through 6 to fixed double values, such as 3 to 1.0; any other key gives
 * null.
 */
package com.cyterio.inspectionkit.dtp.metadata;

import java.util.HashMap;
import java.util.Map;

public class WaterContentValue {
    private static final Map<Integer, Double> map = new HashMap<>();

    static {
        map.put(1, 0.05);
        map.put(2, 0.5);
        map.put(3, 1.0);
        map.put(4, 2.0);
        map.put(5, 3.0);
        map.put(6, 4.0);
    }

    public static Double getValueBy(int key){
        return map.get(key);
    }
}
