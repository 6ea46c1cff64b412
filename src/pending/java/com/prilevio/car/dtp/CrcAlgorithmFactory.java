package com.prilevio.car.dtp;

import com.prilevio.car.dtp.impl.DefaultCrcAlgorithmFactory;

/**
 * Defines factory API.
 */
public interface CrcAlgorithmFactory {
    /**
     * get crc algorithm object by algorithm identifier.
     * @param id identifier
     * @return algorithm object
     */
    CrcAlgorithm getCrcAlgorithmByIdentifier(int id);

    /**
     * get crc algorithm object by algorithm canonical name.
     * @param name algorithm canonical name
     * @return algorithm object
     */
    CrcAlgorithm getCrcAlgorithmByCanonicalName(String name);

    /**
     * get default crc algorithm factory
     */
    CrcAlgorithmFactory Default = new DefaultCrcAlgorithmFactory();
}
