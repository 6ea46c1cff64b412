/*
 * Legend positions with wire strings; of returns the match, or null for unknown or null input.
 */
package com.cyterio.inspectionkit.bi.domain

enum class BiLegendPosition(val wire: String) { Top("top"), Bottom("bottom"), Right("right");
    companion object { fun of(value: String?) = values().firstOrNull { it.wire == value } }
}
