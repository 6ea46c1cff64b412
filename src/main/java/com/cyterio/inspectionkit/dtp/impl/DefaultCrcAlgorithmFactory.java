/*
 * Looks up CRC algorithm instances by numeric identifier or by canonical name. A static map,
 * filled once at class load, holds one shared instance for each identifier from CRC. Lookup by
 * name first resolves the name to its CRC entry and then reuses the identifier lookup.
 */
package com.cyterio.inspectionkit.dtp.impl;

import com.cyterio.inspectionkit.dtp.CrcAlgorithm;
import com.cyterio.inspectionkit.dtp.CrcAlgorithmFactory;
import com.cyterio.inspectionkit.dtp.impl.crc.CRC16;
import com.cyterio.inspectionkit.dtp.impl.crc.CRC16_CCITT;
import com.cyterio.inspectionkit.dtp.impl.crc.CRC16_KERMIT;
import com.cyterio.inspectionkit.dtp.impl.crc.CRC16_MODBUS;
import com.cyterio.inspectionkit.dtp.impl.crc.CRC16_XMODEM;
import com.cyterio.inspectionkit.dtp.impl.crc.CRC32;
import com.cyterio.inspectionkit.dtp.impl.crc.CRC8;
import com.cyterio.inspectionkit.dtp.metadata.CRC;

import java.util.HashMap;
import java.util.Map;

public class DefaultCrcAlgorithmFactory implements CrcAlgorithmFactory {

	/**
	 * The instances are shared by all callers, and the map is not changed after the static block.
	 */
	private static final Map<Integer, CrcAlgorithm> map = new HashMap<Integer, CrcAlgorithm>();
	
	static {
		map.put(CRC.CRC8, new CRC8());
		map.put(CRC.CRC16, new CRC16());
		map.put(CRC.CRC16_CCITT, new CRC16_CCITT());
		map.put(CRC.CRC16_MODBUS, new CRC16_MODBUS());
		map.put(CRC.CRC16_KERMIT, new CRC16_KERMIT());
		map.put(CRC.CRC16_XMODEM, new CRC16_XMODEM());
		map.put(CRC.CRC32, new CRC32());
	}
	
	
	@Override
	public CrcAlgorithm getCrcAlgorithmByIdentifier(int identifier) {
		
		// An identifier with no entry returns null.
		return map.get(identifier);
	}

	
	@Override
	public CrcAlgorithm getCrcAlgorithmByCanonicalName(String canonicalName) {
		
		CRC crcInfo = CRC.getCrcInfoByCanonicalName(canonicalName);
		// Returns null when the name is unknown or its identifier has no mapped algorithm.
		return crcInfo == null ? null : getCrcAlgorithmByIdentifier(crcInfo.getId());
	}

}
