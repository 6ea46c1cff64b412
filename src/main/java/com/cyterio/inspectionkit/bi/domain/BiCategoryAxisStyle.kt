/*
 * Sets category-axis visibility, with optional label text and rotation defaulting to null.
 */
package com.cyterio.inspectionkit.bi.domain

data class BiCategoryAxisStyle(
    val show: Boolean,
    val label: String? = null,
    val labelRotate: Int? = null,
)
