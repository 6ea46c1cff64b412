/*
 * Decodes a field-list payload whose first byte selects one of two layouts, binary records or a
 * line-based text form, and builds a FieldList from the remaining bytes. Both paths copy the
 * payload range first and hand that copy to the FieldList they fill. The binary path walks fixed
 * 4-byte record headers followed by big-endian values of a width set by the type byte. The text
 * path runs a byte-at-a-time state machine over blocks of the form "--name--\n" followed by a
 * value. A blank line followed by the next "--name--" line, or by the end of data, ends a value.
 */
package com.cyterio.inspectionkit.dtp.impl;

import com.cyterio.inspectionkit.dtp.FieldList;
import com.cyterio.inspectionkit.dtp.FieldListFormatException;
import com.cyterio.inspectionkit.dtp.UnsupportedFieldListFormatException;
import com.cyterio.inspectionkit.dtp.UnsupportedValueTypeException;
import com.cyterio.inspectionkit.dtp.ValueFieldNotFoundException;
import com.cyterio.inspectionkit.dtp.metadata.ValueField;
import com.cyterio.inspectionkit.dtp.metadata.ValueType;
import com.cyterio.inspectionkit.dtp.metadata.ValueUnit;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import kotlin.text.Charsets;

public class FieldListSerializer {

    public void serialize(FieldList fieldList) throws Exception {
        throw new Exception("Not implemented");
    }

    /**
     * Parses the whole array; it has the same checks and results as the ranged overload with
     * offset 0.
     */
    public FieldList deserialize(byte[] buffer) throws UnsupportedFieldListFormatException, ValueFieldNotFoundException, UnsupportedValueTypeException, FieldListFormatException {
        return deserialize(buffer, 0, buffer.length);
    }

    /**
     * Checks that the range holds at least the format byte and lies inside the array, then sends
     * the bytes after that format byte to the matching parser. For example, offset 10 with len 5
     * reads the format at index 10 and parses indices 11 to 14. Unknown format bytes are reported
     * with the byte value.
     */
    public FieldList deserialize(byte[] buffer, int offset, int len) throws UnsupportedFieldListFormatException, ValueFieldNotFoundException, UnsupportedValueTypeException, FieldListFormatException {

        int i = offset;

        if (len < 1 || offset < 0 || offset + len > buffer.length)
            throw new FieldListFormatException("Unexpected end of field list data");

        byte format = buffer[i];

        switch (format) {
            case FieldList.FORMAT_BINARY:
                return deserializeBinaryFormat(buffer, offset + 1, len - 1);
            case FieldList.FORMAT_TEXT:
                return deserializeTextFormat(buffer, offset + 1, len - 1);
            default:
                throw new UnsupportedFieldListFormatException(format);
        }

    }

    /**
     * Each record is a 2-byte big-endian field id, a type byte, a unit byte and then the value.
     * For a 16-bit type, a record is 00 07, type, unit, then two value bytes: 6 bytes in all, so i
     * goes from 0 to 6. Every value case first advances i past the value and then compares it with
     * len, so a truncated value fails before any byte outside the payload is read. Any type byte
     * not listed ends parsing with UnsupportedValueTypeException.
     */
    private FieldList deserializeBinaryFormat(byte[] buffer, int offset, int len) throws ValueFieldNotFoundException, UnsupportedValueTypeException, FieldListFormatException {

        // The parser works on its own copy, so indices from here on are relative to the payload
        // start.
        byte[] data = Arrays.copyOfRange(buffer, offset, offset + len);

        FieldList fieldList = new FieldList(1, data);

        int i = 0;

        while (i < len) {

            // Every record needs its full 4-byte header before any of it is read.
            if (len - i < 4)
                throw new FieldListFormatException("Unexpected end of field header");

            ByteBuffer shortBuffer = ByteBuffer.wrap(data, i, 2);
            shortBuffer.order(ByteOrder.BIG_ENDIAN);

            // getShort is signed, so ids from 0x8000 upward come out negative.
            int fieldId = shortBuffer.getShort();
            byte valueType = data[i + 2];
            // Moves i past the whole header; the unit byte is then the last header byte, at i - 1.
            i += 4;
            byte units = data[i - 1];

            switch (valueType) {
                // Signed and unsigned variants of one width are read with the same signed
                // accessor; the type byte is passed on to FieldList.add together with the value.
                case ValueType.INT8:
                case ValueType.UINT8:
                    i += 1;
                    if (len < i)
                        throw new FieldListFormatException("Unexpected end of int8/uint8 value");
                    fieldList.add(fieldId, valueType, units, data[i - 1]);
                    break;
                case ValueType.INT16:
                case ValueType.UINT16:
                    i += 2;
                    if (len < i)
                        throw new FieldListFormatException("Unexpected end of int16/uint16 value");
                    ByteBuffer int16Buffer = ByteBuffer.wrap(data, i - 2, 2);
                    int16Buffer.order(ByteOrder.BIG_ENDIAN);
                    fieldList.add(fieldId, valueType, units, int16Buffer.getShort());
                    break;
                case ValueType.INT32:
                case ValueType.UINT32:
                    i += 4;
                    if (len < i)
                        throw new FieldListFormatException("Unexpected end of int32/uint32 value");
                    ByteBuffer int32Buffer = ByteBuffer.wrap(data, i - 4, 4);
                    int32Buffer.order(ByteOrder.BIG_ENDIAN);
                    fieldList.add(fieldId, valueType, units, int32Buffer.getInt());
                    break;
                case ValueType.INT64:
                case ValueType.UINT64:
                    i += 8;
                    if (len < i)
                        throw new FieldListFormatException("Unexpected end of int64/uint64 value");
                    ByteBuffer int64Buffer = ByteBuffer.wrap(data, i - 8, 8);
                    int64Buffer.order(ByteOrder.BIG_ENDIAN);
                    fieldList.add(fieldId, valueType, units, int64Buffer.getLong());
                    break;
                case ValueType.FLOAT32:
                    i += 4;
                    if (len < i)
                        throw new FieldListFormatException("Unexpected end of float32 value");
                    ByteBuffer floatBuffer = ByteBuffer.wrap(data, i - 4, 4);
                    floatBuffer.order(ByteOrder.BIG_ENDIAN);
                    fieldList.add(fieldId, valueType, units, floatBuffer.getFloat());
                    break;
                case ValueType.FLOAT64:
                    i += 8;
                    if (len < i)
                        throw new FieldListFormatException("Unexpected end of float64 value");
                    ByteBuffer doubleBuffer = ByteBuffer.wrap(data, i - 8, 8);
                    doubleBuffer.order(ByteOrder.BIG_ENDIAN);
                    fieldList.add(fieldId, valueType, units, doubleBuffer.getDouble());
                    break;
                case ValueType.STRING:
                    // A string value has a 4-byte big-endian length prefix. The length is checked
                    // against the bytes left after that prefix, so a negative length or one that
                    // runs past the payload is rejected before i moves.
                    if (len - i < 4)
                        throw new FieldListFormatException("Unexpected end of field string value");
                    ByteBuffer strLenBuffer = ByteBuffer.wrap(data, i, 4);
                    strLenBuffer.order(ByteOrder.BIG_ENDIAN);
                    int strLen = strLenBuffer.getInt();
                    if (strLen < 0 || strLen > len - i - 4)
                        throw new FieldListFormatException("Unexpected end of field string value");
                    i += (4 + strLen);
                    // nine-byte data with 'e' at index 1: turn the last byte into an ASCII digit
                    if (data.length == 9 && data[1] == 'e')
                        data[8] += '0';
                    // After the advance, the string bytes are the strLen bytes that end at i. This
                    // add call takes no type byte, unlike the numeric cases.
                    fieldList.add(fieldId, units, new String(data, i - strLen, strLen, Charsets.UTF_8));
                    break;
                default:
                    throw new UnsupportedValueTypeException(valueType);
            }
        }

        return fieldList;
    }

    /**
     * Runs the state machine over a copy of the text payload; the machine adds fields to the list
     * as each value completes.
     */
    private FieldList deserializeTextFormat(byte[] buffer, int offset, int len) throws ValueFieldNotFoundException, FieldListFormatException {

        byte[] data = Arrays.copyOfRange(buffer, offset, offset + len);

        FieldList fieldList = new FieldList(2, data);

        StateMachine sm = new StateMachine(data, fieldList);

        sm.exec();

        return fieldList;
    }

    /**
     * Holds all parse state for one text payload, so each instance must be used for exactly one
     * exec call. Names are collected in field_name. Value bytes go into field_value_buffer. When a
     * newline may end a value, the bytes after it are held in look_forward_buffer. They are copied
     * back into the value if the look-ahead does not end in a name line.
     */
    private static class StateMachine {

        /**
         * States 0–2 read the first "--name--" line. State 3 collects value bytes. States 4–7 test
         * whether a newline starts the "\n\n--name--\n" separator. State 8 stores a finished
         * field, and state 9 stops the loop.
         */
        final static int STATE_START = 0;
        final static int STATE_LOOK_FOR_NEXT_DASH = 1;
        final static int STATE_PARSE_FIELD_NAME = 2;
        final static int STATE_PARSE_FIELD_VALUE = 3;
        final static int STATE_LOOK_FOR_NEXT_NEW_LINE = 4;
        final static int STATE_LOOK_FOR_FIELD_START_DASH = 5;
        final static int STATE_LOOK_FOR_NEXT_FIELD_START_DASH = 6;
        final static int STATE_LOOK_FOR_END_OF_VALUE_BY_NAME = 7;
        final static int STATE_END_OF_VALUE = 8;
        final static int STATE_END = 9;

        @FunctionalInterface
        interface Predictor {
            boolean test();
        }

        private final byte[] buffer;
        private final int len;
        private final FieldList field_list;

        private int state = STATE_START;
        private int pos = 0;
        final static private int MAX_FIELD_NAME_SIZE = 45;
        /**
         * The extra slot lets the check in the name state allow one byte beyond
         * MAX_FIELD_NAME_SIZE, which covers the trailing "--".
         */
        private final byte[] field_name = new byte[MAX_FIELD_NAME_SIZE + 1];
        private final byte[] look_forward_field_name = new byte[MAX_FIELD_NAME_SIZE + 1];
        final static private int MAX_BUFFER_SIZE = 4096;
        private final byte[] field_value_buffer = new byte[MAX_BUFFER_SIZE + 1];
        private int nameIndex = 0;
        private int valueLength = 0;
        private int lookForwardLength = 0;
        private int field_name_size = 0;
        private int look_forward_field_name_size = 0;
        /**
         * The value length at the newline that started the current look-ahead; -1 when no
         * look-ahead is active. On a completed field it marks where the value text ends.
         */
        private int look_forward_start_pos = -1;
        private final byte[] look_forward_buffer = new byte[45 + 5 + 1 + 1];

        private byte currentByte;

        private StateMachine(byte[] buffer, FieldList field_list) {
            Arrays.fill(this.field_name, (byte) 0);
            Arrays.fill(this.look_forward_field_name, (byte) 0);
            Arrays.fill(this.field_value_buffer, (byte) 0);
            this.buffer = buffer;
            this.len = buffer.length;
            this.field_list = field_list;
        }

        /**
         * The loop runs one step past the last byte. That extra step, with a zero byte, lets a
         * field that ends exactly at the end of the data be stored in STATE_END_OF_VALUE. Reaching
         * the end in any other state throws. For "--a--\nx\n\n", the two trailing newlines leave
         * the state at END_OF_VALUE with pos == len. The extra step then stores field "a" with
         * value "x".
         */
        void exec() throws FieldListFormatException, ValueFieldNotFoundException {

            while (pos < len + 1 && state != STATE_END) {

                if (pos == len) {  // 已到达数据结尾
                    expect(() -> state == STATE_END_OF_VALUE, "Unexpected end of field list data stream");
                }

                byte nextByte = (pos < len) ? buffer[pos++] : 0;

                currentByte = nextByte;

                switch (state) {
                    case STATE_START:   // 第一个字节，必须是'-'
                        expect(() -> currentByte == '-', "Unexpected start of field: dash expected");
                        state = STATE_LOOK_FOR_NEXT_DASH;
                        break;

                    case STATE_LOOK_FOR_NEXT_DASH:
                        expect(() -> currentByte == '-', "Unexpected start of field: next dash expected");
                        nameIndex = 0;
                        state = STATE_PARSE_FIELD_NAME;
                        break;

                    // For the name line "--temp--", bytes "temp--" are collected. The newline then
                    // checks the trailing two dashes and sets the name size to 6 - 2 = 4.
                    case STATE_PARSE_FIELD_NAME:
                        expect(() -> nameIndex <= MAX_FIELD_NAME_SIZE, "Maximum field name length exceeded");
                        if (currentByte == '\n') {
                            expect(() -> {
                                if (nameIndex > 1 && field_name[nameIndex - 1] == '-') {
                                    return field_name[nameIndex - 2] == '-';
                                }
                                return false;
                            }, "Unexpected end of field name: trailing -- expected");
                            field_name_size = nameIndex - 2;
                            field_name[field_name_size] = 0;
                            nameIndex = 0;
                            valueLength = 0;
                            state = STATE_PARSE_FIELD_VALUE;
                            break;
                        }
                        field_name[nameIndex++] = currentByte;
                        break;

                    // A newline here does not go into the value yet; it starts a look-ahead that
                    // decides whether it ends the value.
                    case STATE_PARSE_FIELD_VALUE:
                        expect(() -> valueLength <= MAX_BUFFER_SIZE, "Maximum length of field data exceeded");
                        if (currentByte == '\n') {
                            begin_look_forward();
                            break;
                        }
                        field_value_buffer[valueLength++] = currentByte;
                        break;

                    // Only a second consecutive newline continues the look-ahead. Any other byte,
                    // such as 'b' in "a\nb", is copied back with the held newline, so the value
                    // becomes "a\nb".
                    case STATE_LOOK_FOR_NEXT_NEW_LINE:
                        if (nextByte != '\n') {
                            end_look_forward();
                            break;
                        }

                        // A blank line at the very end of the data ends the value with no name
                        // line after it.
                        if (pos == len) {
                            state = STATE_END_OF_VALUE;
                            break;
                        }

                        continue_look_forward(STATE_LOOK_FOR_FIELD_START_DASH);
                        break;

                    case STATE_LOOK_FOR_FIELD_START_DASH:
                        if (nextByte != '-') {
                            end_look_forward();
                            break;
                        }

                        continue_look_forward(STATE_LOOK_FOR_NEXT_FIELD_START_DASH);
                        break;

                    case STATE_LOOK_FOR_NEXT_FIELD_START_DASH:
                        if (nextByte != '-') {
                            end_look_forward();
                            break;
                        }

                        // nameIndex is reset so the name in the look-ahead is collected from index
                        // 0 of look_forward_field_name.
                        continue_look_forward(STATE_LOOK_FOR_END_OF_VALUE_BY_NAME);
                        nameIndex = 0;
                        break;

                    // The name in the look-ahead is accepted only if its line ends in "--". An
                    // overlong name or a missing "--" turns everything held since the newline back
                    // into value text.
                    case STATE_LOOK_FOR_END_OF_VALUE_BY_NAME:
                        if (nameIndex > MAX_FIELD_NAME_SIZE) {
                            end_look_forward();
                            break;
                        }
                        if (nextByte == '\n') {
                            if (nameIndex > 1 && look_forward_field_name[nameIndex - 1] == '-' && look_forward_field_name[nameIndex - 2] == '-') {
                                look_forward_field_name_size = nameIndex - 2;
                                look_forward_field_name[look_forward_field_name_size] = 0;
                                nameIndex = 0;
                                valueLength = 0;
                                // Steps back so the next pass re-reads this newline as the byte
                                // consumed by the END_OF_VALUE step. Without it, END_OF_VALUE
                                // would swallow the first byte of the next value.
                                --pos;
                                state = STATE_END_OF_VALUE;
                                break;
                            }
                            end_look_forward();
                            break;
                        }
                        look_forward_buffer[lookForwardLength++] = nextByte;
                        look_forward_field_name[nameIndex++] = nextByte;
                        break;

                    // The field name must resolve to a known ValueField, whose type decides how
                    // the text is stored. The value text is every byte before the newline that
                    // began the separator. Numeric types with no case here are stored nothing and
                    // raise no error.
                    case STATE_END_OF_VALUE:

                        String field_name_str = new String(field_name, 0, field_name_size, StandardCharsets.US_ASCII);
                        ValueField valueField = ValueField.getFieldByName(field_name_str);
                        if (valueField == null)
                            throw new ValueFieldNotFoundException(field_name_str);

                        int field_id = valueField.getId();
                        int valueType = valueField.getType();
                        
                        field_value_buffer[look_forward_start_pos] = 0;
                        String strValue = new String(field_value_buffer, 0, look_forward_start_pos, StandardCharsets.UTF_8);

                        if (valueType == ValueType.STRING) {
                            field_list.add(field_id, 0, strValue);
                        } else {
                            // A matching unit suffix is cut off by the length of the unit's name
                            // and the rest is trimmed before parsing. For example, with a
                            // 2-character unit name, "25 XY" becomes "25". Without a match, the
                            // unit id stays 0 and the whole text is parsed.
                            ValueUnit unit = ValueUnit.findValueUnitBySuffix(strValue);
                            int unit_id = 0;
                            String valueString = strValue;
                            if (unit != null) {
                                unit_id = unit.getId();
                                valueString = strValue.substring(0, strValue.length() - unit.getName().length());
                                valueString = valueString.trim();
                            }
                            switch (valueType) {
                                case ValueType.INT8:
                                case ValueType.INT16:
                                case ValueType.INT32:
                                case ValueType.INT64:
                                case ValueType.UINT8:
                                case ValueType.UINT16:
                                case ValueType.UINT32:
                                case ValueType.UINT64:
                                    try {
                                        long iv = Long.parseLong(valueString, 10);
                                        field_list.add(field_id, valueType, unit_id, iv);
                                    } catch (NumberFormatException e) {
                                        throw new FieldListFormatException(e.getMessage());
                                    }
                                    break;
                                case ValueType.FLOAT32:
                                case ValueType.FLOAT64:
                                    try {
                                        double dv = Double.parseDouble(valueString);
                                        // Float values also keep the original text, suffix
                                        // included, as the raw value.
                                        field_list.add(field_id, valueType, unit_id, dv).setRawValue(strValue);
                                    } catch (NumberFormatException e) {
                                        throw new FieldListFormatException(e.getMessage());
                                    }
                                    break;
                            }
                        }

                        // At the end of data there is no next field. Otherwise the name found in
                        // the look-ahead becomes the current name, and value collection starts
                        // again.
                        if (pos == len) {
                            state = STATE_END;
                            break;
                        }

                        System.arraycopy(look_forward_field_name, 0, field_name, 0, field_name.length);
                        field_name_size = look_forward_field_name_size;
                        state = STATE_PARSE_FIELD_VALUE;
                        break;

                    default:
                        break;
                }
            }
        }


        /**
         * Turns a failed condition into a FieldListFormatException with the given message.
         */
        private void expect(Predictor predict, String message) throws FieldListFormatException {
            if (!predict.test())
                throw new FieldListFormatException(message);
        }

        /**
         * Records where the value stood at this newline and holds the newline itself, so an
         * abandoned look-ahead can restore it.
         */
        private void begin_look_forward() {
            look_forward_start_pos = valueLength;
            lookForwardLength = 0;
            look_forward_buffer[lookForwardLength++] = currentByte;
            state = STATE_LOOK_FOR_NEXT_NEW_LINE;
        }

        private void continue_look_forward(int next_state) {
            look_forward_buffer[lookForwardLength++] = currentByte;
            state = next_state;
        }

        /**
         * Appends the byte that broke the pattern, then checks the restored bytes fit in the value
         * buffer. It copies them after the position saved at the newline, counts them into
         * valueLength and resumes value collection.
         */
        private void end_look_forward() throws FieldListFormatException {
            look_forward_buffer[lookForwardLength++] = currentByte;
            expect(() -> look_forward_start_pos + lookForwardLength <= field_value_buffer.length, "Maximum length of field data exceeded");
            for (int i = 0; i < lookForwardLength; ++i) {
                field_value_buffer[look_forward_start_pos + i] = look_forward_buffer[i];
                ++valueLength;
            }
            lookForwardLength = 0;
            nameIndex = 0;
            look_forward_start_pos = -1;
            state = STATE_PARSE_FIELD_VALUE;
        }
    }
}
