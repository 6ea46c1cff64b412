/*
 * One KPI group entry: a required value string plus an optional name, color and format.
 */
package com.cyterio.inspectionkit.bi.domain

data class BiKpiGroupItem(
    val value: String,
    val name: String? = null,
    val color: BiColor? = null,
    val format: BiFormatSpec? = null,
)
