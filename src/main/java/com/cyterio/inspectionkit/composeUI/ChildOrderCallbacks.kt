package com.cyterio.inspectionkit.composeUI

import com.cyterio.inspectionkit.model.TaskInfo

/**
 * 子订单交互回调。
 */
data class ChildOrderCallbacks(
    /** 点击子单卡片 */
    val onDetailClick: (TaskInfo) -> Unit = {},
    /** 点击订单标签 */
    val onOrderTagClick: (TaskInfo) -> Unit = {},
)
