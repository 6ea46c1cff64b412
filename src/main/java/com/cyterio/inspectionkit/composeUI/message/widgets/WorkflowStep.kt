/*
 * Pairs a workflow step's key and label with its WorkflowStatus.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets

internal data class WorkflowStep(
    val key: String,
    val label: String,
    val status: WorkflowStatus
)
