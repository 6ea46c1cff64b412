package com.cyterio.inspectionkit.dtp.impl.crc;

import com.cyterio.inspectionkit.dtp.CrcAlgorithm;

public class CRC16_MODBUS implements CrcAlgorithm {
    /**
     * ID and LEN must match the CRC16_MODBUS entry in CRC (id 4, length 2 bytes).
     */
    private static final int LEN = 2;
    private static final int ID = 4;

    @Override
    public String getCanonicalName() {
        return "CRC16/MODBUS";
    }

    @Override
    public long compute(byte[] buffer) {
        return compute(buffer, 0, buffer.length);
    }

    @Override
    public long compute(byte[] buffer, int offset, int len) {
        // Polynomial 0x8005 reflected (0xA001), initial value 0xFFFF.
        return CRC16.reflected(buffer, offset, len, 0xA001, 0xffff);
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
