/*
 * Read-only view of a decoded protocol frame: header values, checksum, padding, payload and a
 * console dump.
 */
package com.cyterio.inspectionkit.dtp;

public interface Msg {
    byte[] getBOM();
    int getVersion();
    int getHeaderSize();

    int getDeviceId();
    int getCrcType();
    int getDataType();
    int getDataLen();
    int getPaddingLen();
    long getCrcChecksum();

    byte[] getPadding();
    byte[] getData();

    void dump();
}
