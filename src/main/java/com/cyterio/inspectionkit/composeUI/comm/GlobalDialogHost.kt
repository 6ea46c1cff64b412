/*
 * Renders whatever dialog GlobalDialogManager currently holds, in one of three forms: custom
 * composable content, an option sheet when options exist, or a styled confirm or input dialog
 * otherwise. Each button and dismiss callback first clears the manager's state and then forwards
 * to the caller's handler.
 */
@file:JvmName("GlobalDialogManagerKt")

package com.cyterio.inspectionkit.composeUI.comm

import androidx.compose.runtime.Composable

@Composable
fun GlobalDialogHost() {
    // This reads a mutableStateOf value, so the host recomposes whenever show or dismiss changes
    // it. When the value is null, nothing is rendered.
    val dialogData = GlobalDialogManager.dialogData
    dialogData?.let {
        // Custom content takes priority and gets no callbacks here, so it must close itself
        // through the manager.
        if (it.customContent != null) {
            it.customContent.invoke()
        } else if(it.options.isNotEmpty()) {
            // Chosen only when options exist. A tap passes the selected option's name to
            // onConfirm.
            IOSSheetDialog(
                it.title,
                it.content,
                it.options,
                onDismiss = {
                    GlobalDialogManager.dismiss()
                    it.onCancel.invoke()
                },
                onClick = { option ->
                    GlobalDialogManager.dismiss()
                    it.onConfirm.invoke(option.name)
                }
            )
        } else {
            // Outside taps are set not to dismiss, and a null cancelText is replaced with an empty
            // string.
            IOSStyleDialog(
                content = it.content,
                title = it.title, // 标题
                isInput = it.isInput,
                inputInitialValue = it.inputInitialValue,
                inputPlaceholder = it.inputPlaceholder,
                inputMaxLength = it.inputMaxLength,
                errorMsg = it.errorMsg,
                confirmText = it.confirmText, // 确认按钮文字
                cancelText = it.cancelText ?: "", // 取消按钮文字
                cancelColor = it.cancelColor,
                confirmColor = it.confirmColor,
                dismissOnClickOutside = false,
                onCancel = {
                    GlobalDialogManager.dismiss()
                    it.onCancel.invoke()
                },
                onConfirm = { value ->
                    GlobalDialogManager.dismiss()
                    it.onConfirm.invoke(value)
                }
            )
        }
    }
}
