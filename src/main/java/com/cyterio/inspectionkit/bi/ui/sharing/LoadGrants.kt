/*
 * Suspends to fetch grant views from the given sharing source, returned unchanged.
 */
package com.cyterio.inspectionkit.bi.ui.sharing

import com.cyterio.inspectionkit.bi.domain.BiDashboardGrantView

internal suspend fun loadGrants(source: BiSharingSource): List<BiDashboardGrantView> = source.grants()
