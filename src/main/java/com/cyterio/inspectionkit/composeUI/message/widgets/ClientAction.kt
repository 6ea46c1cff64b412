/*
 * Holds one user-facing action as plain data: a kind, a label and whether to confirm, plus
 * optional per-action fields.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets

/**
 * Every optional field defaults to null and params to an empty map, so a caller sets only what its
 * action needs.
 */
data class ClientAction(
    val type: ClientActionType,
    val label: String,
    val confirm: Boolean,
    val page: String? = null,
    val params: Map<String, String> = emptyMap(),
    val text: String? = null,
    val toast: String? = null,
    val value: String? = null,
    val phone: String? = null,
    val method: String? = null,
    val target: String? = null,
    val shareType: String? = null,
    val orderNo: String? = null,
    val reportNo: String? = null,
    val licensePlateNo: String? = null,
    val reportType: String? = null,
)
