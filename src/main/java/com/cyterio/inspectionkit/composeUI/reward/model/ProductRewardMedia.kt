/*
 * Describes one media item; url and coverUrl may be null.
 */
package com.cyterio.inspectionkit.composeUI.reward.model

data class ProductRewardMedia(
    val cid: String = "",
    val type: String = "",
    val url: String? = null,
    val coverUrl: String? = null
)
