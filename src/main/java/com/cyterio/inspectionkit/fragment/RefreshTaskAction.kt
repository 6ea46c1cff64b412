/*
 * Zero-argument action that asks the task detail fragment to refresh its task.
 */
package com.cyterio.inspectionkit.fragment

public class RefreshTaskAction(
    private val fragment: TaskDetailFragment,
): () -> Unit {
    override fun invoke() {
        fragment.refreshTask()
    }
}
