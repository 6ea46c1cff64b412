/*
 * Top bar content that shows a draft action, passing it the number of cached orders, only when
 * cached orders exist and the view model allows drafts. The action's callback opens the draft
 * order overlay. It takes the row scope, composer and change flags directly, in the Compose
 * calling form.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.cyterio.inspectionkit.model.ui.OrderUIState
import com.cyterio.inspectionkit.view_model.OrderViewModel

internal class TopBarDraftAction(private val vm: OrderViewModel, private val cachedOrderState: State<List<OrderUIState>>) : (RowScope, Composer, Int) -> Unit {
    override fun invoke(appTopBar: RowScope, composer: Composer, `$changed`: Int) {
        // When the tested change bits match and the composer is skipping, the whole body is
        // skipped.
        if ((`$changed` and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-52341763, `$changed`, -1, "com.cyterio.inspectionkit.composeUI.screen.creation.OrderCreationScreen.<anonymous>.<anonymous> (CreateOrderScreen.kt:332)")
            }

            // The list is read through the state on every run, so the count passed on follows the
            // current cached orders.
            if (!cachedOrder(cachedOrderState).isEmpty() && vm.allowsDrafts) {
                TopBarAction(cachedOrder(cachedOrderState).size, ShowDraftOrderOverlay(vm), composer, 0)
            }

            if (isTraceInProgress()) {
                traceEventEnd()
            }

        }
    }
}
