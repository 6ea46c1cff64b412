/*
 * Once the SMS share succeeds, shows a short toast and logs it.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.utils.ToastUtil

/**
 * 分享成功, 弹出成功提示, 记录日志
 */
internal suspend fun TaskDetailViewModel.onReportSharedBySms() {
    ToastUtil.showShort("已发送")
    logReportShare(2, 1)
}
