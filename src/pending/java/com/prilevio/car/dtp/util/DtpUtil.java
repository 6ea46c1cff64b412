/*
 * Prints a hex dump of a byte range to standard output, one row per width bytes, showing hex
 * pairs, then gap spaces, then a column of printable characters.
 */
package com.prilevio.car.dtp.util;

import java.util.Arrays;

public class DtpUtil {
    private DtpUtil() {
    }

    public static void dumpbin(byte[] b, int width, int gap) {
        dumpbin(b, 0, b.length, width, gap);
    }

    public static void dumpbin(byte[] b, int start, int len, int width, int gap) {
        int lines = len / width;
        int lastLineWidth = len - lines * width;
        // A full row holds width*3 hex cells, gap spaces, width characters and a newline slot. A
        // short last row keeps the full hex area so its characters line up, e.g. width 16, gap 2,
        // len 20 gives 67 + 55 = 122. width must be above 0.
        char[] c = new char[(width * 4 + gap + 1) * lines + (lastLineWidth > 0 ? ((width * 4 + gap + 1) - width + lastLineWidth) : 0)];
        Arrays.fill(c, ' ');
        int current = -1;
        for (int i = 0; i < len; i++) {
            if (i % width == 0) {
                current += 1;
                if (i > 0) {
                    // The newline goes in the last slot of the previous row, so the final row
                    // never gets one; println adds it.
                    c[(width * 4 + gap + 1) * current - 1] = '\n';
                }
            }
            byte cp = b[start + i];
            // With a byte argument %02X yields two digits even for negative values, e.g. -1 prints
            // FF.
            String hex = String.format("%02X", cp);
            int p = i - width * current;
            c[(width * 4 + gap + 1) * current + p * 3] = hex.charAt(0);
            c[(width * 4 + gap + 1) * current + p * 3 + 1] = hex.charAt(1);
            // Only byte values 32..126 print as themselves. Negative bytes and other values show
            // as '.'.
            c[(width * 4 + gap + 1) * current + width * 3 + gap + p] = (cp > 31 && cp < 127) ? (char) cp : '.';
        }
        System.out.println(new String(c, 0, c.length));
    }
}
