package com.cyterio.inspectionkit.dtp.impl.crc;

import com.cyterio.inspectionkit.dtp.CrcAlgorithm;

public class CRC16_KERMIT implements CrcAlgorithm {
    /**
     * ID and LEN must match the CRC16_KERMIT entry in CRC (id 5, length 2 bytes).
     */
    private static final int LEN = 2;
    private static final int ID = 5;

    @Override
    public String getCanonicalName() {
        return "CRC16/KERMIT";
    }

    @Override
    public long compute(byte[] buffer) {
        return compute(buffer, 0, buffer.length);
    }

    @Override
    public long compute(byte[] buffer, int offset, int len) {
        // Polynomial 0x1021 reflected (0x8408), initial value 0.
        return CRC16.reflected(buffer, offset, len, 0x8408, 0);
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
