/*
 * Turns form input into a vin and chassis number pair; non-standard vehicles get the placeholder
 * vin plus the trimmed chassis number, or null when it is blank.
 */
package com.cyterio.inspectionkit.utils

private const val NON_STANDARD_VIN_PLACEHOLDER = "00000000000000000"

data class VehicleIdentity(
    val vin: String,
    val chassisNo: String?,
)

fun vehicleIdentityFromForm(
    isNonStandardVin: Boolean,
    vin: String,
    chassisNo: String,
): VehicleIdentity {
    return if (isNonStandardVin) {
        VehicleIdentity(
            vin = NON_STANDARD_VIN_PLACEHOLDER,
            chassisNo = chassisNo.trim().ifBlank { null },
        )
    } else {
        VehicleIdentity(
            vin = vin,
            chassisNo = null,
        )
    }
}

/**
 * A blank chassis number falls back to the vin, except the placeholder vin, which shows as empty.
 */
fun displayChassisNo(vin: String?, chassisNo: String?): String {
    return chassisNo.takeIf { !it.isNullOrBlank() }
        ?: if (vin == NON_STANDARD_VIN_PLACEHOLDER) {
            ""
        } else {
            vin.orEmpty()
        }
}
