/*
 * A callable that launches a customer read in the given coroutine scope and returns at once.
 * Unlike NextPageCollector, it applies no guard. The current cursor is passed straight to
 * readCustomers, even when it is null, along with the same shared state delegates.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.cyterio.inspectionkit.apdm.data.ApdmPlanAudienceListEntryDto
import com.cyterio.inspectionkit.apdm.data.ApdmPlanRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ReloadAction(
    private val scope: CoroutineScope,
    private val nextDelegate: MutableState<String?>,
    private val repo: State<ApdmPlanRepository>,
    private val messageId: String,
    private val readingDelegate: MutableState<Boolean>,
    private val generationDelegate: MutableIntState,
    private val loadingDelegate: MutableState<Boolean>,
    private val failedDelegate: MutableState<Boolean>,
    private val customersDelegate: MutableState<List<ApdmPlanAudienceListEntryDto>>,
) : () -> Unit {
    /**
     * Invoking the action and calling launchRead have the same effect, and each call launches a
     * new coroutine.
     */
    override fun invoke(): Unit {
        launchRead()
    }

    fun launchRead(): Unit {
        scope.launch {
            // The cursor is read inside the coroutine, so it reflects the state when the coroutine
            // runs, not when the action was built.
            val src = nextValue(nextDelegate)
            readCustomers(
                repo,
                messageId,
                readingDelegate,
                generationDelegate,
                loadingDelegate,
                failedDelegate,
                customersDelegate,
                nextDelegate,
                src,
            )
        }
    }
}
