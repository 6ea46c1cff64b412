/*
 * Orders two issue stats by site name with locale-aware collation, returning negative, zero or
 * positive.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import com.cyterio.inspectionkit.model.ui.UIIssueStat
import java.text.Collator
import java.util.Locale
import kotlin.jvm.functions.Function2

// 按部位名的中文排序规则比较
private object SiteNameComparator : Function2<UIIssueStat, UIIssueStat, Int> {
    override fun invoke(first: UIIssueStat, second: UIIssueStat): Int {
        // Fetched anew on every comparison, so once per pair compared during a sort.
        val collator = Collator.getInstance(Locale.CHINESE)
        return collator.compare(first.siteName, second.siteName)
    }
}
