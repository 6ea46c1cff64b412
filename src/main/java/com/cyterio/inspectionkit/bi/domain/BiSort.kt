/*
 * Pairs a sort key string with an ascending or descending direction.
 */
package com.cyterio.inspectionkit.bi.domain

data class BiSort(val key: String, val dir: BiSortDirection)
