/*
 * Sets a new permission on one member's entry in the shared draft grant list, matching entries by
 * memberId.
 */
package com.cyterio.inspectionkit.bi.ui.sharing

import androidx.compose.runtime.MutableState

import com.cyterio.inspectionkit.bi.domain.BiDashboardGrantInput
import com.cyterio.inspectionkit.bi.domain.BiDashboardGrantPermission

private class ChangePermissionAction(
    private val grants: MutableState<List<BiDashboardGrantInput>>,
    private val grant: BiDashboardGrantInput
) : (BiDashboardGrantPermission) -> Unit {
    override fun invoke(permission: BiDashboardGrantPermission) {
        grants.value = grants.value.map {
            // Every entry with that memberId is replaced in place, keeping list order; other
            // entries pass through unchanged.
            if (it.memberId == grant.memberId) BiDashboardGrantInput(grant.memberId, permission) else it
        }
    }
}
