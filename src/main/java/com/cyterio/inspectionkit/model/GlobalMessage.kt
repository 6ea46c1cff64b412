/*
 * Plain data holder for one global message with its call-to-action text and link.
 */
package com.cyterio.inspectionkit.model

data class GlobalMessage(
    val type: String,
    val title: String,
    val message: String,
    val thumbnail: String,
    val cta: String,
    val ctaUrl: String
)
