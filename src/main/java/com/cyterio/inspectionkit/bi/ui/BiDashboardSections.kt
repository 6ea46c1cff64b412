/*
 * Groups dashboard summaries into mine, shared and staff lists, with staff defaulting to empty.
 */
package com.cyterio.inspectionkit.bi.ui

import com.cyterio.inspectionkit.bi.domain.BiDashboardSummary

data class BiDashboardSections(
    val mine:   List<BiDashboardSummary>,
    val shared: List<BiDashboardSummary>,
    val staff:  List<BiDashboardSummary> = emptyList(),
)
