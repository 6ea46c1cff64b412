package com.prilevio.car.dtp;

/**
 * Defines Crc Algorithm API.
 */
public interface CrcAlgorithm {
    /**
     * get identifier of this crc algorithm.
     * @return algorithm identifier
     */
    int getIdentifier();

    /**
     * get standard canonical name of this crc algorithm.
     * @return algorithm canonical name
     */
    String getCanonicalName();

    /**
     * get crc length
     * @return crc length
     */
    int getLength();

    /**
     * do crc check sum calculation on data
     * @param data input binary data to be processed
     * @return checksum
     */
    long compute(byte[] data);

    /**
     * do crc check calculation on data
     * @param data input binary data to be processed
     * @param offset input data start offset
     * @param length input data length
     * @return checksum
     */
    long compute(byte[] data, int offset, int length);
}
