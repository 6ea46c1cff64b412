/*
 * Pairs a dashboard id with its name; instances fill the candidates list of the choice widget
 * payload.
 */
package com.cyterio.inspectionkit.bi.domain

data class BiDashboardChoiceCandidate(val dashboardId: String, val name: String)
