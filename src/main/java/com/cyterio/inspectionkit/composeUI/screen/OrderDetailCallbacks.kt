package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.composeUI.ChildOrderCallbacks

/**
 * 订单详情回调集合
 * 统一管理所有子组件的回调函数
 */
data class OrderDetailCallbacks(
    val onUpdateOrder: () -> Unit = {},
    val onShowMediaTips: (String) -> Unit = {},
    val onOldIssue: () -> Unit = {},
    val onShareQrCode: () -> Unit = {},
    val onQuotation: () -> Unit = {},
    val onQuotationForm: () -> Unit = {},
    val onSettlementForm: () -> Unit = {},
    val onCallPhone: (String) -> Unit = {},
    val onDetailBtn: () -> Unit = {},
    val onServiceRecord: () -> Unit = {},
    val onCopyValue: (String) -> Unit = {},
    val onProduct: () -> Unit = {},
    val onProductManifestRoute: ((String) -> Unit)? = null,
    val onTaskProcess: () -> Unit = {},
    val onRollback: () -> Unit = {},
    val onShowTips: (String) -> Unit = {},
    val onPrivateChat: (Int, String) -> Unit = { _, _ -> },
    val onStartOrderConversation: () -> Unit = {},
    val toPreCheck: () -> Unit = {},
    val toDelivery: (String) -> Unit = {},
    val childOrderCallbacks: ChildOrderCallbacks = ChildOrderCallbacks(),
    // 权限标志
    val hasDialPermission: Boolean = false,
    val hasServiceRecordPermission: Boolean = true,
    val productSize: Int = 0,
    val isQuotationEnabled: Boolean = false
)
