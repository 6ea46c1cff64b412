/*
 * Maps a wire string to the one compare mode, or to null when nothing matches.
 */
package com.cyterio.inspectionkit.bi.domain

enum class BiKpiCompare(val wire: String) { PreviousPeriod("previous_period");
    companion object { fun of(value: String?) = values().firstOrNull { it.wire == value } }
}
