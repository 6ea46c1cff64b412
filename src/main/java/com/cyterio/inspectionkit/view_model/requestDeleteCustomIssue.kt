/*
 * Requests deletion of the issue with this id; a null task number is sent empty.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.network.Base

internal suspend fun InspectionViewModel.requestDeleteCustomIssue(id: String): Base<Any?> {
    return api.deleteCustomIssue(taskNo ?: "", id)
}
