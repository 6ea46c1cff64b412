package com.cyterio.inspectionkit.dtp.impl.crc;

import com.cyterio.inspectionkit.dtp.CrcAlgorithm;

public class CRC8 implements CrcAlgorithm {
    /**
     * ID and LEN must match the CRC8 entry in CRC (id 1, length 1 bytes).
     */
    private static final int LEN = 1;
    private static final int ID = 1;

    @Override
    public String getCanonicalName() {
        return "CRC8";
    }

    @Override
    public long compute(byte[] buffer) {
        return compute(buffer, 0, buffer.length);
    }

    @Override
    public long compute(byte[] buffer, int offset, int len) {
        // Polynomial x^8 + x^2 + x + 1 (0x07), initial value 0, bits not reflected.
        int crc = 0;
        for (int cnt = offset; cnt < len + offset; cnt++) {
            crc ^= buffer[cnt] & 0xff;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x80) != 0 ? (crc << 1) ^ 0x07 : crc << 1;
            }
            crc &= 0xff;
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
