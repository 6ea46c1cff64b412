package com.cyterio.inspectionkit.bi.ui

/**
 * 一轮助手对当前报告的改动结果。
 */
enum class BiChatOutcome { Changed, Undone }
