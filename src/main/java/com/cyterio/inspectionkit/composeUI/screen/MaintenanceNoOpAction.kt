/*
 * Parameterless callback with an empty body; invoking it does nothing.
 */
package com.cyterio.inspectionkit.composeUI.screen

private val MaintenanceNoOpAction: () -> Unit = {}
