package com.cyterio.inspectionkit.bi.ui.export

/**
 * Page count supplier for the export panel's pager: always two pages.
 */
internal object PagerPageCount : () -> Int {
    /**
     * Pages are indexed 0 and 1; scroll targets must stay within them.
     */
    override fun invoke(): Int = 2
}
