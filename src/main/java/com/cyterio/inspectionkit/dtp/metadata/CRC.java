/*
 * Registry of checksum algorithms keyed by numeric identifier, each entry holding its identifier,
 * canonical name and checksum size in bytes. A static block fills two maps at class load:
 * identifier to entry, and canonical name to identifier. Name lookups pass through the second map
 * and then the first. When an algorithm is added, both maps must get an entry together.
 */
package com.cyterio.inspectionkit.dtp.metadata;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class CRC {
    /**
     * CRC_NONE has no entry in either map, so looking up 0 returns null.
     */
    public static final int CRC_NONE = 0; // empty CRC
    public static final int CRC8 = 1;
    public static final int CRC16 = 2;
    public static final int CRC16_CCITT = 3;
    public static final int CRC16_MODBUS = 4;
    public static final int CRC16_KERMIT = 5;
    public static final int CRC16_XMODEM = 6;
    public static final int CRC32 = 7;


    public static class CanonicalName {
        public static final String CRC8 = "CRC8";
        public static final String CRC16 = "CRC16";
        public static final String CRC16_CCITT = "CRC16/CCITT";
        public static final String CRC16_MODBUS = "CRC16/MODBUS";
        public static final String CRC16_KERMIT = "CRC16/KERMIT";
        public static final String CRC16_XMODEM = "CRC16/XMODEM";
        public static final String CRC32 = "CRC32";
    }

    private static final Map<Integer, CRC> map = new HashMap<>();
    private static final Map<String, Integer> canonicalName2IdMap = new HashMap<>();

    static {
        // The third argument is the checksum size in bytes: 1 for 8 bits, 2 for 16 and 4 for 32.
        map.put(CRC8, new CRC(CRC8, CanonicalName.CRC8, 1));
        map.put(CRC16, new CRC(CRC16, CanonicalName.CRC16, 2));
        map.put(CRC16_CCITT, new CRC(CRC16_CCITT, CanonicalName.CRC16_CCITT, 2));
        map.put(CRC16_MODBUS, new CRC(CRC16_MODBUS, CanonicalName.CRC16_MODBUS, 2));
        map.put(CRC16_KERMIT, new CRC(CRC16_KERMIT, CanonicalName.CRC16_KERMIT, 2));
        map.put(CRC16_XMODEM, new CRC(CRC16_XMODEM, CanonicalName.CRC16_XMODEM, 2));
        map.put(CRC32, new CRC(CRC32, CanonicalName.CRC32, 4));

        canonicalName2IdMap.put(CanonicalName.CRC8, CRC8);
        canonicalName2IdMap.put(CanonicalName.CRC16, CRC16);
        canonicalName2IdMap.put(CanonicalName.CRC16_CCITT, CRC16_CCITT);
        canonicalName2IdMap.put(CanonicalName.CRC16_MODBUS, CRC16_MODBUS);
        canonicalName2IdMap.put(CanonicalName.CRC16_KERMIT, CRC16_KERMIT);
        canonicalName2IdMap.put(CanonicalName.CRC16_XMODEM, CRC16_XMODEM);
        canonicalName2IdMap.put(CanonicalName.CRC32, CRC32);
    }

    /**
     * These fields are set only by the private constructor, so the seven registry instances are
     * the only CRC objects.
     */
    private int id;
    private String name;
    private int length;

    private CRC(int id, String name, int length) {
        this.id = id;
        this.name = name;
        this.length = length;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getLength() {
        return length;
    }

    public static CRC getCrcInfoByIdentifier(int id) {
        if (map.containsKey(id)) {
            return map.get(id);
        } else {
            return null;
        }
    }

    /**
     * The name is uppercased before matching, so "crc16/xmodem" finds the CRC16_XMODEM entry. A
     * null name throws NullPointerException, and an unknown name gives null.
     */
    public static CRC getCrcInfoByCanonicalName(String name) {
        String canonicalName = Objects.requireNonNull(name).toUpperCase();
        if (!canonicalName2IdMap.containsKey(canonicalName)) {
            return null;
        } else {
            return map.get(canonicalName2IdMap.get(canonicalName));
        }
    }
}
