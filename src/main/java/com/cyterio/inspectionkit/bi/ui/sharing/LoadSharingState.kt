/*
 * Builds the Ready sharing state by fetching grants and members concurrently, then converting
 * grant views into editable grant inputs.
 */
package com.cyterio.inspectionkit.bi.ui.sharing

import com.cyterio.inspectionkit.bi.domain.BiDashboardGrantInput

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * coroutineScope makes a failure in either fetch cancel the other and rethrow here.
 */
internal suspend fun loadSharingState(source: BiSharingSource): SharingState.Ready = coroutineScope {
    val grants = async { loadGrants(source) }
    val members = async { loadMembers(source) }
    SharingState.Ready(
        grants = grants.await().map { BiDashboardGrantInput(it.memberId, it.permission) },
        members = members.await(),
    )
}
