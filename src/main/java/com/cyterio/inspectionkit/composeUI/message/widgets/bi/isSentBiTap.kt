/*
 * True only for a Bi tap whose answer equals the sent answer. Any other kind of tap gives false.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import com.cyterio.inspectionkit.bi.domain.BiAnswer
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatTap

private fun isSentBiTap(tap: AiChatTap, sent: BiAnswer): Boolean {
    val hit = tap as? AiChatTap.Bi ?: return false
    return hit.answer == sent
}
