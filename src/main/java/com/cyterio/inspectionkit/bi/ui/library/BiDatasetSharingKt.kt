@file:JvmName("BiDatasetSharingKt")

package com.cyterio.inspectionkit.bi.ui.library

import com.cyterio.inspectionkit.bi.domain.BiDatasetAudience
import com.cyterio.inspectionkit.bi.domain.BiDatasetGrantInput
import com.cyterio.inspectionkit.bi.ui.BiDashboardApi

/** The audience as (memberKey, displayName) lines. */
fun biDatasetAudienceLines(audience: BiDatasetAudience): List<Pair<String, String>> {
    // When everyone can see it, one "store" line replaces all member lines.
    if (audience.everyone) return listOf("store" to "门店所有成员")
    return audience.members.map { m ->
        m.memberId.toString() to (m.name ?: "成员 ${m.memberId}")
    }
}

/** Whether two grant sets are the same people on the same permissions, ignoring order. */
fun biSameDatasetGrants(a: List<BiDatasetGrantInput>, b: List<BiDatasetGrantInput>): Boolean {
    // Equal sizes plus each b entry matching a's permission means the same set, e.g. [1:view,
    // 2:edit] equals [2:edit, 1:view].
    if (a.size != b.size) return false
    val byId = a.associate { it.memberId to it.permission }
    return b.all { byId[it.memberId] == it.permission }
}

/**
 * Saves sharing edits through the two separate server operations, visibility first,
 * then grants. Returns the first [BiDatasetSharingOutcome.Confirm] to surface, or
 * `Applied` once everything needed ran.
 *
 * [before] is the original; [after] is the edited version.
 */
suspend fun biSaveDatasetSharing(
    api: BiDashboardApi,
    datasetId: String,
    before: BiDatasetSharing,
    after: BiDatasetSharing,
    confirmed: Boolean,
): BiDatasetSharingOutcome {
    var partly = false
    // Unchanged visibility makes no server call and leaves partly false.
    if (after.visibility != before.visibility) {
        val r = api.setDatasetVisibility(datasetId, after.visibility, confirmed)
        // Visibility is the first step, so nothing has been applied yet.
        if (!r.applied) return BiDatasetSharingOutcome.Confirm(r.audience, partly = false)
        // Lets a later grants confirmation report that visibility already changed.
        partly = true
    }
    if (!biSameDatasetGrants(before.grants, after.grants)) {
        val r = api.replaceDatasetGrants(datasetId, after.grants, confirmed)
        if (!r.applied) return BiDatasetSharingOutcome.Confirm(r.audience, partly)
    }
    return BiDatasetSharingOutcome.Applied
}
