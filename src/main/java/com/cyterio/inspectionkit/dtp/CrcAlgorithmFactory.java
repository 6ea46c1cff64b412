/*
 * Looks up checksum algorithms by canonical name or numeric identifier; Default is one shared
 * DefaultCrcAlgorithmFactory instance.
 */
package com.cyterio.inspectionkit.dtp;

import com.cyterio.inspectionkit.dtp.impl.DefaultCrcAlgorithmFactory;

public interface CrcAlgorithmFactory {
    CrcAlgorithmFactory Default = new DefaultCrcAlgorithmFactory();

    CrcAlgorithm getCrcAlgorithmByCanonicalName(String name);

    CrcAlgorithm getCrcAlgorithmByIdentifier(int id);
}
