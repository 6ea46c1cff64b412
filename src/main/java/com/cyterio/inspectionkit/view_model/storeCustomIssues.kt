package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.CustomIssue
import com.cyterio.inspectionkit.utils.UserCache

// Issues without a known site stay in the list; the rest are cached per site.
internal fun InspectionViewModel.storeCustomIssues(list: List<CustomIssue>) {
    // Site ids from every group, used to tell known sites from unknown ones.
    val validSiteIds = _uiSites.value
        .flatMap { it.data }
        .mapTo(mutableSetOf()) { it.id }
    // Issues without a flowId match any flow; with mFlow null, only those are kept.
    val flowIssues = list.filter { it.flowId.isNullOrEmpty() || it.flowId == mFlow?.id }
    _issues.value = flowIssues.filter { it.siteId == 0 || it.siteId !in validSiteIds }
    // One cache write per site id, so issues for sites 5, 5 and 7 make two calls.
    flowIssues.filter { it.siteId in validSiteIds }.groupBy { it.siteId }.forEach {
        UserCache.cache.setCustomIssue(it.key, it.value)
    }
}
