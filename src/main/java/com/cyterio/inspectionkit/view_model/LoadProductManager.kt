/*
 * Suspends until the manager's load() returns and adds no other behavior.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.product.manager.TaskProductManager

internal suspend fun TaskProductManager.loadProductManager() {
    load()
}
