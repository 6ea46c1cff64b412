/*
 * Renders a navigation-drawer entry for the AI assistant, shown only when store feature access
 * reports it enabled. The entry is a clickable row with an icon and a label whose opacity and
 * weight follow the selected flag. When a trial end time is present, it adds a trial badge and a
 * credit-balance line. That line loads its text once in a coroutine and stays hidden until a
 * balance string arrives.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import com.cyterio.inspectionkit.entitlements.ui.rememberAiTrialEndsAt
import com.cyterio.inspectionkit.entitlements.ui.rememberStoreFeatureAccess
import com.cyterio.inspectionkit.entitlements.ui.TrialBadge
import com.cyterio.inspectionkit.model.StoreFeature
import com.cyterio.inspectionkit.network.ai.AiAssistantRepository
import com.cyterio.inspectionkit.network.ai.formatAiCredits

import java.util.concurrent.CancellationException

@Composable
fun PrilevioAiDrawerItem(selected: Boolean, onClick: () -> Unit) {
    // Returning early emits nothing, so the drawer has no AI entry when access is disabled, and
    // the remembered values below are created only for enabled access.
    if (!rememberStoreFeatureAccess(StoreFeature.AiAssistant).enabled) return
    val trialEndsAt = rememberAiTrialEndsAt()
    // This remembered source is passed with a null indication, so tapping the row shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    Row(
        Modifier
            .fillMaxWidth(0.8f)
            .heightIn(min = 44.dp)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Unselected entries dim the icon and the title to 0.42 alpha, while a selected entry is
        // fully opaque.
        Icon(
            rememberVectorPainter(PrilevioAiIcons.messageCircle),
            contentDescription = "知车AI",
            Modifier
                .size(24.dp)
                .alpha(if (selected) 1f else 0.42f),
            tint = Color.White
        )
        Spacer(modifier = Modifier.width(22.dp))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    "知车AI",
                    color = Color.White,
                    fontSize = 18.sp,
                    modifier = Modifier.alpha(if (selected) 1f else 0.42f),
                    fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal
                )
                // A null trial end time means neither the badge nor the credit line is shown.
                if (trialEndsAt != null) {
                    TrialBadge(trialEndsAt, true)
                }
            }
            if (trialEndsAt != null) {
                AiTrialCreditsLabel()
            }
        }
    }
}

@Composable
private fun AiTrialCreditsLabel() {
    val credits = remember { mutableStateOf<String?>(null) }
    // Keyed on Unit, the effect runs once each time the label enters composition, so the balance
    // is not refreshed while it stays on screen.
    LaunchedEffect(Unit) {
        // Cancellation is rethrown so the coroutine stops when the label leaves composition. Any
        // other failure, or a null balance, leaves the text null.
        credits.value = try {
            AiAssistantRepository().getCreditBalance()
                ?.let { "剩余积分：${formatAiCredits(it.balance)}" }
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            null
        }
    }
    // While the text is null, whether still loading or after a failure, no line is drawn.
    credits.value?.let {
        Text(
            text = it,
            modifier = Modifier.padding(top = 2.dp).alpha(0.5f),
            color = Color.White,
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
