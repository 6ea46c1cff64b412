/*
 * Registry of measurement units keyed by one-byte codes, each with a display symbol, a category
 * and a description. A static block creates one instance per code. Callers can look a unit up by
 * code, or by finding which symbol a text reading ends with, as in "12.10V". The codes are grouped
 * by category in blocks spaced roughly ten apart. None (0x00) is defined as a code but has no map
 * entry, so neither lookup ever returns it.
 */
package com.cyterio.inspectionkit.dtp.metadata;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ValueUnit {
    /**
     * Serves as the "no unit" code; getValueUnitByIdentifier(None) returns null.
     */
    public static final int None = 0x00;

    public static final int Cm = 0x01;
    public static final int Mm = 0x02;
    public static final int Meter = 0x03;
    public static final int Km = 0x04;
    public static final int Ttkm = 0x05;
    public static final int Percent = 0x09;

    public static final int Pa = 0x0A;
    public static final int hPa = 0x0B;
    public static final int kPa = 0x0C;
    public static final int mPa = 0x0D;
    public static final int Bar = 0x0E;
    public static final int Psi = 0x0F;
    public static final int Kgscm = 0x10;

    public static final int A = 0x14;
    public static final int kA = 0x15;
    public static final int mA = 0x16;
    public static final int uA = 0x17;
    /**
     * Cca is filed under the current category, next to the ampere units.
     */
    public static final int Cca = 0x18;

    public static final int V = 0x1E;
    public static final int kV = 0x1F;
    public static final int mV = 0x20;
    public static final int uV = 0x21;

    public static final int Ohm = 0x28;
    public static final int kOhm = 0x29;
    public static final int mOhm = 0x2A;
    public static final int gOhm = 0x2B;
    public static final int tOhm = 0x2C;

    public static final int Sec = 0x32;
    public static final int Milli_Sec = 0x33;
    public static final int Micro_Sec = 0x34;
    public static final int Min = 0x35;
    public static final int Hour = 0x36;
    public static final int Day = 0x37;
    public static final int Month = 0x38;
    public static final int Year = 0x39;

    public static final int Gram = 0x3C;
    public static final int Kg = 0x3D;

    public static final int Celsius = 0x46;
    public static final int Fahrenheit = 0x47;


    private static final Map<Integer, ValueUnit> map = new HashMap<>();

    static {
        // The second argument is the symbol that findValueUnitBySuffix matches against. Symbols
        // must stay distinct, or two equal-length units could match the same text and the winner
        // would depend on HashMap order.
        map.put(Cm, new ValueUnit(Cm, "cm", "length", "centimeter"));
        map.put(Mm, new ValueUnit(Mm, "mm", "length", "millimeter"));
        map.put(Meter, new ValueUnit(Meter, "m", "length", "meter"));
        map.put(Km, new ValueUnit(Km, "km", "length", "kilometer"));
        map.put(Ttkm, new ValueUnit(Ttkm, "ttkm", "length", "ten-thousand kilometer"));
        map.put(Percent, new ValueUnit(Percent, "%", "relative", "percentage"));

        map.put(Pa, new ValueUnit(Pa, "Pa", "pressure", "1Pa. (Pascal)"));
        map.put(hPa, new ValueUnit(hPa, "hPa", "pressure", "100-Pa."));
        map.put(kPa, new ValueUnit(kPa, "kPa", "pressure", "1000-Pa."));
        map.put(mPa, new ValueUnit(mPa, "mPa", "pressure", "1000-kPa"));
        map.put(Bar, new ValueUnit(Bar, "bar", "pressure", "1bar=100000N/m^2"));
        map.put(Psi, new ValueUnit(Psi, "psi", "pressure", "1psi=1lb/inch^2"));
        map.put(Kgscm, new ValueUnit(Kgscm, "kgscm", "pressure", "1kscm=1Kg/cm^2"));

        map.put(A, new ValueUnit(A, "A", "current", "Ampere"));
        map.put(kA, new ValueUnit(kA, "kA", "current", "1kA=1000A"));
        map.put(mA, new ValueUnit(mA, "mA", "current", "1mA=1/1000A"));
        map.put(uA, new ValueUnit(uA, "μA", "current", "1μA=1/1000mA"));

        map.put(Cca, new ValueUnit(Cca, "CCA", "current", "Battery Cold Cranking Ampere"));
        map.put(V, new ValueUnit(V, "V", "voltage", "1V (volt)"));
        map.put(kV, new ValueUnit(kV, "kV", "voltage", "1kV=1000V"));
        map.put(mV, new ValueUnit(mV, "mV", "voltage", "1mV=1/1000V"));
        map.put(uV, new ValueUnit(uV, "μV", "voltage", "1μV=1/1000mV"));

        map.put(Ohm, new ValueUnit(Ohm, "Ω", "resistance", "1Ω"));
        map.put(kOhm, new ValueUnit(kOhm, "kΩ", "resistance", "1kΩ=1000Ω"));
        map.put(mOhm, new ValueUnit(mOhm, "mΩ", "resistance", "1mΩ=1000kΩ"));
        map.put(gOhm, new ValueUnit(gOhm, "gΩ", "resistance", "1gΩ=1000mΩ"));
        map.put(tOhm, new ValueUnit(tOhm, "tΩ", "resistance", "1tΩ=1000gΩ"));

        map.put(Sec, new ValueUnit(Sec, "s", "time", "seconds"));
        map.put(Milli_Sec, new ValueUnit(Milli_Sec, "ms", "time", "milliseconds"));
        map.put(Micro_Sec, new ValueUnit(Micro_Sec, "μs", "time", "microseconds"));
        map.put(Min, new ValueUnit(Min, "min", "time", "minutes"));
        map.put(Hour, new ValueUnit(Hour, "hr", "time", "hours"));

        // Day, month and year sit under the datetime category, apart from the shorter time units.
        map.put(Day, new ValueUnit(Day, "day", "datetime", "days"));
        map.put(Month, new ValueUnit(Month, "mon", "datetime", "months"));
        map.put(Year, new ValueUnit(Year, "yr", "datetime", "years"));

        map.put(Gram, new ValueUnit(Gram, "g", "weight", "gram"));
        map.put(Kg, new ValueUnit(Kg, "kg", "weight", "kilogram"));

        map.put(Celsius, new ValueUnit(Celsius, "°C", "temperature", "celsius"));
        map.put(Fahrenheit, new ValueUnit(Fahrenheit, "°F", "temperature", "fahrenheit"));
    }

    /**
     * Returns null for None and for any unlisted code.
     */
    public static ValueUnit getValueUnitByIdentifier(int id) {
        return map.get(id);
    }

    /**
     * Scans every unit and keeps the longest symbol that ends the text, so the result does not
     * depend on map order. For "0mV", both "V" (length 1) and "mV" (length 2) match, and mV wins.
     * For "380CCA", "A" loses to "CCA", and "122ms" gives ms over s. Matching is case-sensitive.
     */
    public static ValueUnit findValueUnitBySuffix(String suffix) {
        String suffix_str = Objects.requireNonNull(suffix);
        ValueUnit unit = null;
        // Only a strictly longer match replaces the current one. With distinct symbols, two
        // matches can never have equal length.
        int max_len = 0;
        for (ValueUnit valueUnit : map.values()) {
            String v_name = valueUnit.getName();
            if (v_name.length() > max_len && suffix_str.endsWith(v_name)) {
                unit = valueUnit;
                max_len = v_name.length();
            }
        }
        // Returns null when no symbol ends the text, including for an empty string; a null
        // argument throws NullPointerException.
        return unit;
    }

    private final int id;
    private final String name;
    /**
     * The category groups units by quantity, such as "pressure" or "datetime"; it is text only and
     * lookups do not use it.
     */
    private final String category;
    private final String description;

    private ValueUnit(int id, String name, String category, String description) {
        this.id = id;
        this.name = name;
        this.category = category;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }
}
