/*
 * Registry of the encodings a value field can use, keyed by one-byte codes. The static block
 * creates one ValueType per code with a short name and description. Lookup by code returns that
 * instance, or null.
 */
package com.cyterio.inspectionkit.dtp.metadata;

import java.util.HashMap;
import java.util.Map;

public class ValueType {
    /**
     * In decimal, the tens digit gives the size family: 10 for 1 byte up to 40 for 8 bytes, 50 for
     * floats and 60 for strings. The ones digit is 0 for signed and 1 for unsigned or the wider
     * float. For example, UINT16 is 0x15 = 21: the 2-byte family plus 1.
     */
    public static final int INT8 = 0x0A;
    public static final int INT16 = 0x14;
    public static final int INT32 = 0x1E;
    public static final int INT64 = 0x28;
    public static final int UINT8 = 0x0B;
    public static final int UINT16 = 0x15;
    public static final int UINT32 = 0x1F;
    public static final int UINT64 = 0x29;
    public static final int FLOAT32 = 0x32;
    public static final int FLOAT64 = 0x33;
    public static final int STRING = 0x3C;


    private static final Map<Integer, ValueType> map = new HashMap<>();

    static {
        map.put(INT8, new ValueType(INT8, "int8", "signed 1 byte integer value"));
        map.put(INT16, new ValueType(INT16, "int16", "signed 2 byte integer value"));
        map.put(INT32, new ValueType(INT32, "int32", "signed 4 byte integer value"));
        map.put(INT64, new ValueType(INT64, "int64", "signed 8 byte integer value"));
        map.put(UINT8, new ValueType(UINT8, "uint8", "unsigned 1 byte integer value"));
        map.put(UINT16, new ValueType(UINT16, "uint16", "unsigned 2 byte integer value"));
        map.put(UINT32, new ValueType(UINT32, "uint32", "unsigned 4 byte integer value"));
        map.put(UINT64, new ValueType(UINT64, "uint64", "unsigned 8 byte integer value"));
        map.put(FLOAT32, new ValueType(FLOAT32, "float32", "single-precision floating point number"));
        map.put(FLOAT64, new ValueType(FLOAT64, "float64", "double-precision floating point number"));
        map.put(STRING, new ValueType(STRING, "string", "character data"));
    }

    /**
     * Returns null for any code outside the eleven listed.
     */
    public static ValueType getValueTypeByIdentifier(int id) {
        return map.get(id);
    }

    private final int id;
    private final String name;
    private final String description;

    private ValueType(int id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
