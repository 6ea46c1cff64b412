/*
 * Shows a sample's outbound messages in a rounded muted box, plus a count of extra variants when
 * that count is positive, or one notice when no sample exists.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.apdm.data.ApdmCampaignDefinitionDto
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignPreviewSampleDto
import com.cyterio.inspectionkit.apdm.data.ApdmCouponCampaignSummaryDto
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.CardNotice

/** Preview of the sample's outbound messages, or a notice when no sample is available. */
@Composable
internal fun ColumnScope.PlanSampleContent(
    sample: ApdmCampaignPreviewSampleDto?,
    view: ApdmCampaignDefinitionDto,
    variants: Int,
    coupon: ApdmCouponCampaignSummaryDto?,
) {
    // The notice depends on whether view.variants, via orEmptyItems, is empty: if so it asks for
    // message copy, otherwise it says the preview can't be generated now and to check later.
    if (sample == null) {
        CardNotice(
            if (view.variants.orEmptyItems().isEmpty()) {
                "还没有消息文案。说说想对客户说什么，或让我写几条。"
            } else {
                "暂时生成不了消息预览，稍后再看一次。"
            }
        )
        // This early return also keeps the variant count from showing when there is no sample.
        return
    }

    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(PrilevioAiColors.muted)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Each outbound message is told whether a coupon summary exists; an empty outbound list
        // still draws the empty box.
        sample.outbound.forEach { OutboundMessage(it, coupon != null) }
    }
    if (variants > 0) {
        Text(
            "另有 $variants 条文案轮流发送",
            color = PrilevioAiColors.mutedForeground,
            fontSize = 11.sp,
        )
    }
}
