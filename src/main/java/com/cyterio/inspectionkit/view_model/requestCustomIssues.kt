/*
 * Fetches the current task's custom issues; a null task number is sent empty.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.CustomIssue
import com.cyterio.inspectionkit.network.Base

internal suspend fun InspectionViewModel.requestCustomIssues(): Base<List<CustomIssue?>?> {
    return api.getCustomIssues(taskNo ?: "")
}
