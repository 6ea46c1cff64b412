/*
 * Holds the values BatteryDataParser reads from a tester report, in battery-state, cranking-test
 * and charging-test parts. The three parts are created with the result and never replaced, so the
 * parser fills them through the getters without null checks. Any field that no line supplied keeps
 * its default of zero or null.
 */
package com.cyterio.inspectionkit.dtp.util;

public class StorageBatteryTestResult {

    private final StorageBatteryState batteryState = new StorageBatteryState();
    private final StorageBatteryCrankingState crankingState = new StorageBatteryCrankingState();
    private final StorageBatteryChargingState chargingState = new StorageBatteryChargingState();

    public StorageBatteryState getBatteryState() {
        return batteryState;
    }

    public StorageBatteryCrankingState getCrankingState() {
        return crankingState;
    }

    public StorageBatteryChargingState getChargingState() {
        return chargingState;
    }

    /**
     * Battery section values: SOH percentage and CCA figure, SOC percentage and voltage, internal
     * resistance and rated value with units stripped, the raw Select Input text and the leftover
     * result line.
     */
    public static class StorageBatteryState {

        private float SOHPercentage;
        /**
         * Set from the CCA number on the SOH line, not from a percentage.
         */
        private float SOHValue;
        private float SOCPercentage;
        private float SOCValue;
        private float internalR;
        private float rated;
        private String selectInput;

        /**
         * Last battery-section line that matched no pattern, with whitespace runs collapsed to
         * single spaces.
         */
        private String result;

        public float getSOHPercentage() {
            return SOHPercentage;
        }

        public void setSOHPercentage(float SOHPercentage) {
            this.SOHPercentage = SOHPercentage;
        }

        public float getSOHValue() {
            return SOHValue;
        }

        public void setSOHValue(float SOHValue) {
            this.SOHValue = SOHValue;
        }

        public float getSOCPercentage() {
            return SOCPercentage;
        }

        public void setSOCPercentage(float SOCPercentage) {
            this.SOCPercentage = SOCPercentage;
        }

        public float getSOCValue() {
            return SOCValue;
        }

        public void setSOCValue(float SOCValue) {
            this.SOCValue = SOCValue;
        }

        public float getInternalR() {
            return internalR;
        }

        public void setInternalR(float internalR) {
            this.internalR = internalR;
        }

        public float getRated() {
            return rated;
        }

        public void setRated(float rated) {
            this.rated = rated;
        }

        public String getSelectInput() {
            return selectInput;
        }

        public void setSelectInput(String selectInput) {
            this.selectInput = selectInput;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }

    /**
     * Cranking section values; crankingTime is whole units because the parser uses
     * Integer.parseInt, so a time like "2.5s" throws NumberFormatException rather than rounding.
     */
    public static class StorageBatteryCrankingState {

        private int crankingTime;
        private float crankingVoltage;
        /**
         * Text after the Cranking Voltage label, kept unparsed; crankingVoltage instead comes from
         * a separate bare numeric line.
         */
        private String crankingVoltageStatus;

        public int getCrankingTime() {
            return crankingTime;
        }

        public void setCrankingTime(int crankingTime) {
            this.crankingTime = crankingTime;
        }

        public float getCrankingVoltage() {
            return crankingVoltage;
        }

        public void setCrankingVoltage(float crankingVoltage) {
            this.crankingVoltage = crankingVoltage;
        }

        public String getCrankingVoltageStatus() {
            return crankingVoltageStatus;
        }

        public void setCrankingVoltageStatus(String crankingVoltageStatus) {
            this.crankingVoltageStatus = crankingVoltageStatus;
        }
    }

    /**
     * Charging section values from the LOADED, NO-LOADED and Ripple lines with trailing units
     * stripped, plus the last unmatched line as result.
     */
    public static class StorageBatteryChargingState {

        private float loaded;
        private float noLoaded;
        private float ripple;

        private String result;

        public float getLoaded() {
            return loaded;
        }

        public void setLoaded(float loaded) {
            this.loaded = loaded;
        }

        public float getNoLoaded() {
            return noLoaded;
        }

        public void setNoLoaded(float noLoaded) {
            this.noLoaded = noLoaded;
        }

        public float getRipple() {
            return ripple;
        }

        public void setRipple(float ripple) {
            this.ripple = ripple;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
