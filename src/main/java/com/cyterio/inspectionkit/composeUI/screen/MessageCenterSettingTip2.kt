/*
 * Same behavior as the other setting tip. It drops the boolean and toasts a hint to use the
 * message center settings.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.utils.ToastUtil

internal object MessageCenterSettingTip2 : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        ToastUtil.showShort("请在消息中心设置")
    }
}
