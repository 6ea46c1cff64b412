/*
 * Lists the conformed join keys, each with a snake_case serialized name.
 */
package com.cyterio.inspectionkit.bi.domain

/**
 * Conformed join-key vocabulary for dataset columns.
 */
enum class BiConformedKey(val wire: String) {
    Date("date"),
    Store("store"),
    LicensePlate("license_plate"),
    Vin("vin"),
    CustomerPhone("customer_phone"),
    ServiceItemCategory("service_item_category"),
    Technician("technician"),
    ServiceAgent("service_agent");

    companion object {
        /**
         * Matches the serialized form exactly, so "license_plate" finds LicensePlate but
         * "LicensePlate" returns null.
         */
        fun of(value: String?): BiConformedKey? =
            entries.firstOrNull { it.wire == value }
    }
}
