/*
 * A flow collector that tries to load the next page of plan audience customers each time a value
 * arrives, ignoring the value itself. It reads the pending page cursor and the loading and failed
 * flags from shared Compose state. It then hands that cursor and all the delegates to
 * readCustomers, the same call ReloadAction uses.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.cyterio.inspectionkit.apdm.data.ApdmPlanAudienceListEntryDto
import com.cyterio.inspectionkit.apdm.data.ApdmPlanRepository

import kotlinx.coroutines.flow.FlowCollector

private class NextPageCollector(
    private val nextDelegate: MutableState<String?>,
    private val loadingDelegate: MutableState<Boolean>,
    private val failedDelegate: MutableState<Boolean>,
    private val repo: State<ApdmPlanRepository>,
    private val messageId: String,
    private val readingDelegate: MutableState<Boolean>,
    private val generationDelegate: MutableIntState,
    private val customersDelegate: MutableState<List<ApdmPlanAudienceListEntryDto>>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean): Unit {
        val next = nextValue(nextDelegate)
        // Skips when there is no next cursor, a load is in progress, or the last load failed;
        // while failed stays set, no page is requested here.
        if (next == null || loadingValue(loadingDelegate) || failedValue(failedDelegate)) {
            return
        }
        readCustomers(
            repo,
            messageId,
            readingDelegate,
            generationDelegate,
            loadingDelegate,
            failedDelegate,
            customersDelegate,
            nextDelegate,
            next,
        )
    }
}
