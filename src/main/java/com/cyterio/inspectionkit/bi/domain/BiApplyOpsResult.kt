/*
 * Bundles a dashboard view with the list of cards reported as added.
 */
package com.cyterio.inspectionkit.bi.domain

data class BiApplyOpsResult(val dashboard: BiDashboardView, val addedCards: List<BiAddedCard>)
