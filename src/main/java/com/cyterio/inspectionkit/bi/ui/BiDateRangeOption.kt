package com.cyterio.inspectionkit.bi.ui

import com.cyterio.inspectionkit.bi.domain.BiRelativeTimePreset

/** A date preset the date-range control lists, with its label. */
data class BiDateRangeOption(
    val preset: BiRelativeTimePreset,
    /** Display label, e.g. "最近 7 天". */
    val label: String,
)
