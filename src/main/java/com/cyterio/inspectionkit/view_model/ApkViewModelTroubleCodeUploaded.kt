/*
 * Shows a short toast once trouble codes have been uploaded.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.utils.ToastUtil

internal suspend fun notifyTroubleCodeUploaded() {
    ToastUtil.showShort("故障码已上传")
}
