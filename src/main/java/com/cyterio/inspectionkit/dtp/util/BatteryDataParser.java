/*
 * Turns a battery tester's plain-text report into a StorageBatteryTestResult. parse trims the
 * lines, skips blank ones and splits the rest into sections. A line starting with SOH opens the
 * battery section and is kept as its first line. Lines starting with Cranking Test or Charging
 * Test open their sections and are dropped. Each section goes to parseBuffer when the next header
 * arrives or the input ends, and a later line overwrites an earlier one for the same field.
 */
package com.cyterio.inspectionkit.dtp.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BatteryDataParser {
    /**
     * Matches e.g. "SOH: 85% 600CCA": group 1 is the percentage (85) and group 2 the CCA figure
     * (600). Both SOH and SOC are anchored, so the whole trimmed line must fit.
     */
    private static final Pattern SOHPattern = Pattern.compile("^SOH:\\s*(\\d+(?:\\.\\d+)?)%\\s+(\\d+(?:\\.\\d+)?)\\s*CCA$");
    private static final Pattern SOCPattern = Pattern.compile("^SOC:\\s*(\\d+(?:\\.\\d+)?)%\\s+(\\d+(?:\\.\\d+)?)\\s*V$");
    /**
     * Captures everything after the equals sign, unit included; trailing non-digits are stripped
     * before parsing, so "5.2 mΩ" yields 5.2.
     */
    private static final Pattern InternalRPattern = Pattern.compile("^Internal\\s+R\\s*=\\s*(.+)$");
    private static final Pattern RatedPattern = Pattern.compile("^Rated:\\s*(.*)$");
    private static final Pattern SelectInputPattern = Pattern.compile("^Select\\s*Input:\\s*(.*)$");

    /**
     * The colon is optional and the $ anchor makes the lazy group run to the end, so "Cranking
     * Time: 3s" captures "3s", which becomes 3 once trailing non-digits are stripped.
     */
    private static final Pattern CrankingTimePattern = Pattern.compile("^Cranking\\s*Time\\s*:?\\s*(.+?)$");
    private static final Pattern CrankingVoltagePattern = Pattern.compile("^Cranking\\s*Voltage\\s*:?\\s*(.+?)$");

    /**
     * Anchored at the start, so a NO-LOADED line never matches here and falls through to the next
     * pattern.
     */
    private static final Pattern ChargingLoadedPattern = Pattern.compile("^LOADED\\s*:?\\s*(.+?)$");
    private static final Pattern ChargingNoLoadedPattern = Pattern.compile("^NO-LOADED\\s*:?\\s*(.+?)$");
    private static final Pattern ChargingRipplePattern = Pattern.compile("^Ripple\\s*:?\\s*(.+?)$");

    public StorageBatteryTestResult parse(String raw) {

        StorageBatteryTestResult result = new StorageBatteryTestResult();

        // Splits on line breaks with or without a carriage return; blank lines can still leave
        // empty strings, which the loop skips.
        String[] lines = raw.split("\\r?\\n+");
        for (int i = 0; i < lines.length; i++) {
            lines[i] = lines[i].trim();
        }
        List<String> buffer = new ArrayList<>();
        // Empty until the first header, so any preamble is dropped; after that it names the
        // section whose patterns parseBuffer applies.
        String parserState = "";

        for (String line : lines) {

            if (line.length() == 0)
                continue;

            if (line.startsWith("SOH")) {

                // Flushes the previous section first; the SOH line is kept in the new buffer
                // because it carries data, unlike the other two headers.
                parseBuffer(buffer, parserState, result);
                buffer.clear();

                buffer.add(line);
                parserState = "battery";
            } else if (line.startsWith("Cranking Test")) {

                parseBuffer(buffer, parserState, result);
                buffer.clear();

                parserState = "cranking";
            } else if (line.startsWith("Charging Test")) {

                parseBuffer(buffer, parserState, result);
                buffer.clear();

                parserState = "charging";
            } else if (parserState.length() > 0) {

                buffer.add(line);
            }
        }

        // Flushes the last section, which has no following header to trigger it.
        parseBuffer(buffer, parserState, result);

        return result;
    }

    /**
     * An empty buffer returns at once, which covers the flush before the first header. Each line
     * tries the section's patterns in order and the first match wins; a line matching none becomes
     * the section's fallback value.
     */
    private void parseBuffer(List<String> buffer, String state, StorageBatteryTestResult testResult) {

        if (buffer.isEmpty()) {
            return;
        }

        if (state.equals("battery")) {

            for (String line : buffer) {

                Matcher sohMatcher = SOHPattern.matcher(line);
                if (sohMatcher.find()) {

                    testResult.getBatteryState().setSOHPercentage(Float.parseFloat(sohMatcher.group(1)));
                    testResult.getBatteryState().setSOHValue(Float.parseFloat(sohMatcher.group(2)));
                } else {

                    Matcher socMatcher = SOCPattern.matcher(line);
                    if (socMatcher.find()) {

                        testResult.getBatteryState().setSOCPercentage(Float.parseFloat(socMatcher.group(1)));
                        testResult.getBatteryState().setSOCValue(Float.parseFloat(socMatcher.group(2).replaceFirst("[^\\d]+$", "")));
                    } else {

                        Matcher internalRMatcher = InternalRPattern.matcher(line);
                        if (internalRMatcher.find()) {

                            testResult.getBatteryState().setInternalR(Float.parseFloat(internalRMatcher.group(1).replaceFirst("[^\\d]+$", "")));
                        } else {

                            Matcher ratedMatcher = RatedPattern.matcher(line);
                            if (ratedMatcher.find()) {

                                testResult.getBatteryState().setRated(Float.parseFloat(ratedMatcher.group(1).replaceFirst("[^\\d]+$", "")));
                            } else {

                                Matcher selectInputMatcher = SelectInputPattern.matcher(line);
                                if (selectInputMatcher.find()) {

                                    testResult.getBatteryState().setSelectInput(selectInputMatcher.group(1));
                                } else {

                                    // Any unmatched battery line becomes the result with
                                    // whitespace runs collapsed, so "GOOD   BATTERY" becomes "GOOD
                                    // BATTERY"; if several fall through, the last is kept.
                                    testResult.getBatteryState().setResult(line.replaceAll("\\s+", " "));
                                }
                            }
                        }
                    }
                }
            }
        } else if (state.equals("cranking")) {

            for (String line : buffer) {

                Matcher crankingTimeMatcher = CrankingTimePattern.matcher(line);
                if (crankingTimeMatcher.find()) {

                    testResult.getCrankingState().setCrankingTime(Integer.parseInt(crankingTimeMatcher.group(1).replaceFirst("[^\\d]+$", "")));
                } else {

                    Matcher crankingVoltageMatcher = CrankingVoltagePattern.matcher(line);
                    if (crankingVoltageMatcher.find()) {

                        testResult.getCrankingState().setCrankingVoltageStatus(crankingVoltageMatcher.group(1));
                    } else {

                        // Any other cranking line is read as a bare voltage after stripping
                        // trailing non-digits, e.g. "10.5V" gives 10.5; text that leaves no plain
                        // number makes Float.parseFloat throw NumberFormatException, which parse
                        // does not catch.
                        testResult.getCrankingState().setCrankingVoltage(Float.parseFloat(line.replaceFirst("[^\\d]+$", "")));
                    }
                }
            }
        } else if (state.equals("charging")) {

            for (String line : buffer) {

                Matcher loadedMatcher = ChargingLoadedPattern.matcher(line);
                if (loadedMatcher.find()) {

                    testResult.getChargingState().setLoaded(Float.parseFloat(loadedMatcher.group(1).replaceFirst("[^\\d]+$", "")));
                } else {

                    Matcher noLoadedMatcher = ChargingNoLoadedPattern.matcher(line);
                    if (noLoadedMatcher.find()) {

                        testResult.getChargingState().setNoLoaded(Float.parseFloat(noLoadedMatcher.group(1).replaceFirst("[^\\d]+$", "")));
                    } else {
                        Matcher rippleMatcher = ChargingRipplePattern.matcher(line);
                        if (rippleMatcher.find()) {

                            testResult.getChargingState().setRipple(Float.parseFloat(rippleMatcher.group(1).replaceFirst("[^\\d]+$", "")));
                        } else {

                            // Stored as-is, without the whitespace collapsing used for the battery
                            // result.
                            testResult.getChargingState().setResult(line);
                        }
                    }
                }
            }
        }
    }
}
