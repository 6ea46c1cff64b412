package com.cyterio.inspectionkit.bi.domain

/**
 * As a data class, equality and hashing cover key, label and nullable cell.
 */
internal data class StageCell(val key: String, val label: String, val cell: Any?)
