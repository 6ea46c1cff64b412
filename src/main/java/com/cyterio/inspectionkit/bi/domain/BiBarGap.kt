/*
 * of needs an exact match: only "wide" maps to Wide, while "Wide" or null returns null.
 */
package com.cyterio.inspectionkit.bi.domain

/** 柱间距挡位，非连续数值。 */
enum class BiBarGap(val wire: String) { Narrow("narrow"), Normal("normal"), Wide("wide");
    companion object { fun of(value: String?): BiBarGap? = entries.firstOrNull { it.wire == value } }
}
