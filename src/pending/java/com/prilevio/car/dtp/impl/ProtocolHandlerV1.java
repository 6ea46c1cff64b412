/*
 * Validates one framed message at a given offset and turns it into a typed Msg. The frame is a
 * 13-byte header, then payload, an optional checksum, and padding. accept reads the lengths from
 * the header, checks they fit in the array, verifies the checksum over header plus payload, and
 * builds a message object chosen by the data-type byte. Field-list payloads go through
 * FieldListSerializer, and its parsing errors are rethrown as ProtocolViolationException.
 */
package com.prilevio.car.dtp.impl;

import com.prilevio.car.dtp.BinaryMsg;
import com.prilevio.car.dtp.CrcAlgorithmFactory;
import com.prilevio.car.dtp.FieldList;
import com.prilevio.car.dtp.FieldListFormatException;
import com.prilevio.car.dtp.FieldListMsg;
import com.prilevio.car.dtp.InvalidChecksumException;
import com.prilevio.car.dtp.JsonMsg;
import com.prilevio.car.dtp.Msg;
import com.prilevio.car.dtp.MsgBase;
import com.prilevio.car.dtp.ProtocolHandler;
import com.prilevio.car.dtp.ProtocolViolationException;
import com.prilevio.car.dtp.UnsupportedDataTypeException;
import com.prilevio.car.dtp.UnsupportedFieldListFormatException;
import com.prilevio.car.dtp.UnsupportedValueTypeException;
import com.prilevio.car.dtp.ValueFieldNotFoundException;
import com.prilevio.car.dtp.XmlMsg;
import com.prilevio.car.dtp.metadata.CRC;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Реализует протокол на уровне валидации и разбора получаемых данных.
 *
 */
public class ProtocolHandlerV1 implements ProtocolHandler {
    // фиксированный размер заголовка
    public static final int HEADER_SIZE = 13;

    // версия протокола
    public static final int VERSION = 1;

    /**
     * Reads bytes 8 to 11 of an array that begins at the header as a big-endian int; this length
     * covers the payload and the checksum together.
     */
    @Override
    public int getDataLengthFromMsgHeader(byte[] buffer) {
        ByteBuffer converter = ByteBuffer.wrap(buffer, 8, 4);
        converter.order(ByteOrder.BIG_ENDIAN);
        return converter.getInt();
    }

    /**
     * The byte is signed, so a value above 127 comes back negative, which accept rejects.
     */
    @Override
    public int getPaddingLengthFromMsgHeader(byte[] buffer) {
        return buffer[12];
    }

    @Override
    public Msg accept(byte[] buffer, int pos, int len) throws InvalidChecksumException, ProtocolViolationException {

        final int header_size = getHeaderSize();

        // Header bytes used: 3 version, 4 header size, 5 device id, 6 checksum type, 7 data type,
        // 8-11 data length, 12 padding length. The copy starts at 0, so the getters' offsets are
        // relative to the frame.
        final byte[] header = Arrays.copyOfRange(buffer, pos, pos + header_size);
        final int data_len = getDataLengthFromMsgHeader(header);
        final int padding_len = getPaddingLengthFromMsgHeader(header);

        int msg_data_pos = pos + header_size;
        final byte crc_type = buffer[pos + 6];

        int crc_len = 0;
        // Type 0 means no checksum: its length stays 0 and no comparison is made. Any other type
        // must be known to CRC.
        if (crc_type != 0) {
            CRC crc_info = CRC.getCrcInfoByIdentifier(crc_type);
            if (crc_info == null) {
                throw new ProtocolViolationException("Unknown CRC type: " + (int)crc_type);
            }

            crc_len = crc_info.getLength();
        }

        // Sums are taken in long so a huge data length cannot wrap. Example: header 13, data 10
        // and padding 3 need 26 bytes from pos.
        if (data_len < crc_len || padding_len < 0
                || (long) header_size + data_len + padding_len > (long) buffer.length - pos) {
            throw new ProtocolViolationException("Invalid data length in message header");
        }

        // Example: data_len 10 with a 2-byte checksum gives 8 payload bytes at pos+13, the
        // checksum at pos+21 and padding from pos+23.
        final int msg_data_len = data_len - crc_len;
        final int msg_crc_pos = msg_data_pos + msg_data_len;
        final int padding_start = msg_data_pos + msg_data_len + crc_len;

        long crc = 0;
        ByteBuffer converter = ByteBuffer.wrap(buffer, msg_crc_pos, crc_len);
        converter.order(ByteOrder.BIG_ENDIAN);

        // The checksum is big-endian and masked to unsigned for 1, 2 and 4 bytes; 8 bytes are
        // taken as a raw long.
        if (crc_len == 1) {
            crc = converter.get() & 0xff;
        } else if (crc_len == 2) {
            crc = converter.getShort() & 0xffff;
        } else if (crc_len == 4) {
            crc = converter.getInt() & 0xffffffffL;
        } else if (crc_len == 8) {
            crc = converter.getLong();
        }

        if (crc_type != 0) {
            // Нужно вычислить CRC для полного пакета, включая заголовок.
            long computed_crc = CrcAlgorithmFactory.Default.getCrcAlgorithmByIdentifier(crc_type)
                    .compute(buffer, pos, header_size + msg_data_len);

            // Padding and the stored checksum are outside the computed range.
            if (crc != computed_crc) {
                throw new InvalidChecksumException(computed_crc, crc);
            }
        }

        // Достанем данные пакета
        final byte[] data = Arrays.copyOfRange(buffer, msg_data_pos, msg_data_pos + msg_data_len);

        // Разберем данные в зависимости от типа.
        MsgBase msg;
        byte data_type = buffer[pos + 7];

        if (data_type == 11) {
            FieldListSerializer fieldListSerializer = new FieldListSerializer();
            try {
                FieldList fieldList = fieldListSerializer.deserialize(data);
                msg = new FieldListMsg(data, fieldList);
            } catch (FieldListFormatException | UnsupportedFieldListFormatException | UnsupportedValueTypeException | ValueFieldNotFoundException e) {
                throw new ProtocolViolationException(e.getMessage(), e);
            }
        } else if (data_type == 21) {
            msg = new JsonMsg(new String(data, StandardCharsets.UTF_8));
            msg.setData(data);
        } else if (data_type == 22) {
            msg = new XmlMsg(new String(data, StandardCharsets.UTF_8));
            msg.setData(data);
        } else if (data_type == 10) {
            msg = new BinaryMsg(data);
        } else {
            UnsupportedDataTypeException e = new UnsupportedDataTypeException(data_type);
            throw new ProtocolViolationException(e.getMessage(), e);
        }

        // The recorded header size is byte 4 as sent, while the parsing above always uses 13.
        msg.setBOM(header);
        msg.setVersion(buffer[pos + 3]);
        msg.setHeaderSize(buffer[pos + 4]);
        msg.setDeviceId(buffer[pos + 5]);
        msg.setCrcType(crc_type);
        msg.setDataType(data_type);
        // The recorded data length excludes the checksum.
        msg.setDataLen(msg_data_len);
        msg.setPaddingLen(padding_len);
        msg.setCrc(crc);

        msg.setPadding(Arrays.copyOfRange(buffer, padding_start, padding_start + padding_len));

        return msg;
    }

    @Override
    public int getHeaderSize() {
        return HEADER_SIZE;
    }

    @Override
    public int getVersion() {
        return VERSION;
    }
}
