/*
 * Accepts a task detail Error; invoke takes no action on it.
 */
package com.cyterio.inspectionkit.view_model

class TaskDetailError {
    operator fun invoke(error: Error) {
    }
}
