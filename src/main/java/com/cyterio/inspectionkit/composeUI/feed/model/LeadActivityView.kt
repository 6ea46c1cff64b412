package com.cyterio.inspectionkit.composeUI.feed.model

import com.google.gson.JsonObject

/**
 * 线索动作记录视图
 */
data class LeadActivityView(
    val id: String = "",
    val leadId: String = "",
    val staffId: Int = 0,
    val kind: String = "",
    val notes: String? = null,
    val data: JsonObject? = null,
    val attachments: List<LeadMediaAttachmentView> = emptyList(),
    val createdAt: String = "",
    val createdBy: Int = 0,
    val createdByName: String = "",
    val updatedAt: String? = null,
    val updatedBy: Int? = null,
    val updatedByName: String? = null
)
