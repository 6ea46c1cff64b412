/*
 * Registry of payload data types keyed by numeric identifier, each paired with a lowercase name.
 * The static block creates the only five instances.
 */
package com.cyterio.inspectionkit.dtp.metadata;

import java.util.HashMap;
import java.util.Map;

public class DataType {

    /**
     * Binary and FieldList use the 10s, and the three text formats use the 20s.
     */
    public static final int Binary = 10;
    public static final int FieldList = 11;
    public static final int Text = 20;
    public static final int Json = 21;
    public static final int Xml = 22;

    private static final Map<Integer, DataType> map = new HashMap<>();

    static {
        map.put(Binary, new DataType(Binary, "binary"));
        map.put(FieldList, new DataType(FieldList, "field_list"));
        map.put(Text, new DataType(Text, "text"));
        map.put(Json, new DataType(Json, "json"));
        map.put(Xml, new DataType(Xml, "xml"));
    }

    /**
     * Returns null for an identifier with no entry.
     */
    public static DataType getDataTypeByIdentifier(int id) {
        return map.get(id);
    }

    private final int id;
    private final String name;

    private DataType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
