/*
 * Closed set of states for a sheet-building step; an exhaustive `when` over them needs no else
 * branch.
 */
package com.cyterio.inspectionkit.bi.chat

/** 表单建单环段。 */
sealed class BiSheetPhase {
    data class Working(val label: String) : BiSheetPhase()
    data class Proposals(val draftIds: List<String>) : BiSheetPhase()
    object Confirm : BiSheetPhase()
    object Deleted : BiSheetPhase()
    data class Failed(val message: String) : BiSheetPhase()
}
