/*
 * Routes each manager event to handleProductEvent; it suspends while collecting, so launch it in
 * its own coroutine.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.product.manager.TaskProductManager
import kotlinx.coroutines.flow.collectLatest

internal suspend fun TaskDetailViewModel.observeProductEvents(manager: TaskProductManager) {
    manager.events.collectLatest { event ->
        handleProductEvent(event)
    }
}
