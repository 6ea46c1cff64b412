/*
 * Callback that, when invoked, only delegates to the task detail fragment's refreshTask.
 */
package com.cyterio.inspectionkit.fragment

public class RefreshTaskCallback(
    private val fragment: TaskDetailFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.refreshTask()
    }
}
