/*
 * Computes a 16-bit CRC over a byte range without a lookup table. It reports identifier 6 and a
 * 2-byte length, which match the CRC16_XMODEM entry in CRC.
 */
package com.cyterio.inspectionkit.dtp.impl.crc;

import com.cyterio.inspectionkit.dtp.CrcAlgorithm;

public class CRC16_XMODEM implements CrcAlgorithm {
    private static final int LEN = 2;
    private static final int ID = 6;

    @Override
    public String getCanonicalName() {
        return "CRC16/XMODEM";
    }

    @Override
    public long compute(byte[] buffer) {
        return compute(buffer, 0, buffer.length);
    }

    @Override
    public long compute(byte[] buffer, int offset, int len) {
        int cnt;
        int tmp, short_c, short_p;
        int crc = 0;

        // The CRC starts at 0, and each step folds the CRC's top byte into the input byte. For
        // example, the single byte 0x01 gives tmp 1, short_c 1, short_p 0x20 and a CRC of 0x1021.
        for (cnt = offset; cnt < len + offset; cnt++) {
            tmp = (crc >>> 8 & 0xff) ^ (buffer[cnt] & 0xff);
            short_c = tmp ^ (tmp >>> 4);
            short_p = (short_c << 5) & 0xffff;
            crc = (crc << 8 & 0xffff) ^ short_c ^ short_p ^ (short_p << 7 & 0xffff);
        }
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
