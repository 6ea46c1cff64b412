package com.cyterio.inspectionkit.bi.ui

/**
 * 卡片是否处于首位 / 尾位。
 */
internal data class BiCardMoves(val first: Boolean, val last: Boolean)
