/*
 * Three-string value type with data-class equality, hashing and copy.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets

internal data class WorkflowStepSpec(
    val key: String,
    val alias: String,
    val label: String,
)
