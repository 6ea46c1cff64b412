/*
 * Lists the car wash choices. Each has a display label and a numeric code, and an entry can be
 * looked up by either one.
 */
package com.cyterio.inspectionkit.enums

enum class CarWashType(val label: String, val code: Int) {
    None("未选择", 0),

    /**
     * 不洗车
     */
    NoWash("不洗车", 1),

    /**
     * 收费
     */
    PaidWash("收费", 2),

    /**
     * 免费
     */
    FreeWash("免费", 3),
    ;

    companion object {
        fun fromCode(code: Int?) : CarWashType {
            // A null code or an unknown code gives None. For example, fromCode(4) returns None
            // because only codes 0 to 3 exist.
            return entries.firstOrNull { code != null && it.code == code } ?: None
        }

        fun fromLabel(label: String?) : CarWashType {
            return entries.firstOrNull { it.label == label } ?: None
        }
    }
}
