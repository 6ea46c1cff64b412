/*
 * Up or down direction only; unlike BiDeltaTrend, there is no flat case.
 */
package com.cyterio.inspectionkit.bi.domain

/** 同比方向 */
enum class BiDeltaDirection(val wire: String) {
    Up("up"),

    Down("down"),
    ;

    companion object {
        /**
         * A null or unmatched wire string yields null.
         */
        fun of(value: String?): BiDeltaDirection? = values().firstOrNull { it.wire == value }
    }
}
