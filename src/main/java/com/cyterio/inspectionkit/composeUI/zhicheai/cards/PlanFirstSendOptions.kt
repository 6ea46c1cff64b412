/*
 * Two radio options write the first-send choice into firstSend; both share the locked flag, and
 * the immediately flag selects exactly one of them.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.cyterio.inspectionkit.apdm.domain.apdmSendingTimeText

import org.threeten.bp.ZonedDateTime

/** Choice between sending the first message immediately or at the next scheduled slot. */
@Composable
internal fun FlowRowScope.PlanFirstSendOptions(
    immediately: Boolean,
    locked: Boolean,
    nextSendingAt: ZonedDateTime?,
    now: ZonedDateTime,
    firstSend: MutableState<String?>,
) {
    RadioOption("立即发送", immediately, locked) {
        firstSend.value = "immediately"
    }
    // Without a known next slot the label falls back to now, so the sending-time text is computed
    // against the current time itself.
    val next = nextSendingAt ?: now
    RadioOption(
        "按时段发送（${apdmSendingTimeText(next, now)}）",
        !immediately,
        locked,
    ) {
        firstSend.value = "as_scheduled"
    }
}
