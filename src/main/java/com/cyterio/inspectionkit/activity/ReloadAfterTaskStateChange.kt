/*
 * Suspending callback for task product state changes that ignores the state value. It reloads the
 * construction products and then reconciles automatic product confirmation.
 */
package com.cyterio.inspectionkit.activity

import com.cyterio.inspectionkit.product.manager.TaskProductState
import kotlin.Unit

internal class ReloadAfterTaskStateChange(
    private val activity: ConstJobDetailActivity
) : suspend (TaskProductState) -> Unit {
    override suspend fun invoke(state: TaskProductState) {
        activity.reloadConstructionProducts(false)
        activity.reconcileAutomaticProductConfirmation()
    }
}
