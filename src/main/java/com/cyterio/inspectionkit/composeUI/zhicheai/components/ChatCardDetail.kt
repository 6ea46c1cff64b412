package com.cyterio.inspectionkit.composeUI.zhicheai.components

/**
 * 详情的一项——label 为文案,[onClick] 为点击动作(由调用方注入)。
 */
data class ChatCardDetail(val label: String, val onClick: () -> Unit)
