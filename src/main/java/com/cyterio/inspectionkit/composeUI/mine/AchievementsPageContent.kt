/*
 * Renders one pager page by passing the metric list at index page to MetricGrid, so page must be a
 * valid index into pages.
 */
package com.cyterio.inspectionkit.composeUI.mine

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable

@Composable
private fun PagerScope.AchievementsPageContent(
    page: Int,
    pages: List<List<PerformanceMetric>>,
) {
    MetricGrid(metrics = pages[page])
}
