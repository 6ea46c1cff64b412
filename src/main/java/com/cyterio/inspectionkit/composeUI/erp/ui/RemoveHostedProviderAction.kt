/*
 * Asks for confirmation before removing a hosted integration, with a dialog naming providerName
 * that warns order sync stops and a new login is needed. onRemoveHosted gets the id only on
 * confirm.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import com.cyterio.inspectionkit.composeUI.comm.DialogData
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogManager

internal class RemoveHostedProviderAction(
    private val providerName: String,
    private val onRemoveHosted: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(id: String) {
        GlobalDialogManager.show(DialogData("解除云端托管集成", "确定要解除${providerName}的云端托管集成吗？解除后将停止订单同步，需要重新登录才能恢复。", erpDanger, confirmText = "解除集成", onConfirm = { onRemoveHosted(id) }))
    }
}
