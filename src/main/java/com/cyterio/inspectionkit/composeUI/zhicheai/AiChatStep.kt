package com.cyterio.inspectionkit.composeUI.zhicheai

/**
 * 步骤进度：label 为步骤名，total 为总数，done 为已完成数。
 */
data class AiChatStep(
    val label: String,
    val total: Int,
    val done: Int,
)
