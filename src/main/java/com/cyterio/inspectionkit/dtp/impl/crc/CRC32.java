package com.cyterio.inspectionkit.dtp.impl.crc;

import com.cyterio.inspectionkit.dtp.CrcAlgorithm;

public class CRC32 implements CrcAlgorithm {
    /**
     * ID and LEN must match the CRC32 entry in CRC (id 7, length 4 bytes).
     */
    private static final int LEN = 4;
    private static final int ID = 7;

    @Override
    public String getCanonicalName() {
        return "CRC32";
    }

    @Override
    public long compute(byte[] buffer) {
        return compute(buffer, 0, buffer.length);
    }

    @Override
    public long compute(byte[] buffer, int offset, int len) {
        // The zip CRC-32: polynomial 0x04C11DB7 reflected, initial value and final xor 0xFFFFFFFF.
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(buffer, offset, len);
        return crc.getValue();
    }

    @Override
    public int getIdentifier() {
        return ID;
    }

    @Override
    public int getLength() {
        return LEN;
    }
}
