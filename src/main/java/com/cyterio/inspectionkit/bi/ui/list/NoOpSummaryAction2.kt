/*
 * A second summary-taking action that discards its argument and does nothing.
 */
package com.cyterio.inspectionkit.bi.ui.list

import com.cyterio.inspectionkit.bi.domain.BiDashboardSummary

private class NoOpSummaryAction2 : (BiDashboardSummary) -> Unit { override fun invoke(summary: BiDashboardSummary) = Unit }
