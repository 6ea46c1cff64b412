/*
 * Passes a tapped chat task card and the activity's mActivity to the shared openMessageTaskCard
 * function, so the screen function handles the card there.
 */
package com.cyterio.inspectionkit.activity

import com.cyterio.inspectionkit.composeUI.screen.openMessageTaskCard
import com.cyterio.inspectionkit.view_model.ChatConversationTaskCardItem

private class MainActivityOpenMessageTaskCard(
    private val mainActivity: MainActivity
) : (ChatConversationTaskCardItem) -> Unit {
    override fun invoke(card: ChatConversationTaskCardItem) {
        openMessageTaskCard(mainActivity.mActivity, card)
    }
}
