/*
 * Decodes one version-1 frame: a 13-byte header, a data block whose final bytes hold an optional
 * checksum, then padding. The header gives the data length (checksum included) at bytes 8–11
 * big-endian, the padding length at byte 12, the checksum id at byte 6 and the payload type at
 * byte 7. accept validates the lengths and verifies the checksum over header plus payload. It then
 * decodes the payload by type and copies the header fields into the resulting message.
 */
package com.cyterio.inspectionkit.dtp.impl;

import com.cyterio.inspectionkit.dtp.BinaryMsg;
import com.cyterio.inspectionkit.dtp.CrcAlgorithmFactory;
import com.cyterio.inspectionkit.dtp.FieldList;
import com.cyterio.inspectionkit.dtp.FieldListFormatException;
import com.cyterio.inspectionkit.dtp.FieldListMsg;
import com.cyterio.inspectionkit.dtp.InvalidChecksumException;
import com.cyterio.inspectionkit.dtp.JsonMsg;
import com.cyterio.inspectionkit.dtp.Msg;
import com.cyterio.inspectionkit.dtp.MsgBase;
import com.cyterio.inspectionkit.dtp.ProtocolHandler;
import com.cyterio.inspectionkit.dtp.ProtocolViolationException;
import com.cyterio.inspectionkit.dtp.UnsupportedDataTypeException;
import com.cyterio.inspectionkit.dtp.UnsupportedFieldListFormatException;
import com.cyterio.inspectionkit.dtp.UnsupportedValueTypeException;
import com.cyterio.inspectionkit.dtp.ValueFieldNotFoundException;
import com.cyterio.inspectionkit.dtp.XmlMsg;
import com.cyterio.inspectionkit.dtp.metadata.CRC;
import com.cyterio.inspectionkit.dtp.metadata.DataType;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class ProtocolHandlerV1 implements ProtocolHandler {

    public final static int VERSION = 1;
    public final static int HEADER_SIZE = 13;

    @Override
    public int getDataLengthFromMsgHeader(byte[] msgHeader) {
        ByteBuffer b = ByteBuffer.wrap(msgHeader, 8, 4);
        b.order(ByteOrder.BIG_ENDIAN);
        return b.getInt();
    }

    @Override
    public int getPaddingLengthFromMsgHeader(byte[] msgHeader) {
        // The byte is signed, so padding lengths of 128 and above come back negative, which accept
        // rejects.
        return msgHeader[12];
    }

    @Override
    public Msg accept(byte[] buffer, int offset, int len) throws InvalidChecksumException, ProtocolViolationException {

        int headerSize = getHeaderSize();
        byte[] header = Arrays.copyOfRange(buffer, offset, offset + headerSize);
        int dataLen = getDataLengthFromMsgHeader(header);
        int paddingLen = getPaddingLengthFromMsgHeader(header);
        byte crcId = header[6];
        int crcLen = 0;

        // A non-NONE identifier must be known, since its entry gives the checksum width to split
        // off from the data.
        if (crcId != CRC.CRC_NONE) {
            CRC crcInfo = CRC.getCrcInfoByIdentifier(crcId);
            if (crcInfo == null)
                throw new ProtocolViolationException("Unknown CRC type: " + crcId);
            crcLen = crcInfo.getLength();
        }

        int i = offset + headerSize;

        if (dataLen < crcLen || paddingLen < 0
                || (long) offset + headerSize + dataLen + paddingLen > buffer.length)
            throw new ProtocolViolationException("Invalid data length: " + dataLen);

        dataLen -= crcLen;

        ByteBuffer byteBuffer = ByteBuffer.wrap(buffer, i + dataLen, crcLen);
        byteBuffer.order(ByteOrder.BIG_ENDIAN);

        long crcValue = 0;

        // Checksums are read big-endian and masked to unsigned for widths 1, 2 and 4, so they
        // compare correctly with the computed long. With no checksum the value stays 0.
        if (crcLen == 1)
            crcValue = buffer[i + dataLen] & 0xFF;
        else if (crcLen == 2)
            crcValue = byteBuffer.getShort() & 0xFFFF;
        else if (crcLen == 4)
            crcValue = byteBuffer.getInt() & 0xFFFFFFFFL;
        else if (crcLen == 8)
            crcValue = byteBuffer.getLong();

        if (crcId != CRC.CRC_NONE) {
            // The checksum covers the header and payload bytes but not the checksum field itself.
            long computedChecksum = CrcAlgorithmFactory.Default.getCrcAlgorithmByIdentifier(crcId).compute(buffer, offset, headerSize + dataLen);
            if (crcValue != computedChecksum) {
                throw new InvalidChecksumException(computedChecksum, crcValue);
            }
        }
        byte[] data = Arrays.copyOfRange(buffer, i, i + dataLen);

        MsgBase msg;
        byte dataType = header[7];

        if (dataType == DataType.FieldList) {

            FieldListSerializer fieldListSerializer = new FieldListSerializer();
            try {

                FieldList fieldList = fieldListSerializer.deserialize(data);

                msg = new FieldListMsg(data, fieldList);

            } catch (FieldListFormatException | UnsupportedFieldListFormatException | UnsupportedValueTypeException | ValueFieldNotFoundException e) {
                // Decoding errors from the field-list parser are rethrown as protocol violations,
                // with the original error kept as the cause.
                throw new ProtocolViolationException(e.getMessage(), e);
            }
        } else if (dataType == DataType.Json) {
            String msgData = new String(data, StandardCharsets.UTF_8);
            msg = new JsonMsg(msgData);
            msg.setData(data);
        } else if (dataType == DataType.Xml) {
            String msgData = new String(data, StandardCharsets.UTF_8);
            msg = new XmlMsg(msgData);
            msg.setData(data);
        } else if (dataType == DataType.Binary) {
            msg = new BinaryMsg(data);
        } else {
            UnsupportedDataTypeException e = new UnsupportedDataTypeException(dataType);
            throw new ProtocolViolationException(e.getMessage(), e);
        }

        msg.setBOM(header);
        msg.setVersion(header[3]);
        msg.setHeaderSize(header[4]);
        msg.setDeviceId(header[5]);
        msg.setCrcType(crcId);
        msg.setDataType(header[7]);
        // The length stored on the message excludes the checksum bytes.
        msg.setDataLen(dataLen);
        msg.setPaddingLen(paddingLen);
        msg.setCrc(crcValue);
        final int offset2 = i + dataLen + crcLen;
        msg.setPadding(Arrays.copyOfRange(buffer, offset2, offset2 + paddingLen));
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
