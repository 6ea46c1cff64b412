/*
 * Parses the text report of a battery tester into a StorageBatteryTestResult. parse splits the
 * input into trimmed, non-empty lines and groups them into sections. A section begins at a line
 * starting with SOH, Cranking Test or Charging Test. Each time a new section starts, and once at
 * the end of input, the collected lines go to parseBuffer with the current section name.
 * parseBuffer matches each line against that section's regex constants and writes numbers or text
 * into the one shared result object.
 */
package com.prilevio.car.dtp.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析此类可以解析电池检测设备的输出
 */
public class BatteryDataParser {

    // SOH: XX% YYY CCA
    private static final Pattern SOHPattern = Pattern.compile("^SOH:\\s*(\\d+(?:\\.\\d+)?)%\\s+(\\d+(?:\\.\\d+)?)\\s*CCA$");

    // SOC: XX% XX.XX V
    private static final Pattern SOCPattern = Pattern.compile("^SOC:\\s*(\\d+(?:\\.\\d+)?)%\\s+(\\d+(?:\\.\\d+)?)\\s*V$");

    // Internal R = XX
    private static final Pattern InternalRPattern = Pattern.compile("^Internal\\s+R\\s*=\\s*(.+)$");

    // Rated: XXX
    private static final Pattern RatedPattern = Pattern.compile("^Rated:\\s*(.*)$");

    // Select Input: XXX
    private static final Pattern SelectInputPattern = Pattern.compile("^Select\\s*Input:\\s*(.*)$");

    // Cranking Time: XX S
    private static final Pattern CrankingTimePattern = Pattern.compile("^Cranking\\s*Time\\s*:?\\s*(.+?)$");

    // Cranking Voltage: X.XX V
    private static final Pattern CrankingVoltagePattern = Pattern.compile("^Cranking\\s*Voltage\\s*:?\\s*(.+?)$");

    // LOADED: XX V
    private static final Pattern ChargingLoadedPattern = Pattern.compile("^LOADED\\s*:?\\s*(.+?)$");

    // NO-LOADED : XX V
    private static final Pattern ChargingNoLoadedPattern = Pattern.compile("^NO-LOADED\\s*:?\\s*(.+?)$");

    // Ripple : XX V
    private static final Pattern ChargingRipplePattern = Pattern.compile("^Ripple\\s*:?\\s*(.+?)$");

    /**
     * 输入为电池检测设备的输出
     * 返回StorageBatteryTestResult类，解析后的结果
     */
    public StorageBatteryTestResult parse(String input) {

        StorageBatteryTestResult result = new StorageBatteryTestResult();
        // A line break may be \n or \r\n, and runs of \n collapse into one split; empty strings
        // can still appear, e.g. between \r\n\r\n pairs, and are skipped below after trimming.
        String[] lines = input.split("\\r?\\n+");
        // 拔每行的两端的空格
        for (int i = 0; i < lines.length; i++) {
            lines[i] = lines[i].trim();
        }

        // buf holds the lines of the section being read, and category names that section; an empty
        // category means no header has been seen yet.
        List<String> buf = new ArrayList<>();
        String category = "";

        for (String line : lines) {
            if (line.length() == 0) {
                continue;
            }
            // Headers are matched by prefix, so any line beginning with SOH opens a new battery
            // section and first flushes the current one, even in the middle of another section.
            if (line.startsWith("SOH")) {
                parseBuffer(buf, category, result);
                buf.clear();
                // battery与cranking/charging不同,首行也需要解析
                buf.add(line);
                category = "battery";
            } else if (line.startsWith("Cranking Test")) {
                // Cranking Test and Charging Test header lines are not buffered; only the lines
                // after them are parsed.
                parseBuffer(buf, category, result);
                buf.clear();
                category = "cranking";
            } else if (line.startsWith("Charging Test")) {
                parseBuffer(buf, category, result);
                buf.clear();
                category = "charging";
            } else if (category.length() > 0) {
                // 首个分组出现前的行被忽略
                buf.add(line);
            }
        }
        // 处理最后一组Test的buff
        parseBuffer(buf, category, result);
        // Fields whose lines never appeared keep their defaults: 0 for numbers and null for text.
        return result;
    }


    /**
     * Each line is tried against its section's patterns in order, and the first match sets a
     * field. A later line of the same kind overwrites an earlier one, and an unknown category does
     * nothing.
     */
    private void parseBuffer(List<String> buf, String category, StorageBatteryTestResult result) {
        if (buf.isEmpty()) {
            return;
        }
        if (category.equals("battery")) {
            for (String line : buf) {
                Matcher m = SOHPattern.matcher(line);
                if (m.find()) {
                    result.getBatteryState().setSOHPercentage(Float.parseFloat(m.group(1)));
                    result.getBatteryState().setSOHValue(Float.parseFloat(m.group(2)));
                    continue;
                }
                m = SOCPattern.matcher(line);
                if (m.find()) {
                    result.getBatteryState().setSOCPercentage(Float.parseFloat(m.group(1)));
                    result.getBatteryState().setSOCValue(Float.parseFloat(m.group(2).replaceFirst("[^\\d]+$", "")));
                    continue;
                }
                m = InternalRPattern.matcher(line);
                if (m.find()) {
                    // The captured text may end in a unit. replaceFirst strips the trailing run of
                    // non-digit characters, so what remains must be a plain number or parseFloat
                    // throws NumberFormatException.
                    result.getBatteryState().setInternalR(Float.parseFloat(m.group(1).replaceFirst("[^\\d]+$", "")));
                    continue;
                }
                m = RatedPattern.matcher(line);
                if (m.find()) {
                    result.getBatteryState().setRated(Float.parseFloat(m.group(1).replaceFirst("[^\\d]+$", "")));
                    continue;
                }
                // Select Input is stored as text, possibly empty, since the pattern allows nothing
                // after the colon.
                m = SelectInputPattern.matcher(line);
                if (m.find()) {
                    result.getBatteryState().setSelectInput(m.group(1));
                    continue;
                }

                // Any battery line that matches no pattern becomes the verdict text, with
                // whitespace runs collapsed to one space; if several such lines appear, the last
                // one wins.
                result.getBatteryState().setResult(line.replaceAll("\\s+", " "));
            }
        } else if (category.equals("cranking")) {
            for (String line : buf) {
                Matcher m = CrankingTimePattern.matcher(line);
                if (m.find()) {
                    // E.g. "Cranking Time: 12 S" captures "12 S", the trailing " S" is stripped
                    // and 12 is stored; a decimal such as "1.5 S" leaves "1.5", which
                    // Integer.parseInt rejects.
                    result.getCrankingState().setCrankingTime(Integer.parseInt(m.group(1).replaceFirst("[^\\d]+$", "")));
                    continue;
                }
                m = CrankingVoltagePattern.matcher(line);
                if (m.find()) {
                    // The text after Cranking Voltage is stored unparsed as a status string; the
                    // numeric cranking voltage comes from a bare line handled below.
                    result.getCrankingState().setCrankingVoltageStatus(m.group(1));
                    continue;
                }
                // Every other cranking line must be a number, optionally followed by a unit, e.g.
                // "9.85 V" gives 9.85. Text without a number throws NumberFormatException out of
                // parse.
                result.getCrankingState().setCrankingVoltage(Float.parseFloat(line.replaceFirst("[^\\d]+$", "")));
            }
        } else if (category.equals("charging")) {
            for (String line : buf) {
                // The ^ anchor keeps "NO-LOADED" lines from matching this pattern, so the order of
                // the LOADED and NO-LOADED checks does not matter.
                Matcher m = ChargingLoadedPattern.matcher(line);
                if (m.find()) {
                    result.getChargingState().setLoaded(Float.parseFloat(m.group(1).replaceFirst("[^\\d]+$", "")));
                    continue;
                }
                m = ChargingNoLoadedPattern.matcher(line);
                if (m.find()) {
                    result.getChargingState().setNoLoaded(Float.parseFloat(m.group(1).replaceFirst("[^\\d]+$", "")));
                    continue;
                }
                m = ChargingRipplePattern.matcher(line);
                if (m.find()) {
                    result.getChargingState().setRipple(Float.parseFloat(m.group(1).replaceFirst("[^\\d]+$", "")));
                    continue;
                }
                // Unmatched charging lines are stored as the verdict unchanged, without the
                // whitespace collapsing used for battery lines; the last one wins.
                result.getChargingState().setResult(line);
            }
        }
    }
}
