/*
 * Couples a result column with its integer index and an optional, nullable display format.
 */
package com.cyterio.inspectionkit.bi.domain.chart

import com.cyterio.inspectionkit.bi.domain.BiDisplayFormat
import com.cyterio.inspectionkit.bi.domain.BiResultColumn

data class BiColumnRef(
    val column: BiResultColumn,
    val index: Int,
    val format: BiDisplayFormat?,
)
