/*
 * Lists how a vehicle goes back to the customer. Each option has a label and a numeric code, and
 * can be looked up by either.
 */
package com.cyterio.inspectionkit.enums

enum class OrderReturnType(val label: String, val code: Int) {

    None("未选择", 0),

    /**
     * 在厂等待
     */
    OnSite("在厂等待", 1),

    /**
     * 需送车
     */
    Deliver("需送车", 2),

    /**
     * 客户自取
     */
    Pick("客户自取", 3);


    companion object {
        fun fromCode(code: Int?) : OrderReturnType {
            // Codes 1 to 3 map to OnSite, Deliver and Pick. A null code or any other code yields
            // None.
            return entries.firstOrNull { code != null && it.code == code } ?: None
        }

        fun fromLabel(label: String?) : OrderReturnType {
            // Labels must match exactly. A null label matches no entry, so it returns None.
            return entries.firstOrNull { it.label == label } ?: None
        }
    }
}
