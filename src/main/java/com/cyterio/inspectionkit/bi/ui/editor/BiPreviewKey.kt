package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiCardQuery
import com.cyterio.inspectionkit.bi.domain.BiDashboardFilters

/**
 * The input that drives a preview run: the card spec together with the dashboard's filters,
 * so that a change to either one yields a different key.
 */
data class BiPreviewKey(val spec: BiCardQuery, val filters: BiDashboardFilters?)
