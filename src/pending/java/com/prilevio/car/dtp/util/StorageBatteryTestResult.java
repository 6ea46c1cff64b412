/*
 * Holds a parsed battery tester report as three groups: battery state, cranking results and
 * charging results. Each group is created once along with the result, and its getter returns that
 * same object. Callers such as BatteryDataParser therefore fill the groups in place through their
 * setters instead of replacing them.
 */
package com.prilevio.car.dtp.util;

public class StorageBatteryTestResult {
    /**
     * Final and built eagerly, so the three getters never return null.
     */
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
     * Fields start at 0 or null, so a value that never appeared in the report cannot be told apart
     * from a reading of 0.
     */
    public static class StorageBatteryState {
        /**
         * BatteryDataParser stores the percentage and the CCA number from the SOH line here.
         */
        private float SOHPercentage;
        private float SOHValue;
        /**
         * Filled from the SOC line: the percentage and the voltage.
         */
        private float SOCPercentage;
        private float SOCValue;
        /**
         * Internal resistance and rating are parsed as numbers after the trailing unit is
         * stripped.
         */
        private float internalR;
        private float rated;
        /**
         * Select Input and the verdict stay as text; the verdict is the last unmatched battery
         * line, with its whitespace collapsed.
         */
        private String selectInput;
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
     * Filled from the lines that follow a Cranking Test header.
     */
    public static class StorageBatteryCrankingState {
        /**
         * An int, so the parser accepts only whole-number cranking times.
         */
        private int crankingTime;
        private float crankingVoltage;
        /**
         * The text after "Cranking Voltage", kept apart from the numeric crankingVoltage, which
         * comes from a bare number line.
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
     * Values from the LOADED, NO-LOADED and Ripple lines with units stripped; result holds the
     * last unmatched line of the charging section.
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
