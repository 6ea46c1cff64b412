/*
 * Persists the statistics under the issue-stats key, then publishes them to the stats state.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.ui.UIIssueStat
import com.cyterio.inspectionkit.utils.SPUtil

internal fun InspectionViewModel.storeCustomerSite(it: List<UIIssueStat>) {
    SPUtil.setDataList(SPUtil.kIssueStats, it)
    _stats.value = it
}
