/*
 * Composable content for the animated submit button, pinned to the bottom center of the enclosing
 * box. It picks the button label from the view model's view type and builds or reuses a remembered
 * click handler through the composer. It then renders an ElevationButton with that handler. The
 * handler is a SubmitAction built from the action callback, the UI state and the set of subject
 * indices being assigned, so the button itself holds no order logic.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.cyterio.inspectionkit.composeUI.comm.ElevationButton
import com.cyterio.inspectionkit.model.types.OrderActionType
import com.cyterio.inspectionkit.model.ui.OrderAction
import com.cyterio.inspectionkit.model.ui.OrderUIState
import com.cyterio.inspectionkit.view_model.OrderViewModel

@Suppress("LocalVariableName", "LocalVariableName")
private class SubmitButtonContent(
    private val boxScope: BoxScope,
    private val vm: OrderViewModel,
    private val uiState: State<OrderUIState>,
    private val onAction: (OrderAction) -> Unit,
    private val assigningSubjectIndices: MutableState<Set<Int>>
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    override fun invoke(
        scope: AnimatedVisibilityScope,
        composer: Composer,
        changed: Int
    ) {
        // Trace markers are emitted only while a trace is active, and this start is paired with
        // the end check after the button.
        if (isTraceInProgress()) {
            traceEventStart(
                -1809342070,
                changed,
                -1,
                "com.cyterio.inspectionkit.composeUI.screen.creation.OrderCreationScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CreateOrderScreen.kt:420)"
            )
        }
        // align is a BoxScope extension, so it must run with the captured box scope as receiver to
        // place the button at the bottom center.
        val modifier: Modifier =
            with(boxScope) { Modifier.align(Alignment.Companion.BottomCenter) }
        // Only the creation view type gets the first label; every other view type gets the second.
        val text: String =
            if (vm.viewType == OrderActionType.creation) "下一步" else "更新工单"
        // The remembered handler sits in its own replaceable group, which must be closed before
        // the button is emitted.
        composer.startReplaceableGroup(1390343687)
        // The click handler is remembered and only rebuilt when the UI state or the action callback changes.
        val invalid: Boolean = composer.changed(uiState) or composer.changedInstance(onAction)
        val action: (OrderAction) -> Unit = onAction
        val state: State<OrderUIState> = uiState
        val indices: MutableState<Set<Int>> = assigningSubjectIndices
        // Composer.Empty means nothing has been stored in this slot yet, as on the first
        // composition.
        var value: Any? = composer.rememberedValue()
        // The handler is rebuilt on the first run or when an input changed, then stored so
        // unchanged recompositions reuse the same instance.
        if (invalid || value === Composer.Companion.Empty) {
            value = SubmitAction(action, state, indices)
            composer.updateRememberedValue(value)
        }
        @Suppress("UNCHECKED_CAST")
        val onClick: () -> Unit = value as Function0<Unit>
        composer.endReplaceableGroup()
        ElevationButton(modifier, text, onClick, null, composer, 0, 8)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
