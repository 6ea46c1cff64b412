/*
 * Parameterless callback with an empty body, so calls have no effect.
 */
package com.cyterio.inspectionkit.composeUI.screen

private val MaintenanceNoOpAction2: () -> Unit = {}
