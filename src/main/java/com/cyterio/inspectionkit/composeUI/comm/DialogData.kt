/*
 * Describes one dialog as immutable data: texts and colors, optional input field settings,
 * options, custom composable content and cancel and confirm callbacks.
 */
package com.cyterio.inspectionkit.composeUI.comm

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Only content needs a value; both callbacks default to empty lambdas.
 */
data class DialogData(
    val title: String = "提示",
    val content: String,
    val confirmColor: Color = Colors.color333,
    val cancelColor: Color = Colors.color999,
    val confirmText: String = "确定",
    val cancelText: String? = "取消",
    val isInput:Boolean = false,
    val inputInitialValue: String="",
    val inputPlaceholder: String = "请输入",
    val inputMaxLength: Int = Int.MAX_VALUE,
    val errorMsg: String = "",
    val options: List<DialogOption> = emptyList(),
    val customContent:(@Composable () -> Unit)? = null,
    val onCancel:() -> Unit = {},
    val onConfirm:(String) -> Unit = {},
)
