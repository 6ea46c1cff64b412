/*
 * Contract for checksum computation over whole arrays or slices, with identifying metadata.
 */
package com.cyterio.inspectionkit.dtp;

public interface CrcAlgorithm {
    long compute(byte[] data);

    long compute(byte[] data, int offset, int len);

    int getIdentifier();

    String getCanonicalName();

    int getLength();
}
