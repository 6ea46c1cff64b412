/*
 * Immutable state for one lead's detail view: loaded detail and messages, assignees, media upload
 * items, and loading, submitting and error flags.
 */
package com.cyterio.inspectionkit.composeUI.feed.viewmodel

import com.cyterio.inspectionkit.composeUI.feed.model.LeadDetail
import com.cyterio.inspectionkit.composeUI.feed.model.LeadMessageView

/**
 * Defaults are empty and idle, except assignees, which calls loadLeadAssignees() on every
 * construction that omits it.
 */
data class LeadDetailUiState(
    val leadId: String = "",
    val detail: LeadDetail? = null,
    val messages: List<LeadMessageView> = emptyList(),
    val assignees: List<LeadAssigneeUiItem> = loadLeadAssignees(),
    val activityMediaItems: List<LeadMediaUploadItem> = emptyList(),
    val messageMediaItems: List<LeadMediaUploadItem> = emptyList(),
    val loading: Boolean = false,
    val submitting: Boolean = false,
    val error: String? = null,
)
