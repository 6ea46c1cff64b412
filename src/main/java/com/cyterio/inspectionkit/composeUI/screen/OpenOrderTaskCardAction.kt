/*
 * Turns an order number into a coroutine on the supplied scope that loads and opens the order's
 * task card, so invoke returns at once.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.content.Context
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.view_model.ChatConversationTaskCardItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class OpenOrderTaskCardAction(
    private val scope: CoroutineScope,
    private val apiService: ApiService,
    private val context: Context,
    private val onOpenTaskCard: Function1<ChatConversationTaskCardItem, Unit>,
) : Function1<String, Unit> {
    override fun invoke(orderNo: String) {
        // The job is a child of scope, so cancelling that scope also stops a pending load, its
        // toast and its callback.
        scope.launch { loadOrderTaskCard(apiService, orderNo, context, onOpenTaskCard) }
    }
}
