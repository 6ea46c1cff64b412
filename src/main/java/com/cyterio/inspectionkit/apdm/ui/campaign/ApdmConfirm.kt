package com.cyterio.inspectionkit.apdm.ui.campaign

/** 操作二次确认弹窗载体；[destructive] 标记危险操作。 */
data class ApdmConfirm(
    val title: String,
    val message: String,
    val confirmText: String = "确定",
    val destructive: Boolean = false,
    val onConfirm: () -> Unit
)
