/*
 * Parameterless callback with an empty body; calling it changes nothing.
 */
package com.cyterio.inspectionkit.composeUI.screen

private val InspectionScreenNoOpAction2: () -> Unit = {}
