package com.cyterio.inspectionkit.apdm.ui.campaign

/** 普通提示弹窗载体。 */
data class ApdmAlert(val title: String, val message: String)
