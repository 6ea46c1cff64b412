/*
 * Adds a View grant for a picked store member to the shared draft grant list.
 */
package com.cyterio.inspectionkit.bi.ui.sharing

import androidx.compose.runtime.MutableState

import com.cyterio.inspectionkit.bi.domain.BiDashboardGrantInput
import com.cyterio.inspectionkit.bi.domain.BiDashboardGrantPermission
import com.cyterio.inspectionkit.bi.domain.BiStoreMember

private class AddViewerAction(
    private val grants: MutableState<List<BiDashboardGrantInput>>
) : (BiStoreMember) -> Unit {
    override fun invoke(candidate: BiStoreMember) {
        // Appends without checking memberId, so picking a member twice yields two entries.
        grants.value += BiDashboardGrantInput(candidate.id, BiDashboardGrantPermission.View)
    }
}
