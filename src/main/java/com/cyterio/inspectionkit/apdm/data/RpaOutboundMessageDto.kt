/*
 * One outgoing message: a required kind, with every other field optional and null by default.
 */
package com.cyterio.inspectionkit.apdm.data

data class RpaOutboundMessageDto(
    val kind: String,
    val text: String? = null,
    val title: String? = null,
    val desc: String? = null,
    val url: String? = null,
    val path: String? = null,
    val thumbUrl: String? = null,
)
