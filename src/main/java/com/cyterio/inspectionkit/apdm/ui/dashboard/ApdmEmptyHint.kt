/*
 * Shows a muted one-line message when the current campaign tab has nothing to list, picking the
 * wording from the shared tab state.
 */
package com.cyterio.inspectionkit.apdm.ui.dashboard

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors

/** 当前 Tab 无活动时的空提示（进行中 vs 已结束两种文案）。 */
@Composable
fun LazyItemScope.ApdmEmptyHint(tab: MutableState<String>) {
        // Only the exact key "running" selects the running-tab wording, and "ended" or any other
        // value falls through to the ended-tab message.
        val msg = if (tab.value == "running") "现在没有进行中的活动" else "这段时间没有结束的活动"
        // The two chained paddings add up to 24dp above the text and 12dp below it.
        Text(
                msg,
                Modifier.padding(top = 12.dp).padding(vertical = 12.dp),
                color = PrilevioAiColors.mutedForeground,
                fontSize = 13.sp
        )
}
