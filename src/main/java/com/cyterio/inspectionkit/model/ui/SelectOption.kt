/*
 * Describes one selectable option as a serializable record whose only mutable property is
 * selected.
 */
package com.cyterio.inspectionkit.model.ui

import kotlinx.serialization.Serializable

/**
 * Properties with default values may be left out of the input when decoding.
 */
@Serializable
data class SelectOption(
    val id: String,
    val label: String,
    val defaultValue: String = "",
    var selected: Boolean = false,
    val remark: String = "",
    val value: String = ""
)
