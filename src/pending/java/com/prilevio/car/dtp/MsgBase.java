package com.prilevio.car.dtp;

import com.prilevio.car.dtp.metadata.CRC;
import com.prilevio.car.dtp.metadata.DataType;
import com.prilevio.car.dtp.metadata.Device;
import com.prilevio.car.dtp.util.BufferUtil;
import com.prilevio.car.dtp.util.DtpUtil;

/**
 * the class is the base implementation of the {@link Msg} interface.
 */
public class MsgBase implements Msg {

    /**
     * Basic fields shared by all types of msgs.
     */
    private final byte[] bom = new byte[3];
    /**
     * Plain holder: setters validate nothing, and dataLen is not kept equal to data.length.
     */
    private int version;
    private int headerSize;
    private int deviceId;
    private int crcType;
    private int dataType;
    private int dataLen;
    private int paddingLen;
    private byte[] padding;
    private byte[] data;
    private long crc;

    @Override
    public byte[] getBOM() {
        return bom;
    }

    /**
     * set bom
     * @param bom bom
     */
    public void setBOM(byte[] bom){
        // Copies only three bytes into the fixed array; a shorter array throws
        // ArrayIndexOutOfBoundsException and extra bytes are ignored. getBOM returns this internal
        // array itself.
        this.bom[0] = bom[0];
        this.bom[1] = bom[1];
        this.bom[2] = bom[2];
    }

    @Override
    public int getVersion() {
        return version;
    }

    /**
     * set version
     * @param version version
     */
    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public int getHeaderSize() {
        return headerSize;
    }

    /**
     * set header size
     * @param headerSize header size
     */
    public void setHeaderSize(int headerSize) {
        this.headerSize = headerSize;
    }

    @Override
    public int getDeviceId() {
        return deviceId;
    }

    /**
     * set device id
     * @param deviceId device id
     */
    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public int getCrcType() {
        return crcType;
    }

    /**
     * set crc type
     * @param crcType crc type
     */
    public void setCrcType(int crcType) {
        this.crcType = crcType;
    }

    @Override
    public int getDataType() {
        return dataType;
    }

    /**
     * set data type
     * @param dataType data type
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    @Override
    public int getDataLen() {
        return dataLen;
    }

    /**
     * set data length
     * @param dataLen data length
     */
    public void setDataLen(int dataLen) {
        this.dataLen = dataLen;
    }

    @Override
    public int getPaddingLen() {
        return paddingLen;
    }

    /**
     * set padding length
     * @param paddingLen padding length
     */
    public void setPaddingLen(int paddingLen) {
        this.paddingLen = paddingLen;
    }

    @Override
    public byte[] getPadding() {
        return padding;
    }

    /**
     * set padding
     * @param padding padding
     */
    public void setPadding(byte[] padding) {
        // Kept by reference; paddingLen is not checked against its length.
        this.padding = padding;
    }

    @Override
    public byte[] getData() {
        return data;
    }

    /**
     * set data
     * @param data data
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public long getCrcChecksum() {
        return crc;
    }

    /**
     * set crc checksum
     * @param crc crc checksum
     */
    public void setCrc(long crc) {
        this.crc = crc;
    }

    @Override
    public void dump() {
        Device device = Device.getDeviceByIdentifier(this.deviceId);
        DataType dataType = DataType.getDataTypeByIdentifier(this.dataType);
        // crc type 0 means no crc
        CRC crcInfo = this.crcType != 0 ? CRC.getCrcInfoByIdentifier(this.crcType) : null;

        // Only the first two BOM bytes are printed as text.
        System.out.format("           bom: %s\n", new String(this.bom, 0, 2));
        System.out.format("       version: %d\n", this.version);
        System.out.format("   header size: %d bytes\n", this.headerSize);
        // Total size is header + data + crc length + padding, e.g. 16 + 20 + 2 + 0 = 38; an
        // unknown crc type adds 0.
        System.out.format("  message size: %d bytes\n", this.headerSize + this.dataLen + (crcInfo != null ? crcInfo.getLength() : 0) + this.paddingLen);
        System.out.format("     device_id: %d (%s)\n", this.deviceId, device != null ? device.getName() : "unknown");
        System.out.format("     data_type: %d (%s)\n", this.dataType, dataType != null ? dataType.getName() : "unknown");
        System.out.format("   data length: %d bytes without crc\n", this.dataLen);
        System.out.format("padding length: %d bytes\n", this.paddingLen);
        // Known crc types show their name, unknown non-zero types show the raw value, and 0 shows
        // none.
        if (crcInfo != null)
            System.out.format("          crc: %#x (%s)\n", crcInfo.getId(), crcInfo.getName());
        else if (this.crcType != 0)
            System.out.format("          crc: %#x (unknown)\n", this.crcType);
        else
            System.out.format("          crc: <none>\n");
        // Padding bytes are printed only when paddingLen is non-zero.
        System.out.format("       padding: %s\n", this.paddingLen == 0 ? "<none>" : ("0x" + BufferUtil.bytesToHex(this.padding)));
        System.out.format("          data: <bin-hex>\n\n");
        DtpUtil.dumpbin(this.data, 16, 4);
        System.out.println();
    }
}
