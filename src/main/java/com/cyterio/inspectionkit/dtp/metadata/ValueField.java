/*
 * Catalogue of the measured values an inspection record can carry. Each field has a numeric
 * identifier, a name, a ValueType code for its encoding, a default ValueUnit code and a
 * description. A static block builds one instance per identifier in mapById and a separate
 * name-to-identifier map, and name lookups go through both maps in turn. The hundreds digit of
 * each identifier follows the device heading it sits under. Adding a field takes a constant, a
 * mapById entry and a name2idMap entry whose string matches the name given to the constructor.
 */
package com.cyterio.inspectionkit.dtp.metadata;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Instances are created only inside this class, so two lookups of the same identifier return the
 * same object.
 */
public class ValueField {

    /* water content device */
    public static final int water_content_level = 101;

    /* tire inspection device */
    public static final int tire_pos = 200;
    public static final int tread_depth = 201;
    public static final int brake_pad_thickness = 202;
    public static final int tire_pressure = 203;

    /* engine oil */
    public static final int engine_oil_luminousness = 301;

    /* battery device */

    public static final int battery_state_soh_percentage = 401;
    public static final int battery_state_soh_value = 402;
    public static final int battery_state_soc_percentage = 403;
    public static final int battery_state_soc_value = 404;
    /**
     * The capital R is also part of the name string, and getFieldByName matches case-sensitively.
     */
    public static final int battery_state_internal_R = 405;
    public static final int battery_state_rated = 406;
    public static final int battery_state_select_input = 407;
    public static final int battery_state_result = 408;
    /**
     * The cranking and charging fields continue the 400 block after the battery state fields
     * instead of starting a new hundred.
     */
    public static final int cranking_time = 409;
    public static final int cranking_voltage = 410;
    public static final int cranking_voltage_status = 411;
    public static final int charging_state_loaded = 412;
    public static final int charging_state_no_loaded = 413;
    public static final int charging_state_ripple = 414;
    public static final int charging_state_result = 415;

    /**
     * Maps each identifier to the single instance for that field; the static block fills it once.
     */
    private static final Map<Integer, ValueField> mapById = new HashMap<>();
    /**
     * Maps names to identifiers. Its keys repeat the constructor's name arguments and must stay
     * identical to them, or getFieldByName misses the field.
     */
    private static final Map<String, Integer> name2idMap = new HashMap<>();

    static {
        // A default unit of 0 equals ValueUnit.None, which has no entry in ValueUnit's map, so
        // resolving it gives null. Here, and for the other unit-0 fields, no unit is implied.
        mapById.put(water_content_level, new ValueField(water_content_level, "water_content_level", ValueType.UINT8, 0, "water content level value"));
        mapById.put(tire_pos, new ValueField(tire_pos, "tire_pos", ValueType.UINT8, 0, "tire position"));
        mapById.put(tread_depth, new ValueField(tread_depth, "tread_depth", ValueType.FLOAT32, ValueUnit.Mm, "tire tread depth in mm"));
        mapById.put(brake_pad_thickness, new ValueField(brake_pad_thickness, "brake_pad_thickness", ValueType.FLOAT32, ValueUnit.Mm, "brake pad thickness in mm"));
        mapById.put(tire_pressure, new ValueField(tire_pressure, "tire_pressure", ValueType.FLOAT32, 0, "tire pressure in appropriate unit"));
        mapById.put(engine_oil_luminousness, new ValueField(engine_oil_luminousness, "engine_oil_luminousness", ValueType.UINT8, 0, "engine oil luminousness/transmission value"));


        mapById.put(battery_state_soh_percentage, new ValueField(battery_state_soh_percentage, "battery_state_soh_percentage", ValueType.FLOAT32, ValueUnit.Percent, "battery state: SOH (e.g., 3%)"));
        mapById.put(battery_state_soh_value, new ValueField(battery_state_soh_value, "battery_state_soh_value", ValueType.FLOAT32, 0, "battery state: SOH (e.g., 70CCA)"));
        mapById.put(battery_state_soc_percentage, new ValueField(battery_state_soc_percentage, "battery_state_soc_percentage", ValueType.FLOAT32, ValueUnit.Percent, "battery state: SOC (e.g., 16%)"));
        mapById.put(battery_state_soc_value, new ValueField(battery_state_soc_value, "battery_state_soc_value", ValueType.FLOAT32, ValueUnit.V, "battery state: SOC (e.g., 12.10V)"));
        mapById.put(battery_state_internal_R, new ValueField(battery_state_internal_R, "battery_state_internal_R", ValueType.FLOAT32, ValueUnit.mOhm, "battery state: Internal R (e.g., 42.68mΩ)"));
        mapById.put(battery_state_rated, new ValueField(battery_state_rated, "battery_state_rated", ValueType.FLOAT32, 0, "battery state: Rated (e.g., 380CCA)"));
        // STRING fields hold text results such as the selected input or a verdict, so they carry
        // no unit.
        mapById.put(battery_state_select_input, new ValueField(battery_state_select_input, "battery_state_select_input", ValueType.STRING, 0, "battery state: Select input (e.g. \"CCA\")"));
        mapById.put(battery_state_result, new ValueField(battery_state_result, "battery_state_result", ValueType.STRING, 0, "battery state: Result: (e.g., \"REPLACE,BATTERY\")"));
        // cranking_time is the only UINT16 field: a whole number of milliseconds, such as 122.
        mapById.put(cranking_time, new ValueField(cranking_time, "cranking_time", ValueType.UINT16, ValueUnit.Milli_Sec, "cranking test: Time (e.g., 122ms)"));
        mapById.put(cranking_voltage, new ValueField(cranking_voltage, "cranking_voltage", ValueType.FLOAT32, ValueUnit.V, "cranking test: Voltage (e.g., 8.66V)"));
        mapById.put(cranking_voltage_status, new ValueField(cranking_voltage_status, "cranking_voltage_status", ValueType.STRING, 0, "cranking test: Voltage (e.g., \"LOW\")"));
        mapById.put(charging_state_loaded, new ValueField(charging_state_loaded, "charging_state_loaded", ValueType.FLOAT32, ValueUnit.V, "charging test: Loaded (e.g., 11.54V)"));
        mapById.put(charging_state_no_loaded, new ValueField(charging_state_no_loaded, "charging_state_no_loaded", ValueType.FLOAT32, ValueUnit.V, "charging test: No-Loaded (e.g., 11.74V)"));
        // Ripple defaults to mV while the other charging voltages use V, so a reading like 0mV
        // keeps its scale.
        mapById.put(charging_state_ripple, new ValueField(charging_state_ripple, "charging_state_ripple", ValueType.FLOAT32, ValueUnit.mV, "charging test: Ripple (e.g., 0mV)"));
        mapById.put(charging_state_result, new ValueField(charging_state_result, "charging_state_result", ValueType.STRING, 0, "charging test: Result (e.g., \"NO-OUTPUT\")"));

        name2idMap.put("water_content_level", water_content_level);
        name2idMap.put("tire_pos", tire_pos);
        name2idMap.put("tread_depth", tread_depth);
        name2idMap.put("brake_pad_thickness", brake_pad_thickness);
        name2idMap.put("tire_pressure", tire_pressure);
        name2idMap.put("engine_oil_luminousness", engine_oil_luminousness);
        name2idMap.put("battery_state_soh_percentage", battery_state_soh_percentage);
        name2idMap.put("battery_state_soh_value", battery_state_soh_value);
        name2idMap.put("battery_state_soc_percentage", battery_state_soc_percentage);
        name2idMap.put("battery_state_soc_value", battery_state_soc_value);
        name2idMap.put("battery_state_internal_R", battery_state_internal_R);
        name2idMap.put("battery_state_rated", battery_state_rated);
        name2idMap.put("battery_state_select_input", battery_state_select_input);
        name2idMap.put("battery_state_result", battery_state_result);
        name2idMap.put("cranking_time", cranking_time);
        name2idMap.put("cranking_voltage", cranking_voltage);
        name2idMap.put("cranking_voltage_status", cranking_voltage_status);
        name2idMap.put("charging_state_loaded", charging_state_loaded);
        name2idMap.put("charging_state_no_loaded", charging_state_no_loaded);
        name2idMap.put("charging_state_ripple", charging_state_ripple);
        name2idMap.put("charging_state_result", charging_state_result);
    }

    /**
     * Returns the shared instance, or null for an identifier without an entry.
     */
    public static ValueField getFieldByIdentifier(int id) {
        return mapById.get(id);
    }

    /**
     * Matches the name exactly and case-sensitively against name2idMap, then looks the field up by
     * identifier. "Tread_Depth" returns null, while "tread_depth" gives the 201 entry. A null name
     * throws NullPointerException.
     */
    public static ValueField getFieldByName(String name) {
        String name_str = Objects.requireNonNull(name);

        if (!name2idMap.containsKey(name_str)) {
            return null;
        } else {
            return getFieldByIdentifier(name2idMap.get(name_str));
        }
    }

    private final int id;
    private final String name;
    /**
     * A ValueType code such as ValueType.FLOAT32 (0x32); resolve it with
     * ValueType.getValueTypeByIdentifier.
     */
    private final int type;
    /**
     * A ValueUnit code, or 0 when the field has no default unit.
     */
    private final int defaultUnit;
    private final String description;

    private ValueField(int id, String name, int type, int defaultUnit, String description) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.defaultUnit = defaultUnit;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getDefaultUnit() {
        return defaultUnit;
    }

    /**
     * The description examples show typical readings and units; they are text only and play no
     * part in lookups.
     */
    public String getDescription() {
        return description;
    }
}
