package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiAxisSide
import com.cyterio.inspectionkit.bi.domain.BiSeriesType

/**
 * The per-series look. Each field is nullable and defaults to null, meaning it is left unset.
 */
data class BiSeriesLook(val `as`: BiSeriesType? = null, val axis: BiAxisSide? = null)
