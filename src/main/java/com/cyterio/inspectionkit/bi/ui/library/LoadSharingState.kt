/*
 * Builds the Ready sharing state for a dataset. Grants and store members are fetched concurrently,
 * and each grant is reduced to a memberId and permission input. The visibility passed in from the
 * opened dialog becomes the base, together with those grants.
 */
package com.cyterio.inspectionkit.bi.ui.library

import androidx.compose.runtime.State
import com.cyterio.inspectionkit.bi.domain.BiDatasetGrantInput
import com.cyterio.inspectionkit.bi.domain.BiDatasetVisibility
import com.cyterio.inspectionkit.bi.domain.BiUploadedDatasetView
import com.cyterio.inspectionkit.bi.ui.BiDashboardApi
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/** 并行读授权与成员，再读打开时的可见性，组装 Ready 状态。 */
internal suspend fun loadSharingState(
    api: BiDashboardApi,
    dataset: BiUploadedDatasetView,
    openedVisibility: BiDatasetVisibility,
): SharingState.Ready = coroutineScope {
    // If either request throws, coroutineScope cancels the other and rethrows, so no partial Ready
    // is returned.
    val grantsDeferred = async { loadDatasetGrants(api, dataset) }
    val membersDeferred = async { loadStoreMembers(api) }
    val visibility = openedVisibility
    val grants = grantsDeferred.await().map { BiDatasetGrantInput(it.memberId, it.permission) }
    val sharing = BiDatasetSharing(visibility = visibility, grants = grants)
    SharingState.Ready(base = sharing, members = membersDeferred.await())
}
