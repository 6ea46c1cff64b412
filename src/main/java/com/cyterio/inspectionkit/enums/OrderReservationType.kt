/*
 * Lists the reservation states of an order. Each has a numeric code and a label, and can be looked
 * up by either.
 */
package com.cyterio.inspectionkit.enums

enum class OrderReservationType(val code: Int, val label: String) {

    None(0, "未选择"),

    /**
     * 已预约
     */
    Reserved(1, "已预约"),

    /**
     * 未预约
     */
    NonReserved(2, "未预约");

    companion object {
        fun fromCode(code: Int?) : OrderReservationType {
            // A null code or an unmatched code gives None. For example, fromCode(3) returns None
            // because only codes 0 to 2 are defined.
            return entries.firstOrNull { code != null && it.code == code } ?: None
        }

        fun fromLabel(label: String?) : OrderReservationType {
            return entries.firstOrNull { it.label == label } ?: None
        }
    }
}
