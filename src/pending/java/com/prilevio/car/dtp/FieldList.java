package com.prilevio.car.dtp;

import com.prilevio.car.dtp.metadata.ValueField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * the class represents msg field list
 */
public class FieldList implements Iterable<FieldList.Field> {

    /**
     * message body format define
     */
    public static final int FORMAT_BINARY = 1;
    /**
     * Neither constant is enforced; the constructor accepts any format value, and
     * FieldListMsg.dump prints every non-binary format as "text".
     */
    public static final int FORMAT_TEXT = 2;

    /**
     *  storage field value list
     */
    private final List<Field> fields = new ArrayList<Field>();

    /**
     * field name -- field map
     */
    private final Map<String, Field> fieldMap = new HashMap<String, Field>();

    /**
     * internal format and data value.
     */
    private final int format;
    private final byte[] data;

    /**
     * constructs field list object with given format and data.
     * @param format the message data format
     * @param data the message data.
     */
    public FieldList(int format, byte[] data) {
        // Format and data are stored only to be read back; they never fill the field list, which
        // grows through add alone.
        this.format = format;
        this.data = data;
    }

    /**
     * get field list size
     * @return field count
     */
    public int size() {
        // Counts every add call, so a name added twice counts twice, even though getFieldByName
        // returns only the latest.
        return fields.size();
    }

    /**
     *
     * @return a iterator used to access the field list
     */
    @Override
    public Iterator<Field> iterator() {
        // Each call starts a fresh iterator at index 0 over the live list, so fields added during
        // iteration are still visited; remove is not supported.
        return new IteratorImpl();
    }


    /**
     * get msg data format type
     */
    public int getFormat() {
        return format;
    }

    /**
     * get raw data of the msg field list
     * @return field list raw data.
     */
    public byte[] getData() {
        // Returns the same array passed to the constructor, not a copy.
        return data;
    }

    /**
     * get field object by field id
     * @param id field id
     * @return specified field object.
     */
    public Field getFieldById(int id) {
        // The map is keyed by name, so the id is resolved to its metadata name first; an unknown
        // id yields null instead of throwing.
        ValueField field = ValueField.getFieldByIdentifier(id);
        return field == null ? null : fieldMap.getOrDefault(field.getName(), null);
    }

    /**
     * get field object by field name
     * @param name field name
     * @return specified field object.
     */
    public Field getFieldByName(String name) {
        // A null name throws NullPointerException; an unknown name returns null.
        return fieldMap.getOrDefault(Objects.requireNonNull(name), null);
    }

    /**
     * add a field to the list
     * @param fieldId field id
     * @param valueType field value type
     * @param valueUnit field value unit
     * @param value field int64 value
     * @return the new added field object
     * @throws ValueFieldNotFoundException when fieldId is not valid
     */
    public Field add(int fieldId, int valueType, int valueUnit, long value) throws ValueFieldNotFoundException {
        // An unknown id throws before anything is stored, so the list and the map stay in step.
        ValueField valueField = ValueField.getFieldByIdentifier(fieldId);
        if (valueField == null)
            throw new ValueFieldNotFoundException(fieldId);
        Field f = new Field(fieldId, valueField.getName(), valueType, valueUnit, value);
        this.fields.add(f);
        // A second field with the same name replaces this map entry but stays in the list, so
        // iteration and size still see both.
        this.fieldMap.put(valueField.getName(), f);
        return f;
    }


    /**
     * add a field to the list
     * @param fieldName field name
     * @param valueType field value type
     * @param valueUnit field value unit
     * @param value field int64 value
     * @return the new added field object
     * @throws ValueFieldNotFoundException when fieldName is not valid
     */
    public Field add(String fieldName, int valueType, int valueUnit, long value) throws ValueFieldNotFoundException {
        // The Field keeps fieldName as passed, while the map key comes from the metadata name.
        ValueField field = ValueField.getFieldByName(fieldName);
        if (field == null)
            throw new ValueFieldNotFoundException(fieldName);
        Field f = new Field(field.getId(), fieldName, valueType, valueUnit, value);
        this.fields.add(f);
        this.fieldMap.put(field.getName(), f);
        return f;
    }

    /**
     * add a field to the list
     * @param fieldId field id
     * @param valueType field value type
     * @param valueUnit field value unit
     * @param value field float64 value
     * @return the new added field object
     * @throws ValueFieldNotFoundException when fieldId is not valid
     */
    public Field add(int fieldId, int valueType, int valueUnit, double value) throws ValueFieldNotFoundException {
        // valueType is not checked against the float types; the caller must pass one that makes
        // dump read getFloatValue.
        ValueField valueField = ValueField.getFieldByIdentifier(fieldId);
        if (valueField == null)
            throw new ValueFieldNotFoundException(fieldId);
        Field f = new Field(fieldId, valueField.getName(), valueType, valueUnit, value);
        this.fields.add(f);
        this.fieldMap.put(valueField.getName(), f);
        return f;
    }


    /**
     * add a field to the list
     * @param fieldName field name
     * @param valueType field value type
     * @param valueUnit field value unit
     * @param value field float64 value
     * @return the new added field object
     * @throws ValueFieldNotFoundException when fieldName is not valid
     */
    public Field add(String fieldName, int valueType, int valueUnit, double value) throws ValueFieldNotFoundException {
        ValueField field = ValueField.getFieldByName(fieldName);
        if (field == null)
            throw new ValueFieldNotFoundException(fieldName);
        Field f = new Field(field.getId(), fieldName, valueType, valueUnit, value);
        this.fields.add(f);
        this.fieldMap.put(field.getName(), f);
        return f;
    }

    /**
     * add a field to the list
     * @param fieldId field id
     * @param valueUnit field value unit
     * @param value field string value
     * @return the new added field object
     * @throws ValueFieldNotFoundException when fieldId is not valid
     */
    public Field add(int fieldId, int valueUnit, String value) throws ValueFieldNotFoundException {
        // The string overloads fix the value type to 60, the type FieldListMsg.dump reads through
        // getStringValue.
        ValueField valueField = ValueField.getFieldByIdentifier(fieldId);
        if (valueField == null)
            throw new ValueFieldNotFoundException(fieldId);
        // 60 is the string value type
        Field f = new Field(fieldId, valueField.getName(), 60, valueUnit, value);
        this.fields.add(f);
        this.fieldMap.put(valueField.getName(), f);
        return f;
    }

    /**
     * add a field to the list
     * @param fieldName field name
     * @param valueUnit field value unit
     * @param value field string value
     * @return the new added field object
     * @throws ValueFieldNotFoundException when fieldName is not valid
     */
    public Field add(String fieldName, int valueUnit, String value) throws ValueFieldNotFoundException {
        ValueField field = ValueField.getFieldByName(fieldName);
        if (field == null)
            throw new ValueFieldNotFoundException(fieldName);
        Field f = new Field(field.getId(), fieldName, 60, valueUnit, value);
        this.fields.add(f);
        this.fieldMap.put(field.getName(), f);
        return f;
    }


    /**
     * message field define.
     */
    public static class Field {

        private final int id;
        private final String name;
        private final int valueType;
        private final int valueUnit;
        /**
         * rawValue starts null and is the only mutable member; only setRawValue changes it.
         */
        private String rawValue;

        /**
         * Exactly one of these is set, by the constructor overload used; the other two keep 0, 0.0
         * or null. Nothing checks valueType against the overload used.
         */
        private double floatValue;
        private long   intValue;
        private String stringValue;

        /**
         * internal constructor helper, constructs a field object
         */
        private Field(int id, String name, int valueType, int valueUnit) {
            this.id = id;
            this.name = name;
            this.valueType = valueType;
            this.valueUnit = valueUnit;
            this.rawValue = null;
        }

        /**
         * internal constructor helper
         * @param id field id
         * @param name field name
         * @param valueType field value type
         * @param valueUnit field value unit
         */
        private Field(int id, String name, int valueType, int valueUnit, long value) {
            this(id, name, valueType, valueUnit);
            this.intValue = value;
        }

        /**
         * internal constructor helper
         * @param id field id
         * @param name field name
         * @param valueType field value type
         * @param valueUnit field value unit
         */
        private Field(int id, String name, int valueType, int valueUnit, double value) {
            this(id, name, valueType, valueUnit);
            this.floatValue = value;
        }

        /**
         * internal constructor helper
         * @param id field id
         * @param name field name
         * @param valueType field value type
         * @param valueUnit field value unit
         */
        private Field(int id, String name, int valueType, int valueUnit, String value) {
            this(id, name, valueType, valueUnit);
            this.stringValue = value;
        }

        /**
         * get field id
         * @return field id
         */
        public int getId() {
            return id;
        }

        /**
         * get field name
         * @return field name
         */
        public String getName() {
            return name;
        }


        /**
         * get field value type
         * @return value type
         */
        public int getValueType() {
            return valueType;
        }


        /**
         * get field value unit
         * @return value unit
         */
        public int getValueUnit() {
            return valueUnit;
        }

        /**
         * get int64 value, valid only when value type is an integer type
         * @return value
         */
        public long getIntValue() {
            // Returns 0 for a field built with a float or string value.
            return intValue;
        }


        /**
         * get float64 value, valid only when value type is a float type
         * @return value
         */
        public double getFloatValue() {
            return floatValue;
        }

        /**
         * get string value, valid only when value type is the string type
         * @return value
         */
        public String getStringValue() {
            return stringValue;
        }

        /**
         * get raw value
         * @return raw value
         */
        public String getRawValue() {
            return rawValue;
        }

        /**
         * set raw value
         * @param value  the raw value, original value string from the source.
         */
        public void setRawValue(String value) {
            this.rawValue = value;
        }
    }

    /**
     * internal field list iterator class implementation.
     */
    public class IteratorImpl implements Iterator<Field>
    {
        private int index = 0;
        @Override
        public boolean hasNext() {
            return index < fields.size();
        }

        @Override
        public Field next() {
            // Past the end, ArrayList.get throws IndexOutOfBoundsException, so check hasNext
            // first.
            return fields.get(index++);
        }
    }
}
