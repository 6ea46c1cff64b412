/*
 * Flags the task as finished by setting taskFinished to true.
 */
package com.cyterio.inspectionkit.view_model

internal fun TaskDetailViewModel.markTaskFinished() {
    taskFinished.value = true
}
