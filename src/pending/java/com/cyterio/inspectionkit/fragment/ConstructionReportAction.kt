/*
 * Callback with no arguments that opens the fragment's construction report through taskVM.
 */
package com.cyterio.inspectionkit.fragment

internal class ConstructionReportAction(
    private val fragment: TechCarDetailFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.taskVM.toConstructionReport()
    }
}
