/*
 * Request body holding one required, non-null intention string.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

data class SetLeadIntentionRequest(
    val intention: String
)
