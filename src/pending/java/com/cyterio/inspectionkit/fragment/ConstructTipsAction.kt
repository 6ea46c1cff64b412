/*
 * Handles a chosen label: action[0] opens the construction report, structBtn finishes the
 * "constructions" mission, and any other label does nothing.
 */
package com.cyterio.inspectionkit.fragment

internal class ConstructTipsAction(
    private val action: Array<String>,
    private val fragment: TechCarDetailFragment,
    private val structBtn: String
) : (String) -> Unit {
    override fun invoke(it: String) {
        if (it == action[0]) {
            fragment.taskVM.toConstructionReport()
        } else if (it == structBtn) {
            fragment.taskVM.finishMission("constructions")
        }
    }
}
