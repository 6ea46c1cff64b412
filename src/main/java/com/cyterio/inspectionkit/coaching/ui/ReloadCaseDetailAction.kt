/*
 * Lets a click handler rerun the detail controller's load.
 */
package com.cyterio.inspectionkit.coaching.ui

internal class ReloadCaseDetailAction(private val controller: CaseDetailController) : () -> Unit {
    override fun invoke() = controller.reload()
}
