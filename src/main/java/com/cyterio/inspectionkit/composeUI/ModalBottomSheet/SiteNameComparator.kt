package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import com.cyterio.inspectionkit.model.ui.UIIssueStat
import java.text.Collator
import java.util.Locale
import kotlin.jvm.functions.Function2

// 按部位名的中文排序规则比较
private object SiteNameComparator : Function2<UIIssueStat, UIIssueStat, Int> {
    override fun invoke(p1: UIIssueStat, p2: UIIssueStat): Int {
        // Order follows Chinese-locale collation rather than raw character codes; equal site names
        // compare as zero.
        val collator = Collator.getInstance(Locale.CHINESE)
        return collator.compare(p1.siteName, p2.siteName)
    }
}
