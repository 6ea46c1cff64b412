/*
 * Action that shows a short toast asking the user to rename the group in the message center.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.utils.ToastUtil

internal object RenameGroupTip : () -> Unit {
    override fun invoke() {
        ToastUtil.showShort("请在消息中心修改群聊名称")
    }
}
