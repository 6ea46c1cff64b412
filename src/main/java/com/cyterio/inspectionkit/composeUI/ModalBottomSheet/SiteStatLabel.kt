package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import com.cyterio.inspectionkit.model.ui.UIIssueStat

// 列表项 key：部位名_检测结果_严重等级
private object SiteStatLabel : (UIIssueStat) -> String {
    override fun invoke(p1: UIIssueStat): String {
        // Stats that match on site, result and level produce identical strings.
        return "${p1.siteName}_${p1.inspectionResult}_${p1.severityLevel}"
    }
}
