package com.cyterio.inspectionkit.utils

import com.cyterio.inspectionkit.model.types.VehicleFuelType

object FuelTypeUtil {
    /**
     * Only a null fuel string falls back to the plate; blank or unmatched text yields
     * HybridElectric.
     */
    fun getFuelTypeByRawValue(licensePlateNo: String? = null, fuelTypeString: String?): VehicleFuelType? {
        if (fuelTypeString == null) {
            return getFuelTypeByLicensePlateNo(licensePlateNo)
        }
        val value = fuelTypeString.trim().uppercase()
        // The first match wins, so text naming both diesel and gasoline resolves to Diesel; "NG"
        // also matches lowercase input after uppercase().
        return when {
            "柴油" in value -> VehicleFuelType.Diesel
            "汽油" in value -> VehicleFuelType.Gasoline
            "NG" in value || "天然气" in value -> VehicleFuelType.Natgas
            "甲醇" in value -> VehicleFuelType.Methanol
            "氢燃料" in value || "燃料电池" in value -> VehicleFuelType.FuelCell
            "纯电" in value || value == "电动" -> VehicleFuelType.Electric
            "插电" in value -> VehicleFuelType.PluginHybridElectric
            else -> VehicleFuelType.HybridElectric
        }
    }

    fun getFuelTypeByLicensePlateNo(licensePlateNo: String?): VehicleFuelType? {
        // Empty plates and plates rejected by VinUtil return null.
        if (licensePlateNo.isNullOrEmpty() || !VinUtil.checkLicense(licensePlateNo)) return null
        val str = licensePlateNo.slice(2..licensePlateNo.lastIndex)
        // Valid plates shorter than 6 characters are treated as gasoline.
        if (licensePlateNo.length < 6) return VehicleFuelType.Gasoline
        val lastChar = licensePlateNo.last().toString()
        // At this point, a D as the third character of an eight-character plate, or as the last
        // character, means Electric; any other plate of six or more characters is HybridElectric.
        return if((licensePlateNo.length == 8 && str.startsWith("D")) || lastChar == "D") VehicleFuelType.Electric else VehicleFuelType.HybridElectric
    }
}
