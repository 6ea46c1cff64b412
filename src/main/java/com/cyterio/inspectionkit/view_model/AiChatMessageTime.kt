/*
 * Formats the current local time with the view model's shared message time formatter.
 */
package com.cyterio.inspectionkit.view_model

import org.threeten.bp.LocalTime

/**
 * 生成 AI 消息展示时间。
 */
internal object AiChatMessageTime : () -> String {

    override fun invoke(): String =
        LocalTime.now().format(AiChatViewModel.MESSAGE_TIME_FORMATTER)
}
