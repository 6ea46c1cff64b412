/*
 * Upload states, each paired with the string used on the wire.
 */
package com.cyterio.inspectionkit.bi.domain

enum class BiUploadStatus(val wire: String) {
    Uploaded("uploaded"),
    NeedsSheetSelection("needs_sheet_selection"),
    Split("split"),
    NeedsConfirmation("needs_confirmation"),
    Confirmed("confirmed"),
    Materialized("materialized"),
    Ready("ready"),
    Failed("failed"),
    Expired("expired"),
    Deleted("deleted");

    companion object {
        /**
         * Matches the wire string exactly and case-sensitively, so null or any unknown value
         * yields null instead of throwing.
         */
        fun of(value: String?): BiUploadStatus? = entries.firstOrNull { it.wire == value }
    }
}
