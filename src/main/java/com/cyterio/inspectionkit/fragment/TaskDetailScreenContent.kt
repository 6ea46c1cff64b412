/*
 * Wraps the task detail Compose screen for the fragment; Content passes the fragment's view model,
 * callbacks and conversation events straight through.
 */
package com.cyterio.inspectionkit.fragment

import androidx.compose.runtime.Composable

import com.cyterio.inspectionkit.composeUI.screen.TaskDetailScreen

public class TaskDetailScreenContent(
    private val fragment: TaskDetailFragment,
) {
    @Composable
    public fun Content() {
        TaskDetailScreen(fragment.taskVM, fragment.callBacks, fragment.startOrderConversationEvents)
    }
}
