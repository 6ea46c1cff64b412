package com.cyterio.inspectionkit.bi.domain

/** Where [BiAnswer.Add] should put its cards. */
sealed class BiAddTarget {
    /** A brand-new dashboard, optionally named by [newDashboardName]. */
    data class New(val newDashboardName: String? = null) : BiAddTarget()

    /** An existing dashboard, identified by [dashboardId]. */
    data class Existing(val dashboardId: String) : BiAddTarget()
}
