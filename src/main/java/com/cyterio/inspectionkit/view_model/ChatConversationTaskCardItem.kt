/*
 * Immutable value describing a task card shown in a chat conversation. Only type, title,
 * durationLabel, eventLabel and statusLabel have no default and must be passed. The other fields
 * are nullable and default to null, except completed, which defaults to false.
 */
package com.cyterio.inspectionkit.view_model

data class ChatConversationTaskCardItem(
    val type: String,
    val title: String,
    val orderNo: String? = null,
    val taskNo: String? = null,
    val reportNo: String? = null,
    val serviceRecordId: String? = null,
    val reportType: Int? = null,
    val reportTypeLabel: String? = null,
    val brandLogo: String? = null,
    val vehicleBadge: String? = null,
    val fuelType: String? = null,           // 燃油类型
    val ageText: String? = null,
    val brandText: String? = null,
    val mileageText: String? = null,
    val durationLabel: String,
    val durationText: String? = null,
    val advisorText: String? = null,
    val eventLabel: String,
    val eventTimeText: String? = null,
    val statusLabel: String,
    val completed: Boolean = false,
    val actionLabel: String? = null,
)
