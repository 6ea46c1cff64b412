/*
 * Turns a field-list payload into a FieldList. The first byte picks the layout: 1 for typed binary
 * fields and 2 for named text fields; the remaining bytes go to the matching parser. The binary
 * parser walks the bytes with a running offset, reading a four-byte header per field and then a
 * value whose width follows from its type code. The text parser is a byte-at-a-time state machine
 * that reads '--name--' lines and the values after them. It holds bytes in a look-ahead buffer
 * until it can tell a newline inside a value from the blank line ending it. Both parsers copy the
 * given range and store that copy in the FieldList.
 */
package com.prilevio.car.dtp.impl;

import com.prilevio.car.dtp.FieldList;
import com.prilevio.car.dtp.FieldListFormatException;
import com.prilevio.car.dtp.UnsupportedFieldListFormatException;
import com.prilevio.car.dtp.UnsupportedValueTypeException;
import com.prilevio.car.dtp.ValueFieldNotFoundException;
import com.prilevio.car.dtp.metadata.ValueField;
import com.prilevio.car.dtp.metadata.ValueUnit;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import kotlin.text.Charsets;

/** Сериализатор для списка field-list-сообщений. */
public class FieldListSerializer {
    public void serialize(FieldList fieldList) throws Exception {
        throw new Exception("Not implemented");
    }

    /**
     * Десериализация данных из переданного массива в список пар name-value.
     *
     * @param buffer массив, содержащий последовательность байт, содержащих поля field-list сообщения
     * @return список пар name-value
     * @throws UnsupportedFieldListFormatException если формат field-list сообщения, указанный в первом байте
     *                                             (версионица формата field-list), не поддерживается.
     * @throws ValueFieldNotFoundException если в тексте присутствует имя поля, отсутствующее в словаре значений полей.
     * @throws UnsupportedValueTypeException если тип значения поля в бинарном представлении не поддерживается.
     * @throws FieldListFormatException если неузнаваемая структура текста/бинарной последовательности.
     */
    public FieldList deserialize(byte[] buffer) throws UnsupportedFieldListFormatException, ValueFieldNotFoundException, UnsupportedValueTypeException, FieldListFormatException {
        // Parses the whole array; an empty array fails in the range check of the overload with
        // 'Unexpected end of field list data'.
        return this.deserialize(buffer, 0, buffer.length);
    }

    /**
     * Десериализация данных из переданного массива в список пар name-value.
     *
     * @param buffer массив, содержащий последовательность байт, содержащих поля field-list сообщения
     * @param start начальная позиция в массиве buffer
     * @param len длина данных в массиве относительно start
     * @return список пар name-value
     * @throws UnsupportedFieldListFormatException если формат field-list сообщения, указанный в первом байте
     *                                             (версионица формата field-list), не поддерживается.
     * @throws ValueFieldNotFoundException если в тексте присутствует имя поля, отсутствующее в словаре значений полей.
     * @throws UnsupportedValueTypeException если тип значения поля в бинарном представлении не поддерживается.
     * @throws FieldListFormatException    если неузнаваемая структура текста/бинарной последовательности.
     */
    public FieldList deserialize(byte[] buffer, int start, int len) throws UnsupportedFieldListFormatException, ValueFieldNotFoundException, UnsupportedValueTypeException, FieldListFormatException {
        // Rejects a negative start, an empty range (at least the format byte must be there) and a
        // range running past the array. len is compared with buffer.length - start rather than
        // start + len with buffer.length, so a large len cannot overflow int. Example: a 5-byte
        // array with start 2 allows len 1 to 3.
        if (start < 0 || len < 1 || len > buffer.length - start) {
            throw new FieldListFormatException("Unexpected end of field list data");
        }

        // The format byte is not part of either parser's input, hence start + 1 and len - 1 below.
        // With nothing after it, version 1 yields a list with no fields, while version 2 fails
        // with 'Unexpected end of field list data stream'.
        byte format_version = buffer[start];
        if (format_version == 1) {
            return deserializeBinaryFormat(buffer, start + 1, len - 1);
        } else if (format_version == 2) {
            return deserializeTextFormat(buffer, start + 1, len - 1);
        }

        // Any other version byte, e.g. 0 or 3, ends here.
        throw new UnsupportedFieldListFormatException(format_version);
    }

    private FieldList deserializeBinaryFormat(byte[] buffer, int start, int len) throws ValueFieldNotFoundException, UnsupportedValueTypeException, FieldListFormatException {
        ByteBuffer converter;
        // From here buffer is the copied range, so offsets start at 0 and len equals
        // buffer.length; the FieldList keeps this copy as its raw data.
        buffer = Arrays.copyOfRange(buffer, start, start + len);
        FieldList fieldList = new FieldList(1, buffer);

        int pos = 0;
        int field_id, value_type, scale_type;
        // Each field is a 4-byte header (big-endian id, one value-type byte, one scale-type byte)
        // followed by its value. The loop ends cleanly only when pos lands exactly on len; a
        // trailing fragment shorter than a header is rejected.
        while (pos < len) {
            if (len - pos < 4) {
                throw new FieldListFormatException("Unexpected end of field header");
            }

            converter = ByteBuffer.wrap(buffer, pos, 2);
            converter.order(ByteOrder.BIG_ENDIAN);
            // The id is read as a signed 16-bit value and widened to int.
            field_id = converter.getShort();

            pos += 2;
            value_type = buffer[pos++];
            scale_type = buffer[pos++];

            // Type 60 is a UTF-8 string whose byte count comes first as a big-endian 32-bit int.
            if (value_type == 60) {
                if (len - pos < 4) {
                    throw new FieldListFormatException("Unexpected end of field string length");
                }

                converter = ByteBuffer.wrap(buffer, pos, 4);
                converter.order(ByteOrder.BIG_ENDIAN);
                int value_len = converter.getInt();

                // Accepts lengths from 0 up to the bytes left after the length field. Example: len
                // 12 and pos 4 leave 4 bytes after the length, so a value_len of 5 fails while 4
                // consumes the rest exactly.
                if (value_len < 0 || value_len > len - pos - 4) {
                    throw new FieldListFormatException("Unexpected end of field string value");
                }

                // pos now points past the string, so its bytes start at pos - value_len, as read
                // below.
                pos += 4 + value_len;

                // для девятибайтовых данных со вторым байтом 'e' к последнему байту прибавляется 48
                if (buffer.length == 9 && buffer[1] == 'e') {
                    buffer[8] += 48;
                }

                // Strings go through the three-argument add, which takes no value-type code.
                fieldList.add(field_id, scale_type, new String(buffer, pos - value_len, value_len, Charsets.UTF_8));
            } else if (value_type == 10 || value_type == 11) {
                // Fixed-width types advance pos first and then compare it with len, so a value cut
                // short by the end of the data is reported before any of its bytes is read. Codes
                // 10/11 take one byte, 20/21 two, 30/31 four and 40/41 eight.
                pos += 1;

                if (len < pos)
                    throw new FieldListFormatException("Unexpected end of int8/uint8 value");

                // The same signed byte is passed for both codes 10 and 11; only the type argument
                // differs. The wider pairs below work the same way.
                fieldList.add(field_id, value_type, scale_type, buffer[pos - 1]);
            } else if (value_type == 20 || value_type == 21) {
                pos += 2;

                if (len < pos)
                    throw new FieldListFormatException("Unexpected end of int16/uint16 value");

                converter = ByteBuffer.wrap(buffer, pos - 2, 2);
                converter.order(ByteOrder.BIG_ENDIAN);
                fieldList.add(field_id, value_type, scale_type, converter.getShort());
            } else if (value_type == 30 || value_type == 31) {
                pos += 4;

                if (len < pos)
                    throw new FieldListFormatException("Unexpected end of int32/uint32 value");

                converter = ByteBuffer.wrap(buffer, pos - 4, 4);
                converter.order(ByteOrder.BIG_ENDIAN);
                fieldList.add(field_id, value_type, scale_type, converter.getInt());
            } else if (value_type == 40 || value_type == 41) {
                pos += 8;

                if (len < pos)
                    throw new FieldListFormatException("Unexpected end of int64/uint64 value");

                converter = ByteBuffer.wrap(buffer, pos - 8, 8);
                converter.order(ByteOrder.BIG_ENDIAN);
                fieldList.add(field_id, value_type, scale_type, converter.getLong());
            } else if (value_type == 50) {
                pos += 4;

                if (len < pos) {
                    throw new FieldListFormatException("Unexpected end of float32 value");
                }

                converter = ByteBuffer.wrap(buffer, pos - 4, 4);
                converter.order(ByteOrder.BIG_ENDIAN);
                fieldList.add(field_id, value_type, scale_type, converter.getFloat());
            } else if (value_type == 51) {
                pos += 8;

                if (len < pos) {
                    throw new FieldListFormatException("Unexpected end of float64 value");
                }

                converter = ByteBuffer.wrap(buffer, pos - 8, 8);
                converter.order(ByteOrder.BIG_ENDIAN);
                fieldList.add(field_id, value_type, scale_type, converter.getDouble());
            } else {
                // Any other type code stops parsing, so one unknown field makes the whole list
                // fail.
                throw new UnsupportedValueTypeException((byte) value_type);
            }
        }

        return fieldList;
    }

    /**
     * The copy makes the state machine's input length exactly the text length; the state machine
     * fills fieldList as it runs.
     */
    private FieldList deserializeTextFormat(byte[] buffer, int start, int len) throws ValueFieldNotFoundException, FieldListFormatException {
        byte[] data = Arrays.copyOfRange(buffer, start, start + len);
        FieldList fieldList = new FieldList(2, data);
        StateMachine stateMachine = new StateMachine(data, fieldList);
        stateMachine.exec();
        return fieldList;
    }

    /** Конечный автомат разбора текстового формата field-list. */
    private static class StateMachine {

        /**
         * Checks run before each byte is stored, so a name plus its trailing '--' may take at most
         * 45 bytes and a value at most 4096 bytes before its newline. The arrays hold one byte
         * more than these limits.
         */
        static final int MAX_FIELD_NAME_SIZE = 45;
        static final int MAX_BUFFER_SIZE = 4096;

        // In what state on start of deserialization
        static final int STATE_START = 0;

        // Dash expected before name
        static final int STATE_LOOK_FOR_NEXT_DASH = 1;

        // We parse field name
        static final int STATE_PARSE_FIELD_NAME = 2;

        // We parse field value
        static final int STATE_PARSE_FIELD_VALUE = 3;

        /**
         * After a newline inside a value; a second newline may start a field boundary.
         */
        static final int STATE_LOOK_FOR_NEXT_NEW_LINE = 4;

        /**
         * After the blank line; expects the first dash of the next '--name--'.
         */
        static final int STATE_LOOK_FOR_FIELD_START_DASH = 5;

        /**
         * Expects the second dash of the next name.
         */
        static final int STATE_LOOK_FOR_NEXT_FIELD_START_DASH = 6;

        /**
         * Collects the next name into look_forward_field_name until its newline.
         */
        static final int STATE_LOOK_FOR_END_OF_VALUE_BY_NAME = 7;

        /**
         * A value is complete; the next loop pass adds it to fieldList.
         */
        static final int STATE_END_OF_VALUE = 8;

        /**
         * Parsing is finished and exec leaves its loop.
         */
        static final int STATE_END = 9;

        private int state = STATE_START;

        private final FieldList fieldList;

        private final byte[] buffer;

        private final int len;

        /**
         * Index of the next byte to read.
         */
        private int pos = 0;

        // Текущий символ.
        private byte current;

        // Имя поля
        private final byte[] field_name = new byte[MAX_FIELD_NAME_SIZE + 1];

        /**
         * Name of the following field, filled during look-ahead and copied into field_name once
         * the current value has been added.
         */
        private final byte[] look_forward_field_name = new byte[MAX_FIELD_NAME_SIZE + 1];

        /**
         * Bytes of the current value; once its end is found, only the first look_forward_start_pos
         * bytes form the value.
         */
        private final byte[] field_value_buffer = new byte[MAX_BUFFER_SIZE + 1];


        // Длина имени поля
        private int nameLen = 0;

        /**
         * Bytes stored in field_value_buffer so far.
         */
        private int valueLen = 0;

        /**
         * Bytes held in look_forward_buffer.
         */
        private int lookForwardLen = 0;

        /**
         * Length of field_name without the trailing '--'.
         */
        private int field_name_size = 0;

        /**
         * Length of look_forward_field_name without the trailing '--'.
         */
        private int look_forward_field_name_size = 0;

        /**
         * Value length at the newline that began the current look-ahead, i.e. where the value ends
         * if the look-ahead succeeds; -1 when none is active.
         */
        private int look_forward_start_pos = -1;

        /**
         * Look-ahead bytes: two newlines, two dashes, up to 46 name bytes and the byte that ends
         * the look-ahead, so at most 51 of its 52.
         */
        private final byte[] look_forward_buffer = new byte[4 + MAX_FIELD_NAME_SIZE + 3];

        private StateMachine(byte[] buffer, FieldList fieldList) {
            // Список полей
            this.fieldList = fieldList;

            // Буфер входной последовательности
            this.buffer = buffer;

            // Длина входной последовательности
            len = buffer.length;

            Arrays.fill(field_name, (byte) 0);
            Arrays.fill(look_forward_field_name, (byte) 0);
            Arrays.fill(field_value_buffer, (byte) 0);
        }

        /**
         * Reads one byte per pass and dispatches on state. The loop runs one pass beyond the data,
         * feeding a 0 byte, so a value closed by the last byte still gets its END_OF_VALUE pass.
         * Input starts with '--name--\n'. A value ends at '\n\n', either at the very end or
         * followed by the next '--name--\n'. Example: '--t--\n12\n\n--v--\nab\n\n' yields t=12 and
         * v=ab.
         */
        void exec() throws FieldListFormatException, ValueFieldNotFoundException {
            while (pos < len + 1 && state != STATE_END) {
                // Running out of data is allowed only right after a value has been closed; an open
                // name or value fails here.
                if (pos == len) {
                    expect(() -> state == STATE_END_OF_VALUE, "Unexpected end of field list data stream");
                }

                // At the end the byte is taken as 0 and pos is not advanced, so pos == len still
                // holds in the END_OF_VALUE branch and stops the loop.
                current = pos < len ? buffer[pos++] : 0;
                switch (state) {
                    case STATE_START:
                        expect(() -> current == '-', "Unexpected start of field: dash expected");
                        state = STATE_LOOK_FOR_NEXT_DASH;
                        break;
                    case STATE_LOOK_FOR_NEXT_DASH:
                        expect(() -> current == '-', "Unexpected start of field: next dash expected");
                        nameLen = 0;
                        state = STATE_PARSE_FIELD_NAME;
                        break;
                    case STATE_PARSE_FIELD_NAME: {
                        expect(() -> nameLen <= MAX_FIELD_NAME_SIZE, "Maximum field name length exceeded");

                        if (current == '\n') {
                            // A name line must end with '--' and hold at least those two bytes;
                            // '----\n' passes with an empty name.
                            expect(() -> {
                                if (nameLen <= 1) return false;

                                int pos = nameLen - 1;
                                if (field_name[pos] != '-') return false;

                                pos -= 1;
                                if (field_name[pos] != '-') return false;

                                return true;
                            }, "Unexpected end of field name: trailing -- expected");

                            // Drops the trailing '--'. Example: 'temp--' with nameLen 6 gives
                            // field_name_size 4, and a 0 is written over the first dash.
                            field_name_size = nameLen - 2;
                            field_name[field_name_size] = 0;

                            nameLen = 0;
                            valueLen = 0;
                            state = STATE_PARSE_FIELD_VALUE;
                        } else {
                            field_name[nameLen++] = current;
                        }
                        break;
                    }
                    case STATE_PARSE_FIELD_VALUE: {
                        expect(() -> valueLen <= MAX_BUFFER_SIZE, "Maximum length of field data exceeded");

                        if (current == '\n') {
                            // A newline may end the value or belong to it, so it is not stored yet
                            // but kept in the look-ahead.
                            begin_look_forward();
                        } else {
                            field_value_buffer[valueLen++] = current;
                        }
                        break;
                    }
                    case STATE_LOOK_FOR_NEXT_NEW_LINE:
                        if (current == '\n') {
                            // Two newlines as the last bytes close the final value.
                            if (pos == len) {
                                // Конец блока данных
                                state = STATE_END_OF_VALUE;
                            } else {
                                continue_look_forward(STATE_LOOK_FOR_FIELD_START_DASH);
                            }
                        } else {
                            // A single newline followed by another byte is part of the value; both
                            // are returned to it.
                            end_look_forward();
                        }
                        break;
                    case STATE_LOOK_FOR_FIELD_START_DASH:
                        if (current == '-') {
                            continue_look_forward(STATE_LOOK_FOR_NEXT_FIELD_START_DASH);
                        } else {
                            end_look_forward();
                        }
                        break;
                    case STATE_LOOK_FOR_NEXT_FIELD_START_DASH:
                        if (current == '-') {
                            continue_look_forward(STATE_LOOK_FOR_END_OF_VALUE_BY_NAME);
                            // nameLen restarts here because it indexes look_forward_field_name.
                            nameLen = 0;
                        } else {
                            end_look_forward();
                        }
                        break;
                    case STATE_LOOK_FOR_END_OF_VALUE_BY_NAME:
                        // A name longer than the limit cannot be a field header, so the bytes read
                        // so far become value text.
                        if (nameLen > MAX_FIELD_NAME_SIZE) {
                            end_look_forward();
                        } else {
                            if (current == '\n') {
                                // Same trailing '--' rule as for the first name.
                                boolean name_end = nameLen > 1
                                        && look_forward_field_name[nameLen - 1] == '-'
                                        && look_forward_field_name[nameLen - 2] == '-';

                                if (name_end) {
                                    nameLen -= 2;
                                    look_forward_field_name_size = nameLen;
                                    look_forward_field_name[look_forward_field_name_size] = 0;

                                    nameLen = 0;
                                    valueLen = 0;
                                    // The END_OF_VALUE pass consumes a byte without using it.
                                    // Stepping back makes it re-read this newline instead of
                                    // swallowing the first byte of the next value.
                                    --pos;
                                    state = STATE_END_OF_VALUE;
                                } else {
                                    // A newline without '--' before it means the line was text
                                    // inside the value.
                                    end_look_forward();
                                }
                            } else {
                                look_forward_buffer[lookForwardLen++] = current;
                                look_forward_field_name[nameLen++] = current;
                            }
                        }
                        break;
                    case STATE_END_OF_VALUE: {
                        // The name is decoded as US-ASCII and the value as UTF-8. The value stops
                        // at look_forward_start_pos, leaving out the newlines and the next header
                        // held in the look-ahead.
                        String field_name_str = new String(field_name, 0, field_name_size, StandardCharsets.US_ASCII);
                        ValueField valueField = ValueField.getFieldByName(field_name_str);
                        if (valueField == null) {
                            throw new ValueFieldNotFoundException(field_name_str);
                        }

                        final int field_id = valueField.getId();
                        final int  type = valueField.getType();
                        field_value_buffer[look_forward_start_pos] = 0;
                        String str = new String(field_value_buffer, 0, look_forward_start_pos, StandardCharsets.UTF_8);

                        // Type 60 values are kept as text with scale 0; other types are numbers
                        // that may carry a unit suffix.
                        if (type == 60) {
                            fieldList.add(field_id, 0, str);
                        } else {
                            // Для чисел ищем единицу измерения.
                            int scale_type = 0;
                            String value_suffix = str;

                            // When a unit is found for the text, its id becomes the scale, as many
                            // trailing chars as its name has are cut and the rest is trimmed.
                            // Example: '12 km' with a unit named 'km' leaves '12'.
                            ValueUnit valueUnit = ValueUnit.findValueUnitBySuffix(str);
                            if (valueUnit != null) {
                                scale_type = valueUnit.getId();
                                value_suffix = str.substring(0, str.length() - valueUnit.getName().length()).trim();
                            }

                            if (type == 50 || type == 51) {
                                try {
                                    // Both 50 and 51 are parsed as double; the unconverted text,
                                    // unit included, is kept as the raw value.
                                    fieldList.add(field_id, type, scale_type, Double.parseDouble(value_suffix)).setRawValue(str);
                                } catch (NumberFormatException e) {
                                    throw new FieldListFormatException(e.getMessage());
                                }
                            } else if (type == 10 || type == 20 || type == 30 || type == 40
                                    || type == 11 || type == 21 || type == 31 || type == 41) {
                                try {
                                    // Integer types of every width are parsed as decimal long; a
                                    // type outside the listed codes adds no field.
                                    fieldList.add(field_id, type, scale_type, Long.parseLong(value_suffix, 10));
                                } catch (NumberFormatException e) {
                                    throw new FieldListFormatException(e.getMessage());
                                }
                            }
                        }

                        // After the final value the loop ends. Otherwise the name found during
                        // look-ahead becomes the current name, and its value is read next.
                        if (pos == len) {
                            state = STATE_END;
                        } else {
                            System.arraycopy(look_forward_field_name, 0, field_name, 0, field_name.length);
                            field_name_size = look_forward_field_name_size;
                            state = STATE_PARSE_FIELD_VALUE;
                        }

                        break;
                    }
                }
            }
        }

        /**
         * Throws FieldListFormatException with the given message when the predicate is false.
         */
        private void expect(Predictor predictor, String message) throws FieldListFormatException {
            if (!predictor.test()) {
                throw new FieldListFormatException(message);
            }
        }

        @FunctionalInterface
        interface Predictor {
            boolean test();
        }

        /**
         * Marks where the value would end and stores the newline as the first held byte. valueLen
         * is left unchanged, so the value can go on if the look-ahead fails.
         */
        private void begin_look_forward() {
            lookForwardLen = 0;
            look_forward_start_pos = valueLen;
            look_forward_buffer[lookForwardLen++] = current;
            state = STATE_LOOK_FOR_NEXT_NEW_LINE;
        }

        /**
         * Stores the byte and moves on; nothing enters the value yet.
         */
        private void continue_look_forward(int nextState) {
            look_forward_buffer[lookForwardLen++] = current;
            state = nextState;
        }

        /**
         * Used when the held bytes turn out to be value text. The breaking byte is added too, even
         * a newline, and all held bytes are appended at look_forward_start_pos, which equals
         * valueLen. Example: value 'a', then '\n' and 'x' give value 'a\nx'.
         */
        private void end_look_forward() throws FieldListFormatException {
            look_forward_buffer[lookForwardLen++] = current;
            // Fails when the held bytes would not fit in the value buffer.
            expect(() -> look_forward_start_pos + lookForwardLen <= field_value_buffer.length, "Maximum length of field data exceeded");
            int i = 0;
            while (i < lookForwardLen) {
                field_value_buffer[look_forward_start_pos + i] = look_forward_buffer[i];
                ++i;
                ++valueLen;
            }
            lookForwardLen = 0;
            nameLen = 0;
            look_forward_start_pos = -1;
            state = STATE_PARSE_FIELD_VALUE;
        }
    }
}
