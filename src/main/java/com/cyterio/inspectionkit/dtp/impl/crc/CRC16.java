/*
 * Computes a 16-bit checksum bit by bit, low bit first. The shared reflected routine also serves
 * CRC16_KERMIT and CRC16_MODBUS, each with its own polynomial and start value.
 */
package com.cyterio.inspectionkit.dtp.impl.crc;

import com.cyterio.inspectionkit.dtp.CrcAlgorithm;

public class CRC16 implements CrcAlgorithm {
    /**
     * ID and LEN must match the CRC16 entry in CRC (id 2, length 2 bytes).
     */
    private static final int LEN = 2;
    private static final int ID = 2;

    @Override
    public String getCanonicalName() {
        return "CRC16";
    }

    @Override
    public long compute(byte[] buffer) {
        return compute(buffer, 0, buffer.length);
    }

    @Override
    public long compute(byte[] buffer, int offset, int len) {
        // CRC-16 (IBM/ARC): polynomial 0x8005 reflected (0xA001), initial value 0.
        return reflected(buffer, offset, len, 0xA001, 0);
    }

    /**
     * Each byte is XORed into the low bits and then shifted out right eight times; poly is XORed
     * in whenever a 1 falls off. With len 0 the loop never runs and the result is init, e.g. 0
     * here.
     */
    static long reflected(byte[] buffer, int offset, int len, int poly, int init) {
        int crc = init;
        for (int cnt = offset; cnt < len + offset; cnt++) {
            crc ^= buffer[cnt] & 0xff;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ poly : crc >>> 1;
            }
        }
        // The value already fits in 16 bits; the mask widens it to long for the interface.
        return crc & 0xffffL;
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
