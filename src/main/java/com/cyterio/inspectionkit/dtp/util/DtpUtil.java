package com.cyterio.inspectionkit.dtp.util;

import java.util.Arrays;

public class DtpUtil {

    private DtpUtil() {
    }

    /**
     * Dumps the whole buffer.
     */
    public static void dumpbin(byte[] buffer, int colLen, int fill) {

        dumpbin(buffer, 0, buffer.length, colLen, fill);
    }

    /**
     * Prints a hex dump with colLen bytes per row: hex pairs, fill spaces, then an ASCII column. A
     * colLen of 0 throws ArithmeticException.
     */
    public static void dumpbin(byte[] buffer, int offset, int len, int colLen, int fill) {

        int _r = len / colLen;
        int _rMod = len - _r * colLen;

        // Each full row is colLen*3 hex chars, fill, colLen ASCII chars and a newline. For colLen
        // 16 and fill 2 that is 67 chars.
        int _colLen = colLen * 4 + fill + 1;
        int totalLen = _r * _colLen;
        if (_rMod > 0) {
            // The last partial row loses the ASCII slots of its missing bytes.
            totalLen += _colLen - colLen + _rMod;
        }

        char[] out = new char[totalLen];
        Arrays.fill(out, ' ');

        int l = -1;
        for (int i = 0; i < len; i++) {

            if (i % colLen == 0) {
                l++;

                if (i > 0) {

                    out[l * _colLen - 1] = '\n';
                }
            }

            byte b = buffer[offset + i];

            String _t = String.format("%02X", b);

            int col = (i - l * colLen);
            int _index = l * _colLen;
            out[col * 3 + _index] = _t.charAt(0);
            out[col * 3 + _index + 1] = _t.charAt(1);

            // Only byte values 32 to 126 print as themselves. All others, including negative
            // bytes, show as '.'.
            out[_index + colLen * 3 + fill + col] = b > 31 && b < 127 ? (char) b : '.';
        }

        System.out.println(new String(out, 0, totalLen));
    }
}
