/*
 * Defines the entry states a BI home screen can be in: loading, not enabled, ready or failed.
 */
package com.cyterio.inspectionkit.bi.ui.home

sealed class BiEntryState {
    object Loading : BiEntryState()
    object NotEnabled : BiEntryState()
    data class Ready(val dashboardId: String?) : BiEntryState()
    object Failed : BiEntryState()
}
