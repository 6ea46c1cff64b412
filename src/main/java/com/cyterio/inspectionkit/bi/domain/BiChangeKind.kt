/*
 * Pairs each change-entry kind with its wire string and looks kinds up by that string.
 */
package com.cyterio.inspectionkit.bi.domain

/** The server's change-entry kinds, keyed by their wire strings. */
enum class BiChangeKind(val wire: String) {
    CardAdded("card_added"),
    CardUpdated("card_updated"),
    CardRemoved("card_removed"),
    CardMoved("card_moved"),
    DashboardRenamed("dashboard_renamed"),
    FiltersChanged("filters_changed"),
    PaletteChanged("palette_changed");

    companion object {
        /**
         * Matches case-sensitively on the wire string; null or unmatched input gives null rather
         * than throwing.
         */
        fun of(value: String?): BiChangeKind? = entries.firstOrNull { it.wire == value }
    }
}
