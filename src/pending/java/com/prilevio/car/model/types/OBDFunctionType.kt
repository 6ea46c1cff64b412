/*
 * Holds a package name and the function keys: two read keys, one write key, two reset keys and
 * three update keys.
 */
package com.prilevio.car.model.types

object OBDFunctionType {
     const val PACKAGE_NAME = "com.cyterio.inspectionkit"

    const val VIN= "read_vin"
    const val TROUBLE_CODE= "read_trouble_code"
    const val THROTTLE_VALVE="write_throttle_valve_data"
    const val BREAK_LINING="reset_break_lining_data"
    const val MAINTAIN_RESET="reset_maintain_mileage"
    const val UPDATE_APP="Model_UpdateApp"
    const val UPDATE_CAR="Model_UpdateCar"
    const val UPDATE_Vci="Model_UpdateVci"
}
