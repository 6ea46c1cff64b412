/*
 * Reports the pager's page count as the number of metric pages, read again on each invoke.
 */
package com.cyterio.inspectionkit.composeUI.mine

private class AchievementsPageCount(
    private val pages: List<List<PerformanceMetric>>,
) : Function0<Int> {
    override fun invoke(): Int = pages.size
}
