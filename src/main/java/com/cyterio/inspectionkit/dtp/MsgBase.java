/*
 * Plain holder for one frame's header values, checksum, payload and padding, filled through
 * setters and read through the Msg interface. dump converts the device, data type and CRC ids to
 * their descriptors. It then prints the header with a computed total message size and hex-dumps
 * the payload.
 */
package com.cyterio.inspectionkit.dtp;

import android.annotation.SuppressLint;

import com.cyterio.inspectionkit.dtp.metadata.CRC;
import com.cyterio.inspectionkit.dtp.metadata.DataType;
import com.cyterio.inspectionkit.dtp.metadata.Device;
import com.cyterio.inspectionkit.dtp.util.BufferUtil;
import com.cyterio.inspectionkit.dtp.util.DtpUtil;

import java.util.Objects;

/**
 * Base class of all types of message
 */
@SuppressWarnings("unused")
public class MsgBase implements Msg {
    ///Head
    private final byte[] bom = new byte[3];  //!< byte-order-mark
    private int version;       //!< version of the DTP
    private int headerSize;    //!< header size, total bytes of header
    private int deviceId;      //!< device identifiers
    private int crcType;       //!< indicates crc type, if 0, means no CRC included.
    private int dataType;      //!< indicates the data type
    private int dataLen;       //!< data length in current message
    private int paddingLen;    //!< padding data length in current message
    ///Crc
    private long crc;          //!< crc checksum
    ///Data
    private byte[] data;       //!< data
    ///Padding
    private byte[] padding;    //!< padding data

    @Override
    public byte[] getBOM() {
        return bom;
    }

    /**
     * Copies exactly three bytes into the fixed array: a shorter argument throws
     * ArrayIndexOutOfBoundsException and extra bytes are ignored. getBOM hands out that internal
     * array itself.
     */
    public void setBOM(byte[] bom) {
        this.bom[0] = bom[0];
        this.bom[1] = bom[1];
        this.bom[2] = bom[2];
    }

    @Override
    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public int getHeaderSize() {
        return headerSize;
    }

    public void setHeaderSize(int headerSize) {
        this.headerSize = headerSize;
    }

    @Override
    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public int getCrcType() {
        return crcType;
    }

    public void setCrcType(int crcType) {
        this.crcType = crcType;
    }

    @Override
    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    @Override
    public int getDataLen() {
        return dataLen;
    }

    public void setDataLen(int dataLen) {
        this.dataLen = dataLen;
    }

    @Override
    public int getPaddingLen() {
        return paddingLen;
    }

    public void setPaddingLen(int paddingLen) {
        this.paddingLen = paddingLen;
    }

    @Override
    public byte[] getPadding() {
        return padding;
    }

    /**
     * Stores the reference only; paddingLen is a separate field and is not updated, so the two can
     * disagree.
     */
    public void setPadding(byte[] padding) {
        this.padding = padding;
    }

    @Override
    public byte[] getData() {
        return data;
    }

    /**
     * Stores the reference only; dataLen is set separately and is not derived from this array.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public long getCrcChecksum() {
        return crc;
    }

    public void setCrc(long crc) {
        this.crc = crc;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void dump() {
        // convert to enum
        Device deviceEnum = Objects.requireNonNull(Device.getDeviceByIdentifier(deviceId));
        // An unregistered device or data type id throws NullPointerException and ends the dump;
        // CRC_NONE is the only crc id allowed to have no descriptor.
        DataType dataTypeEnum = Objects.requireNonNull(DataType.getDataTypeByIdentifier(dataType));
        CRC crcEnum = crcType == CRC.CRC_NONE ? null : Objects.requireNonNull(CRC.getCrcInfoByIdentifier(crcType));

        // Prints only the first two of the three BOM bytes, decoded with the platform default
        // charset.
        System.out.format("           bom: %s\n", new String(bom, 0, 2));
        System.out.format("       version: %d\n", version);
        System.out.format("   header size: %d bytes\n", headerSize);
        // Total is header plus data plus CRC length plus padding, e.g. header 12, data 20, CRC
        // length 2 and padding 2 print 36; with no CRC the CRC term is 0.
        System.out.format("  message size: %d bytes\n", headerSize + dataLen +
                (crcEnum != null ? crcEnum.getLength() : 0) + paddingLen);
        System.out.format("     device_id: %d (%s)\n", deviceEnum.getId(), deviceEnum.getName());
        System.out.format("     data_type: %d (%s)\n", dataTypeEnum.getId(), dataTypeEnum.getName());
        System.out.format("   data length: %d bytes without crc\n", dataLen);
        System.out.format("padding length: %d bytes\n", paddingLen);
        if(crcEnum != null)
            System.out.format("          crc: %#x (%s)\n", crcEnum.getId(), crcEnum.getName());
        else
            System.out.format("          crc: <none>\n");

        // The choice follows paddingLen, not the padding array, so the array is converted whenever
        // paddingLen is nonzero.
        System.out.format("       padding: %s\n", paddingLen == 0 ? "<none>" : "0x" + BufferUtil.bytesToHex(padding));
        System.out.format("          data: <bin-hex>\n\n");
        DtpUtil.dumpbin(data, 16, 4);
        System.out.println();
    }
}
