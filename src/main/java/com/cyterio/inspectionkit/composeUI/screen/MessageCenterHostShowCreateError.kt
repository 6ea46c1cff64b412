/*
 * Failure callback that shows the throwable's message as a short toast. When the message is null,
 * it shows the fixed text instead.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.content.Context
import com.cyterio.inspectionkit.utils.ToastUtil

class MessageCenterHostShowCreateError(private val context: Context) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        ToastUtil.showShort(context, throwable.message ?: "私聊创建失败")
    }
}
