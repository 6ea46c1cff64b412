package com.cyterio.inspectionkit.product.manager

/**
 * One-shot notices from TaskProductManager to its observers: a failed load or manifest change,
 * with the message to show.
 */
sealed interface TaskProductEvent {
    data class Error(val message: String) : TaskProductEvent
}
