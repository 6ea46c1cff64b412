/*
 * Up, down or flat trend carried by BiDelta, each with a wire string.
 */
package com.cyterio.inspectionkit.bi.domain

/** 同比趋势 */
enum class BiDeltaTrend(val wire: String) {
    Up("up"),

    Down("down"),

    Flat("flat"),
}
