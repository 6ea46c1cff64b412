/*
 * Holds the one global dialog in Compose state so that a host composable recomposes when it
 * changes. show stores the data and sets isShowing, and dismiss clears both. showTips sets only
 * the data, so isShowing keeps its previous value. showCountdownTips builds a custom dialog whose
 * timer and buttons close it only while it is still the current dialog.
 */
package com.cyterio.inspectionkit.composeUI.comm

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import kotlinx.coroutines.delay

/**
 * 1.显示 show
 * 2.隐藏 dismiss
 * 3.显示提示消息 Tips
 * 4.显示提示消息隐藏 Tips
 */
object GlobalDialogManager {

    // 定义Compose的状态管理，支持重组
    private val dialogDataState = mutableStateOf<DialogData?>(null)

    /**
     * The setter is private, so only show, showTips and dismiss can replace the current dialog.
     */
    var dialogData: DialogData?
        get() = dialogDataState.value
        private set(value) {
            dialogDataState.value = value
        }

    private val isShowingState = mutableStateOf(false)

    var isShowing: Boolean
        get() = isShowingState.value
        set(value) {
            isShowingState.value = value
        }

    fun show(data: DialogData) {
        isShowing = true
        dialogData = data
    }

    fun showTips(msg:String) {
        dialogData = DialogData(
            content = msg
        )
    }

    /**
     * 显示倒计时提示（倒计时到零后自动关闭）
     * @param msg 提示内容
     * @param title 标题（默认“提示”）
     * @param seconds 倒计时初始秒数（默认15）
     */
    fun showCountdownTips(msg: String, title: String = "提示", seconds: Int = 15) {
        // 提前声明，用于闭包判断
        lateinit var data: DialogData
        // data is declared lateinit so the lambda can compare against the very object passed to
        // show. If a newer dialog has replaced it, the == check fails and the newer dialog stays
        // open.
        data = DialogData(
            title = title,
            content = msg,
            customContent = {
                var left by remember { mutableIntStateOf(seconds) }
                LaunchedEffect(Unit) {
                    // With seconds = 15, the loop waits fifteen one-second steps, and the label
                    // counts from 15s down to 0s before closing. With seconds at zero or less, the
                    // loop is skipped and the dialog closes at once.
                    while (left > 0) {
                        delay(1000)
                        left--
                    }
                    // 只有当前弹窗还是该对象才关闭
                    if (dialogData == data) dismiss()
                }
                IOSStyleDialog(
                    content = msg,
                    title = title,
                    confirmText = "知道了(${left}s)",
                    cancelText = "",
                    confirmColor = Colors.colorBlue,
                    dismissOnClickOutside = false,
                    onCancel = { if (dialogData == data) dismiss() },
                    onConfirm = { if (dialogData == data) dismiss() }
                )
            }
        )
        show(data)
    }

    /**
     * Clearing dialogData makes the host render nothing on its next recomposition.
     */
    fun dismiss() {
        isShowing = false
        dialogData = null
    }
}
