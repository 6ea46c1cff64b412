/*
 * Deletes a member's grant from the shared draft grant list.
 */
package com.cyterio.inspectionkit.bi.ui.sharing

import androidx.compose.runtime.MutableState

import com.cyterio.inspectionkit.bi.domain.BiDashboardGrantInput

private class RemoveGrantAction(
    private val grants: MutableState<List<BiDashboardGrantInput>>,
    private val grant: BiDashboardGrantInput
) : () -> Unit {
    override fun invoke() {
        // Filters by memberId, so every entry for that member goes, and a missing member is a
        // no-op.
        grants.value = grants.value.filterNot { it.memberId == grant.memberId }
    }
}
