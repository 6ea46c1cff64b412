/*
 * Maps each vehicle fuel type to a short lowercase string code, such as Natgas to "ng".
 */
package com.cyterio.inspectionkit.model.types

enum class VehicleFuelType(var value: String) {
    Diesel("diesel"), Gasoline("gasoline"), Natgas("ng"), Methanol("methanol"), FuelCell("fcev"),  /* 燃料电池 */
    Electric("ev"), PluginHybridElectric("phev"), HybridElectric("hev");
}
