/*
 * Shows a bottom panel for editing the BI dashboard's time range, either as a rolling "last N"
 * window or as fixed start and end dates. The caller supplies the visibility flag and the current
 * range. Both field groups get the same range and onPick callback, so either one can report a new
 * BiTimeRange to the caller. The Done button and the panel's own dismissal both call only onClose
 * and pass no range.
 */
package com.cyterio.inspectionkit.bi.ui.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.cyterio.inspectionkit.apdm.ui.components.ApdmBottomPanel
import com.cyterio.inspectionkit.apdm.ui.components.ApdmPanelHeight
import com.cyterio.inspectionkit.bi.domain.BiTimeRange
import com.cyterio.inspectionkit.bi.ui.components.BiButton
import com.cyterio.inspectionkit.bi.ui.components.BiButtonTone
import com.cyterio.inspectionkit.bi.ui.editor.AbsoluteRangeFields
import com.cyterio.inspectionkit.bi.ui.editor.RollingRangeFields
import com.cyterio.inspectionkit.composeUI.charts.bi.rememberBiRpx
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors

/**
 * BI 看板的自定义日期范围底部面板。
 *
 * 包含滚动式（最近 N …）与指定起止日期两套范围编辑。
 */
@Composable
fun DateRangePanel(
    visible: Boolean,
    range: BiTimeRange?,
    onPick: (BiTimeRange) -> Unit,
    onClose: () -> Unit,
) {
    // All spacing and font sizes below go through rpx, so the panel scales the same way as the
    // rest of the BI UI.
    val rpx = rememberBiRpx()
    // FitContent lets the sheet take the height of the column below rather than a fixed height.
    ApdmBottomPanel(
        visible = visible,
        onClose = onClose,
        height = ApdmPanelHeight.FitContent,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(rpx.dp(24)),
            verticalArrangement = Arrangement.spacedBy(rpx.dp(14)),
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(rpx.dp(4))) {
                Text(
                    "自定义日期范围",
                    color = PrilevioAiColors.foreground,
                    fontSize = rpx.sp(15),
                    fontWeight = FontWeight.Medium,
                )
                Text(
                    "「最近」会随时间滚动；指定日期则固定不变。",
                    color = PrilevioAiColors.mutedForeground,
                    fontSize = rpx.sp(12),
                )
            }

            // While the panel is hidden, the editors are removed from composition, so any state
            // they remember does not carry over to the next opening.
            if (visible) {
                // Rolling fields come first, and the absolute fields follow below them.
                RollingRangeFields(range, onPick)
                AbsoluteRangeFields(range, onPick)
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
            ) {
                // Done passes no range, so only picks already sent through onPick take effect.
                BiButton(
                    label = "完成",
                    tone = BiButtonTone.Primary,
                    onClick = onClose,
                )
            }
        }
    }
}
