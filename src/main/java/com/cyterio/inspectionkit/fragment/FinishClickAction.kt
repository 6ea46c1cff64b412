/*
 * Wraps the fragment's finish-click handler as a no-argument callback object.
 */
package com.cyterio.inspectionkit.fragment

internal class FinishClickAction(
    private val receiver: TaskDetailFragment
) : () -> Unit {

    override fun invoke() {
        receiver.finishClick()
    }
}
