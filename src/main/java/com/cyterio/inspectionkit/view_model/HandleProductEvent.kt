/*
 * Writes an Error event's message into the list state, keeping items and loading; any other event
 * is ignored.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.product.manager.TaskProductEvent

internal fun TaskDetailViewModel.handleProductEvent(event: TaskProductEvent) {
    if (event is TaskProductEvent.Error) {
        _productManifestListState.value = _productManifestListState.value.copy(errorMessage = event.message)
    }
}
