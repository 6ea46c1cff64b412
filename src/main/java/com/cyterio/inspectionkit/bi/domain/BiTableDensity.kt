/*
 * Compact or normal table density; `of` matches the exact wire text, else null.
 */
package com.cyterio.inspectionkit.bi.domain

enum class BiTableDensity(val wire: String) {
    Compact("compact"), Normal("normal");

    companion object {
        fun of(value: String?) = entries.firstOrNull { it.wire == value }
    }
}
