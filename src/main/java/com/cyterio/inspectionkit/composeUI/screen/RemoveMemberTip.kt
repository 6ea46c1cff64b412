/*
 * Ignores the members passed in and only shows a toast asking the user to remove members in the
 * message center.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.utils.ToastUtil

internal object RemoveMemberTip : (List<ChatDetailMember>) -> Unit {
    override fun invoke(it: List<ChatDetailMember>) {
        ToastUtil.showShort("请在消息中心移除成员")
    }
}
