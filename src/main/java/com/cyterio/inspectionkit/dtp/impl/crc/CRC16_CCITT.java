package com.cyterio.inspectionkit.dtp.impl.crc;

import com.cyterio.inspectionkit.dtp.CrcAlgorithm;

public class CRC16_CCITT implements CrcAlgorithm {
    /**
     * ID and LEN must match the CRC16_CCITT entry in CRC (id 3, length 2 bytes).
     */
    private static final int LEN = 2;
    private static final int ID = 3;

    @Override
    public String getCanonicalName() {
        return "CRC16/CCITT";
    }

    @Override
    public long compute(byte[] buffer) {
        return compute(buffer, 0, buffer.length);
    }

    @Override
    public long compute(byte[] buffer, int offset, int len) {
        // Polynomial 0x1021, initial value 0xFFFF, bits not reflected.
        int crc = 0xffff;
        for (int cnt = offset; cnt < len + offset; cnt++) {
            crc ^= (buffer[cnt] & 0xff) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xffff;
        }
        return crc;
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
