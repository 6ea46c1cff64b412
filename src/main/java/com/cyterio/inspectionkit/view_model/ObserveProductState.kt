/*
 * Applies each emitted manager state through applyProductState; it suspends while collecting, so
 * run it in its own coroutine.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.product.manager.TaskProductManager
import kotlinx.coroutines.flow.collectLatest

internal suspend fun TaskDetailViewModel.observeProductState(manager: TaskProductManager) {
    manager.state.collectLatest { state ->
        applyProductState(state)
    }
}
