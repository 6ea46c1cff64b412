/*
 * Maps axis sides to wire strings; of needs an exact, case-sensitive match, so "Left" or null
 * gives null.
 */
package com.cyterio.inspectionkit.bi.domain

/** 轴侧。of 遇到未知值返回 null。 */
enum class BiAxisSide(val wire: String) { Left("left"), Right("right");
    companion object { fun of(value: String?): BiAxisSide? = entries.firstOrNull { it.wire == value } }
}
