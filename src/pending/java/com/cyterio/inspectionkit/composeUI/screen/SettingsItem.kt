/*
 * Lazy-list item for two chat switches, mute and pin, separated by a thin inset line and preceded
 * by a 12 dp divider gap. Each switch reads its value from shared Compose state. Each also gets a
 * remembered handler that writes the new value back to that state and then calls the caller's
 * callback.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class SettingsItem(
    private val mutedState: MutableState<Boolean>,
    private val onMuteChange: (Boolean) -> Unit,
    private val pinnedState: MutableState<Boolean>,
    private val onPinChange: (Boolean) -> Unit,
) {
    @Composable
    fun LazyItemScope.invoke() {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(12.dp)
                .background(ChatDetailDivider),
        )
        // Reading .value during composition subscribes this item to the state, so the handler's
        // write recomposes the row with the new position.
        val muted: Boolean = mutedState.value
        // The handler is remembered with mutedState and onMuteChange as keys, so a new one is
        // built only when either of them changes.
        SettingSwitchRow(
            "消息免打扰",
            muted,
            remember(mutedState, onMuteChange) { MuteToggleHandler(onMuteChange, mutedState) },
        )
        // Only the start side is inset, so the line runs on to the end edge.
        HorizontalDivider(
            modifier = Modifier.padding(start = 22.dp),
            thickness = 0.5.dp,
            color = ChatDetailLine,
        )
        val pinned: Boolean = pinnedState.value
        // The pin row follows the mute row's pattern, with its handler keyed on pinnedState and
        // onPinChange.
        SettingSwitchRow(
            "置顶聊天",
            pinned,
            remember(pinnedState, onPinChange) { PinToggleHandler(onPinChange, pinnedState) },
        )
    }
}
