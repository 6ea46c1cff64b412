/*
 * Turns an issue stat into a single underscore-joined string.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import com.cyterio.inspectionkit.model.ui.UIIssueStat

// 列表项 key：部位名_检测结果_严重等级
private object SiteStatLabel : (UIIssueStat) -> String {
    override fun invoke(stat: UIIssueStat): String {
        // Site A, result X, level 2 gives A_X_2.
        return "${stat.siteName}_${stat.inspectionResult}_${stat.severityLevel}"
    }
}
