/*
 * Models one lead message: an optional author and body, an attachment list that defaults to empty,
 * and timestamps kept as strings.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

data class LeadMessageView(
    val id: String = "",
    val leadId: String = "",
    val clientMsgId: String? = null,
    val author: LeadMessageAuthor? = null,
    val body: String? = null,
    val attachments: List<LeadMediaAttachmentView> = emptyList(),
    val createdAt: String = "",
    val updatedAt: String? = null,
)
