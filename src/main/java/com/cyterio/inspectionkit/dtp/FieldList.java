/*
 * Holds the decoded fields of one message payload in the order they were added, along with the
 * payload bytes and a format flag. Each add overload looks up the field descriptor through
 * ValueField, by id or by name. If the registry has no entry, it throws
 * ValueFieldNotFoundException. Otherwise it appends a Field to the ordered list and indexes that
 * Field by the descriptor's name in a map. Iteration walks the list, so duplicate fields all
 * appear. Lookups go through the map, where a later field with the same name replaces the earlier
 * one.
 */
package com.cyterio.inspectionkit.dtp;

import com.cyterio.inspectionkit.dtp.metadata.ValueField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

@SuppressWarnings("unused")
public class FieldList implements Iterable<FieldList.Field> {
    /**
     * Values for format; FieldListMsg.dump prints any value other than FORMAT_BINARY as text.
     */
    public static final int FORMAT_BINARY = 1;
    public static final int FORMAT_TEXT = 2;

    /**
     * Represents one field in field list
     */
    public static class Field {
        private final int id;
        private final String name;
        private final int valueType;
        private final int valueUnit;
        /**
         * Each constructor fills at most one of these three value slots; the others stay 0, 0.0 or
         * null, so readers must choose the slot from valueType.
         */
        private double floatValue;
        private long intValue;
        private String stringValue;
        /**
         * Starts null in every constructor and changes only through setRawValue.
         */
        private String rawValue;

        @SuppressWarnings("SameParameterValue")
        private Field(int id, String name, int valueType, int valueUnit) {
            this.id = id;
            this.name = name;
            this.valueType = valueType;
            this.valueUnit = valueUnit;
            this.rawValue = null;
        }

        @SuppressWarnings("SameParameterValue")
        private Field(int id, String name, int valueType, int valueUnit, long intValue) {
            this(id, name, valueType, valueUnit);
            this.intValue = intValue;
        }

        @SuppressWarnings("SameParameterValue")
        private Field(int id, String name, int valueType, int valueUnit, double floatValue) {
            this(id, name, valueType, valueUnit);
            this.floatValue = floatValue;
        }

        @SuppressWarnings("SameParameterValue")
        private Field(int id, String name, int valueType, int valueUnit, String stringValue) {
            this(id, name, valueType, valueUnit);
            this.stringValue = stringValue;
        }

        public int getId() { return id; }

        public String getName() {
            return name;
        }

        public int getValueType() {
            return valueType;
        }

        public int getValueUnit() {
            return valueUnit;
        }

        public long getIntValue() {
            return intValue;
        }

        public double getFloatValue() {
            return floatValue;
        }

        public String getStringValue() {
            return stringValue;
        }

        public String getRawValue() {
            return rawValue;
        }

        public void setRawValue(String value) {
            rawValue = value;
        }
    }

    /**
     * Represents a value field iterator
     */
    public class IteratorImpl implements Iterator<Field> {
        /**
         * Position in the live fields list, so fields added during iteration are still reached;
         * next relies on hasNext being checked first, since past the end the list's get throws
         * IndexOutOfBoundsException.
         */
        private int index = 0;

        @Override
        public boolean hasNext()
        {
            return index < fields.size();
        }

        @Override
        public Field next() {
            return fields.get(index++);
        }
    }

    private final int format;
    private final List<Field> fields = new ArrayList<>();
    /**
     * Keyed by descriptor name; only the last Field added under a given name is kept here, while
     * the list keeps them all.
     */
    private final Map<String, Field> fieldMap = new HashMap<>();
    /**
     * Stored by reference as passed to the constructor.
     */
    private final byte[] data;

    public FieldList(int formatType, byte[] data) {
        format = formatType;
        this.data = data;
    }

    public int size() {
        return fields.size();
    }

    @Override
    public Iterator<Field> iterator() {
        return new IteratorImpl();
    }

    public int getFormat() {
        return format;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * Converts the id to its descriptor name, then looks that name up in the map; it returns null
     * both for an id the registry lacks and for a known id that was never added.
     */
    public Field getFieldById(int fieldId) {
        final ValueField valueField = ValueField.getFieldByIdentifier(fieldId);
        if (valueField == null) return null;
        return fieldMap.getOrDefault(valueField.getName(), null);
    }

    public Field getFieldByName(String name) {
        // A null name throws NullPointerException; a name that was never added returns null.
        return fieldMap.getOrDefault(Objects.requireNonNull(name), null);
    }

    /**
     * Stores value in intValue, with the caller's type and unit; the descriptor supplies the name.
     */
    public Field add(int fieldId, int valueType, int valueUnit, long value) throws ValueFieldNotFoundException {
        final ValueField fieldDesc = ValueField.getFieldByIdentifier(fieldId);
        if (fieldDesc == null) throw new ValueFieldNotFoundException(fieldId);
        Field field = new Field(fieldId, fieldDesc.getName(), valueType, valueUnit, value);
        fields.add(field);
        fieldMap.put(fieldDesc.getName(), field);
        return field;
    }

    public Field add(String fieldName, int valueType, int valueUnit, long value) throws ValueFieldNotFoundException {
        final ValueField fieldDesc = ValueField.getFieldByName(fieldName);
        if (fieldDesc == null) throw new ValueFieldNotFoundException(fieldName);
        // The Field keeps the argument fieldName as its name, while the map key is
        // fieldDesc.getName(), so getFieldByName finds it under the descriptor's spelling.
        Field field = new Field(fieldDesc.getId(), fieldName, valueType, valueUnit, value);
        fields.add(field);
        fieldMap.put(fieldDesc.getName(), field);
        return field;
    }

    /**
     * Same steps as the long overload, but the value goes into floatValue.
     */
    public Field add(int fieldId, int valueType, int valueUnit, double value) throws ValueFieldNotFoundException {
        final ValueField fieldDesc = ValueField.getFieldByIdentifier(fieldId);
        if (fieldDesc == null) throw new ValueFieldNotFoundException(fieldId);
        Field field = new Field(fieldId, fieldDesc.getName(), valueType, valueUnit, value);
        fields.add(field);
        fieldMap.put(fieldDesc.getName(), field);
        return field;
    }

    public Field add(String fieldName, int valueType, int valueUnit, double value) throws ValueFieldNotFoundException {
        final ValueField fieldDesc = ValueField.getFieldByName(fieldName);
        if (fieldDesc == null) throw new ValueFieldNotFoundException(fieldName);
        Field field = new Field(fieldDesc.getId(), fieldName, valueType, valueUnit, value);
        fields.add(field);
        fieldMap.put(fieldDesc.getName(), field);
        return field;
    }

    /**
     * The value type is fixed rather than passed in, so callers supply only a unit and the text.
     */
    public Field add(int fieldId, int valueUnit, String value) throws ValueFieldNotFoundException {
        final ValueField fieldDesc = ValueField.getFieldByIdentifier(fieldId);
        if (fieldDesc == null) throw new ValueFieldNotFoundException(fieldId);
        // 60 is the string value type
        Field field = new Field(fieldId, fieldDesc.getName(), 60, valueUnit, value);
        fields.add(field);
        fieldMap.put(fieldDesc.getName(), field);
        return field;
    }

    public Field add(String fieldName, int valueUnit, String value) throws ValueFieldNotFoundException {
        final ValueField fieldDesc = ValueField.getFieldByName(fieldName);
        if (fieldDesc == null) throw new ValueFieldNotFoundException(fieldName);
        // Same as the id-based string overload, except the id comes from the descriptor and the
        // name is the argument as given.
        Field field = new Field(fieldDesc.getId(), fieldName, 60, valueUnit, value);
        fields.add(field);
        fieldMap.put(fieldDesc.getName(), field);
        return field;
    }
}
