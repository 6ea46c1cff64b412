/*
 * Parameterless callback with an empty body, so invoking it has no effect.
 */
package com.cyterio.inspectionkit.composeUI.screen

private val InspectionScreenNoOpAction: () -> Unit = {}
