package com.cyterio.inspectionkit.fragment

/**
 * Invoking passes the finish tap to the fragment's finishClick.
 */
public class FinishClickAction(
    private val fragment: TaskDetailFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.finishClick()
    }
}
