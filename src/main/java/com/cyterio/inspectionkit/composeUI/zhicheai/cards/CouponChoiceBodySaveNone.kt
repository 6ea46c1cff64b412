/*
 * Saves a "none" choice with no coupon id and a fixed message, and must be called from a
 * coroutine.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import com.cyterio.inspectionkit.composeUI.zhicheai.chat.AiChatActions

internal suspend fun couponChoiceBodySaveNone(saver: CouponChoiceSaver, chat: AiChatActions) {
    saver.save(chat, "none", null, "这次不带优惠券，直接发送")
}
