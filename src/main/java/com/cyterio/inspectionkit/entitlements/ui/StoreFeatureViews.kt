/*
 * Composables that turn the store entitlement state into UI. Both remember helpers collect
 * StoreEntitlements.repository.entitlements as Compose state, so callers recompose whenever
 * entitlements change, and pass the current value to the non-UI derivation functions.
 * StoreFeatureGate uses that access to choose between the caller's content and
 * FeatureNotEnabledScreen. TrialBadge draws a small pill label only when it is given a trial end
 * value, such as one from rememberAiTrialEndsAt.
 */
package com.cyterio.inspectionkit.entitlements.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.entitlements.StoreEntitlements
import com.cyterio.inspectionkit.entitlements.StoreFeatureAccess
import com.cyterio.inspectionkit.entitlements.aiTrialEndsAt
import com.cyterio.inspectionkit.entitlements.currentProductLine
import com.cyterio.inspectionkit.entitlements.featureNotEnabledMessage
import com.cyterio.inspectionkit.entitlements.storeFeatureAccessOf
import com.cyterio.inspectionkit.model.StoreFeature

@Composable
fun rememberStoreFeatureAccess(feature: StoreFeature): StoreFeatureAccess {
    // Reading the delegated value subscribes this composition, so a new entitlement set re-runs
    // storeFeatureAccessOf with it.
    val explicit by StoreEntitlements.repository.entitlements.collectAsState()
    return storeFeatureAccessOf(explicit, feature)
}

@Composable
fun rememberAiTrialEndsAt(productLine: String? = currentProductLine()): String? {
    val explicit by StoreEntitlements.repository.entitlements.collectAsState()
    return aiTrialEndsAt(explicit, productLine)
}

@Composable
fun FeatureNotEnabledScreen(
    feature: StoreFeature,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(40.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = featureNotEnabledMessage(feature),
            color = Color(0xFF999999),
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun StoreFeatureGate(
    feature: StoreFeature,
    content: @Composable () -> Unit
) {
    val access = rememberStoreFeatureAccess(feature)
    // Only the enabled flag decides which branch renders; any other fields of the access result
    // are not used here.
    if (access.enabled) {
        content()
    } else {
        FeatureNotEnabledScreen(feature)
    }
}

@Composable
fun TrialBadge(
    trialEndsAt: String?,
    onDark: Boolean = true,
    modifier: Modifier = Modifier
) {
    // A null end value means no badge and no layout space at all.
    if (trialEndsAt == null) return
    Box(
        modifier = modifier
            .padding(start = 8.dp)
            .background(
                color = if (onDark) Color(0x38FFFFFF) else Color(0xFFEFF6FF),
                shape = RoundedCornerShape(999.dp)
            )
            .padding(horizontal = 6.dp, vertical = 1.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = "试用中",
            color = if (onDark) Color.White else Color(0xFF2563EB),
            fontSize = 10.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
