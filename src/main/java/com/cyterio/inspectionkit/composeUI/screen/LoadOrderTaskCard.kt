/*
 * Loads an order's detail card by order number, then passes it to the callback as a chat task
 * card, or shows a short toast if the load returned null.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.content.Context
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.view_model.ChatConversationTaskCardItem

internal suspend fun loadOrderTaskCard(
    apiService: ApiService,
    orderNo: String,
    context: Context,
    onOpenTaskCard: Function1<ChatConversationTaskCardItem, Unit>,
) {
    val order = loadOrderDetailCard(
        api = apiService,
        orderNo = orderNo
    )
    // Only the null case shows the toast, and onOpenTaskCard is not called then.
    if (order == null) {
        ToastUtil.showShort(context, "\u8ba2\u5355\u4fe1\u606f\u83b7\u53d6\u5931\u8d25")
    } else {
        onOpenTaskCard(order.toChatTaskCard())
    }
}
