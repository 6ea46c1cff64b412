/*
 * Closed set of dashboard screen states; only Ready carries data, so an exhaustive when needs no
 * else branch.
 */
package com.cyterio.inspectionkit.bi.ui.dashboard

import com.cyterio.inspectionkit.bi.domain.BiDashboardView

sealed class BiDashboardState {
    object Loading : BiDashboardState()
    object NotEnabled : BiDashboardState()
    data class Ready(val dashboard: BiDashboardView) : BiDashboardState()
    object Missing : BiDashboardState()
    object Failed : BiDashboardState()
}
