/*
 * Registry of inspection device kinds. The nested Identifier constants give each kind a numeric
 * code, and a static block maps each code to the single Device instance that carries its readable
 * name.
 */
package com.cyterio.inspectionkit.dtp.metadata;

import java.util.HashMap;
import java.util.Map;

public class Device {
    /**
     * These are plain int codes rather than an enum, so any int can be passed to
     * getDeviceByIdentifier.
     */
    public static class Identifier {
        public static final int BrakeOilInspectionDevice = 10;
        public static final int TireInspectionDevice = 20;
        public static final int EngineOilInspectionDevice = 30;
        public static final int BatteryInspectionDevice = 40;
    }

    private static final Map<Integer, Device> map = new HashMap<>();

    static {
        map.put(Identifier.BrakeOilInspectionDevice, new Device(Identifier.BrakeOilInspectionDevice, "brake oil inspection device"));
        map.put(Identifier.TireInspectionDevice, new Device(Identifier.TireInspectionDevice, "tire inspection device"));
        map.put(Identifier.EngineOilInspectionDevice, new Device(Identifier.EngineOilInspectionDevice, "engine oil inspection device"));
        map.put(Identifier.BatteryInspectionDevice, new Device(Identifier.BatteryInspectionDevice, "battery inspection device"));
    }

    /**
     * Codes other than the four Identifier values return null, not an exception.
     */
    public static Device getDeviceByIdentifier(int id) {
        return map.get(id);
    }

    private final int id;
    private final String name;

    private Device(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
