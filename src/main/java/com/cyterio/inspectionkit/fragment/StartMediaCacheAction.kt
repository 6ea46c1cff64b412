/*
 * Opens the task media cache screen from the fragment's host activity; requireActivity throws if
 * the fragment is not attached.
 */
package com.cyterio.inspectionkit.fragment

import com.cyterio.inspectionkit.activity.TaskMediaCacheActivity

public class StartMediaCacheAction(
    private val fragment: TaskDetailFragment,
): () -> Unit {
    override fun invoke() {
        TaskMediaCacheActivity.startActivity(fragment.requireActivity())
    }
}
