/*
 * Emits up to three buttons into the caller's FlowRow, which handles wrapping. The recommended-set
 * button takes its label and spinner from the BiDefaultSetState passed in, so the caller must
 * update that state to show progress.
 */
package com.cyterio.inspectionkit.bi.ui.list

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.bi.ui.components.BiButton
import com.cyterio.inspectionkit.bi.ui.components.BiButtonTone
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons

/**
 * 看板列表整页空状态的操作按钮：
 *  - 仅当 [offered] 为真时出现「使用推荐看板」主按钮；
 *  - 此时「问 AI 生成」降为次要按钮。
 */
@Composable
internal fun FlowRowScope.DashboardListEmptyActions(
    offered: Boolean,
    recommended: BiDefaultSetState,
    onUseRecommended: () -> Unit,
    onAskAi: () -> Unit,
    onCreate: () -> Unit,
) {
    if (offered) {
        // The label and loading flag both check for Creating, so they switch together. Any other
        // state shows the default label.
        BiButton(
            label = if (recommended == BiDefaultSetState.Creating) "正在创建…" else "使用推荐看板",
            icon = PrilevioAiIcons.layoutTemplate,
            tone = BiButtonTone.Primary,
            loading = recommended == BiDefaultSetState.Creating,
            onClick = onUseRecommended,
        )
    }
    // This button is Primary only when no recommended button comes before it.
    BiButton(
        label = "问 AI 生成第一张图表",
        icon = PrilevioAiIcons.sparkles,
        tone = if (offered) BiButtonTone.Secondary else BiButtonTone.Primary,
        onClick = onAskAi,
    )
    // This button is shown in every case and passes no tone, so it takes BiButton's default.
    BiButton(label = "新建看板", icon = PrilevioAiIcons.circlePlus, onClick = onCreate)
}
