/*
 * Prints a hex dump of a byte range to standard output, each row showing colLen bytes as two-digit
 * hex and then, after fill spaces, as printable characters.
 */
package com.cyterio.inspectionkit.dtp.util;

import java.util.Arrays;

public class DtpUtil {

    private DtpUtil() {
    }

    public static void dumpbin(byte[] buffer, int colLen, int fill) {

        dumpbin(buffer, 0, buffer.length, colLen, fill);
    }

    public static void dumpbin(byte[] buffer, int offset, int len, int colLen, int fill) {

        int fullRows = len / colLen;
        int lastRowBytes = len - fullRows * colLen;

        // A row is colLen three-character hex cells, fill spaces, colLen text characters and a
        // newline: colLen 16 and fill 2 give 48 + 2 + 16 + 1 = 67. A short last row keeps the full
        // hex width but only one text character per byte; colLen 0 throws ArithmeticException in
        // the division above.
        int rowChars = colLen * 4 + fill + 1;
        int totalLen = fullRows * rowChars;
        if (lastRowBytes > 0) {
            totalLen += rowChars - colLen + lastRowBytes;
        }

        char[] out = new char[totalLen];
        Arrays.fill(out, ' ');

        int row = -1;
        for (int i = 0; i < len; i++) {

            if (i % colLen == 0) {
                row++;

                if (i > 0) {

                    // The newline goes in the last slot of the previous row and is written only
                    // when a new row starts.
                    out[row * rowChars - 1] = '\n';
                }
            }

            byte b = buffer[offset + i];

            // Negative bytes still give two digits, e.g. -1 formats as FF.
            String hex = String.format("%02X", b);

            int col = (i - row * colLen);
            int rowStart = row * rowChars;
            out[col * 3 + rowStart] = hex.charAt(0);
            out[col * 3 + rowStart + 1] = hex.charAt(1);

            // Only byte values 32 to 126 print as themselves. All others, including negative
            // bytes, show as '.'.
            out[rowStart + colLen * 3 + fill + col] = b > 31 && b < 127 ? (char) b : '.';
        }

        System.out.println(new String(out, 0, totalLen));
    }
}
