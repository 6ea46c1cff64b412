/*
 * Click handler that sends one fixed chat message asking to use only the store's customer records.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import com.cyterio.inspectionkit.composeUI.zhicheai.chat.AiChatActions

internal class AudienceBodyOnlyStoreCustomers(private val chat: AiChatActions) : () -> Unit {
    override fun invoke() {
        send(chat, "只用门店的客户记录")
    }
}
