/*
 * String identifiers for OBD functions and version reads, each with a Chinese note. PACKAGE_NAME
 * holds the same value as this code's package prefix.
 */
package com.cyterio.inspectionkit.model.types

object OBDFunctionType {
    //读取应用版本
    const val UPDATE_APP = "Model_UpdateApp"

    //读取VCI版本
    const val UPDATE_Vci = "Model_UpdateVci"

    //维保重置
    const val MAINTAIN_RESET = "reset_maintain_mileage"

    //制动重置
    const val BREAK_LINING = "reset_break_lining_data"

    //电子节气门复位
    const val THROTTLE_VALVE = "write_throttle_valve_data"

    //读取故障码
    const val TROUBLE_CODE = "read_trouble_code"

    //读取VIN码
    const val VIN = "read_vin"

    //读取车系型号
    const val UPDATE_CAR = "Model_UpdateCar"

    //OBD应用的包名
    const val PACKAGE_NAME = "com.cyterio.inspectionkit"
}
