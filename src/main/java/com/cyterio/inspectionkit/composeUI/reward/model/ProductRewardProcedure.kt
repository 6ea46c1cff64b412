/*
 * One procedure's optional name and type with its media list.
 */
package com.cyterio.inspectionkit.composeUI.reward.model

data class ProductRewardProcedure(
    val name: String? = null,
    val type: String? = null,
    val medias: List<ProductRewardMedia> = emptyList()
)
