/*
 * Converts a byte array to an uppercase hexadecimal string with two characters per byte, so the
 * output is twice the input length; the array must not be null.
 */
package com.cyterio.inspectionkit.dtp.util;

public class BufferUtil {

    private static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();

    /**
     * byte[]转String
     *
     * @param bytes 原始编码
     * @return 目标String
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF turns negative bytes into 0..255, e.g. -1 gives 255 and prints as
            // FF.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }
}
