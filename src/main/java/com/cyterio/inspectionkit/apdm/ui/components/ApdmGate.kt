/*
 * Compose pieces for a feature-entry screen with no content yet: a top bar with a back chevron and
 * title, a centered empty-state block with icon, heading and hint, and a full page that stacks the
 * two. ApdmGatePage sets the status bar color, then places the bar above the empty state. It
 * passes one onBack callback to both, so the chevron and the back pill do the same thing. Presses
 * go through apdmPressable, and colors come from PrilevioAiColors.
 */
package com.cyterio.inspectionkit.apdm.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiStatusBar

/** 裸文本，无底卡片。 */
@Composable
fun ApdmBareText(text: String) {
    // Shows the text in the foreground color at 14sp, with no background or padding.
    Text(text = text, color = PrilevioAiColors.foreground, fontSize = 14.sp)
}

/**
 * 功能入口空态：大号图标 + 标题 + 一两句引导 + 可选「返回」药丸。
 *
 * [onBack] 为 null 时**不渲染返回按钮**。
 */
@Composable
fun ApdmGateEmptyState(
    title: String,
    description: String,
    onBack: (() -> Unit)?,
    modifier: Modifier = Modifier,
    icon: ImageVector = PrilevioAiIcons.megaphone,
) {
    Box(
        modifier = modifier.fillMaxSize().padding(horizontal = 32.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The 64dp bottom padding raises the centered group above the true vertical center of the
        // Box.
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.padding(bottom = 64.dp),
        ) {
            // The 72dp circle holds a 32dp icon, which leaves a 20dp colored ring on each side.
            Box(
                modifier = Modifier.size(72.dp).clip(CircleShape).background(PrilevioAiColors.secondary),
                contentAlignment = Alignment.Center,
            ) {
                // The null contentDescription makes the icon decorative, so only the texts below
                // carry meaning.
                Icon(
                    icon,
                    contentDescription = null,
                    modifier = Modifier.size(32.dp),
                    tint = PrilevioAiColors.primary,
                )
            }
            Spacer(Modifier.height(20.dp))
            Text(
                title,
                color = PrilevioAiColors.foreground,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = description,
                color = PrilevioAiColors.mutedForeground,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                lineHeight = 21.sp,
            )
            // When onBack is null, both the 28dp spacer and the pill are skipped, so the column
            // ends at the description.
            if (onBack != null) {
                Spacer(Modifier.height(28.dp))
                // Clip comes before background so the fill is rounded. apdmPressable comes before
                // padding, so it applies to the whole pill, including its 32dp by 10dp inset.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(20.dp))
                        .background(PrilevioAiColors.primary)
                        .apdmPressable(onBack, label = "返回")
                        .padding(horizontal = 32.dp, vertical = 10.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text("返回", color = PrilevioAiColors.primaryForeground, fontSize = 15.sp, fontWeight = FontWeight.Medium)
                }
            }
        }
    }
}

/** 功能入口页顶栏：返回 + 标题。 */
@Composable
fun ApdmGateTopBar(title: String, onBack: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().height(52.dp).background(PrilevioAiColors.background).padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The 40dp box gives the chevron a tap area larger than the icon, and it passes the same
        // "返回" label as the pill.
        Box(
            Modifier.size(40.dp).apdmPressable(onBack, label = "返回"),
            contentAlignment = Alignment.Center,
        ) {
            Icon(PrilevioAiIcons.chevronLeft, contentDescription = null, tint = PrilevioAiColors.foreground)
        }
        Text(title, color = PrilevioAiColors.foreground, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
    }
}

/** 功能入口页整页：顶栏标题 + 空态说明 + 返回。 */
@Composable
fun ApdmGatePage(pageTitle: String, title: String, description: String, onBack: () -> Unit) {
    PrilevioAiStatusBar(PrilevioAiColors.background, true)
    Column(
        modifier = Modifier.fillMaxSize().background(PrilevioAiColors.background).statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ApdmGateTopBar(pageTitle, onBack)
        // onBack is non-null here, so the page always shows the back pill as well as the top-bar
        // chevron.
        ApdmGateEmptyState(title, description, onBack)
    }
}
