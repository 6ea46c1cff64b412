/*
 * Asks for confirmation before deactivating. Invoking with a provider id shows a dialog naming
 * providerName, and onDeactivate receives that id only from the dialog's confirm callback.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import com.cyterio.inspectionkit.composeUI.comm.DialogData
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogManager

internal class DeactivateProviderAction(
    private val providerName: String,
    private val onDeactivate: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(id: String) {
        GlobalDialogManager.show(DialogData("停用插件集成", "确定要停用${providerName}的插件集成吗？停用后相关数据同步将停止。", erpDanger, confirmText = "停用", onConfirm = { onDeactivate(id) }))
    }
}
