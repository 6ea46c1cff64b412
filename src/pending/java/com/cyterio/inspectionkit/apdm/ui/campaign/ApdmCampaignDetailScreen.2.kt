package com.cyterio.inspectionkit.apdm.ui.campaign

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignDetailResultDto
import com.cyterio.inspectionkit.apdm.domain.ApdmCampaignAction
import com.cyterio.inspectionkit.apdm.domain.ApdmCampaignKindLabels
import com.cyterio.inspectionkit.apdm.domain.apdmCampaignControls
import com.cyterio.inspectionkit.apdm.domain.apdmCampaignDates
import com.cyterio.inspectionkit.apdm.ui.components.ApdmStatusPill
import com.cyterio.inspectionkit.apdm.ui.components.ApdmTag
import com.cyterio.inspectionkit.apdm.ui.components.apdmPressable
import com.cyterio.inspectionkit.apdm.ui.components.bottomBorder
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import com.cyterio.inspectionkit.composeUI.zhicheai.tint

// Header of the campaign detail: title row, status and kind tags with the control
// buttons, and the summary line.
@Composable
private fun DetailHeader(
    detail: ApdmCampaignDetailResultDto,
    sessionId: String?,
    working: ApdmCampaignAction?,
    onBack: () -> Unit,
    onConversation: () -> Unit,
    onControl: (ApdmCampaignAction) -> Unit,
) {
    val summary = detail.summary
    val canManage = detail.capabilities?.manageCampaign == true
    // Controls appear only when capabilities explicitly grant campaign management; missing
    // capabilities hide them all.
    val controls = if (canManage) apdmCampaignControls(summary.status) else emptyList()
    // An empty owner name counts as no owner, so the meta line never shows the label with nothing
    // after it.
    val owner = detail.ownerName?.takeIf { it.isNotEmpty() }
    // listOfNotNull drops a null date range or owner, while the channel label always stays last.
    // With no dates and no owner, the line reads just "私域营销"; with both, it reads "<dates> · 负责人
    // <name> · 私域营销".
    val metaParts = listOfNotNull(
        apdmCampaignDates(summary),
        owner?.let { "负责人 $it" },
        "私域营销",
    )
    // The status bar padding comes after the background, so the card colour fills behind the
    // status bar while the content starts below it.
    Column(
        Modifier
            .fillMaxWidth()
            .background(PrilevioAiColors.card)
            .bottomBorder()
            .padding(WindowInsets.statusBars.asPaddingValues())
            .padding(start = 16.dp, end = 16.dp, top = 10.dp, bottom = 14.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Box(
                Modifier.size(32.dp).apdmPressable(onClick = onBack, label = "返回"),
                contentAlignment = Alignment.Center,
            ) {
                Icon(PrilevioAiIcons.chevronLeft, null, Modifier.size(22.dp), tint = PrilevioAiColors.foreground)
            }
            // The weight lets the title take the width left after the back button and cut off with
            // an ellipsis on one line.
            Text(
                summary.title,
                Modifier.weight(1f),
                color = PrilevioAiColors.foreground,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The tags take the remaining width and wrap onto new rows, so the buttons on the
            // right keep their fixed size.
            FlowRow(Modifier.weight(1f), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                ApdmStatusPill(summary.status)
                // A kind with no label in the map is shown as its raw value.
                ApdmTag(ApdmCampaignKindLabels[summary.kind] ?: summary.kind, PrilevioAiColors.violet, true)
            }
            Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The conversation button appears only when a session id is present.
                if (sessionId != null) {
                    Box(
                        Modifier
                            .size(40.dp)
                            .apdmPressable(onClick = onConversation, label = "打开对话")
                            .clip(RoundedCornerShape(10.dp))
                            .background(PrilevioAiColors.primary),
                        contentAlignment = Alignment.Center,
                    ) { Icon(PrilevioAiIcons.sparkles, null, Modifier.size(20.dp), tint = Color.White) }
                }
                controls.forEach { control ->
                    val look = apdmControlLook(control)
                    val shape = RoundedCornerShape(10.dp)
                    // While any control is running, none of them is clickable.
                    val controlClick: (() -> Unit)? =
                        if (working != null) null else remember(onControl, control) { { onControl(control) } }
                    // While an action runs, every other control fades to 0.6 opacity and the
                    // running one stays fully opaque.
                    Box(
                        Modifier
                            .size(40.dp)
                            .apdmPressable(controlClick, 0.6f, control.label)
                            .alpha(if (working != null && working != control) 0.6f else 1f)
                            .clip(shape)
                            .background(PrilevioAiColors.card)
                            .border(1.dp, if (look.danger) tint(PrilevioAiColors.destructive, 0.4f) else PrilevioAiColors.border, shape),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Only the running control swaps its icon for a spinner, drawn in the same
                        // colour.
                        if (working == control) CircularProgressIndicator(Modifier.size(18.dp), color = look.color, strokeWidth = 2.dp)
                        else Icon(look.icon, null, Modifier.size(20.dp), tint = look.color)
                    }
                }
            }
        }
        Text(metaParts.joinToString(" · "), color = PrilevioAiColors.mutedForeground, fontSize = 12.sp)
    }
}
