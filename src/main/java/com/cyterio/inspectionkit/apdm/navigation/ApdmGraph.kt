package com.cyterio.inspectionkit.apdm.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.cyterio.inspectionkit.apdm.ui.campaign.ApdmCampaignDetailScreen
import com.cyterio.inspectionkit.apdm.ui.coupon.ApdmCouponRedemptionScreen
import com.cyterio.inspectionkit.apdm.ui.dashboard.ApdmDashboardScreen
import com.cyterio.inspectionkit.apdm.ui.imports.ApdmImportsScreen
import com.cyterio.inspectionkit.apdm.ui.wizard.ApdmCampaignWizardScreen
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.eulerNavigateArgs

/** An optional string argument: absent from the route, it arrives as null. */
private fun optional(name: String) = navArgument(name) {
    type = NavType.StringType
    nullable = true
    defaultValue = null
}

/**
 * The APDM pages in the host's graph, under the routes of [ApdmRoute]: the dashboard, a campaign's
 * detail, the campaign wizard (new or edit), coupon redemption and the customer imports.
 */
fun NavGraphBuilder.apdmGraph(navigator: PrilevioAiNavigator, onBack: () -> Unit) {
    composable(ApdmRoute.Dashboard) {
        ApdmDashboardScreen(navigator)
    }
    composable(
        route = ApdmRoute.CampaignPattern,
        arguments = listOf(
            navArgument(ApdmRoute.CampaignId) { type = NavType.StringType },
            optional(ApdmRoute.Tab),
            optional(ApdmRoute.Filter),
        ),
    ) { entry ->
        ApdmCampaignDetailScreen(navigator, entry.eulerNavigateArgs())
    }
    composable(ApdmRoute.WizardNew) {
        ApdmCampaignWizardScreen(campaignId = null, onBack = onBack, onImport = { navigator.openApdmImport() })
    }
    composable(
        route = ApdmRoute.WizardPattern,
        arguments = listOf(navArgument(ApdmRoute.CampaignId) { type = NavType.StringType }),
    ) { entry ->
        ApdmCampaignWizardScreen(
            campaignId = entry.eulerNavigateArgs()?.getString(ApdmRoute.CampaignId),
            onBack = onBack,
            onImport = { navigator.openApdmImport() },
        )
    }
    composable(
        route = ApdmRoute.CouponRedemptionPattern,
        arguments = listOf(optional(ApdmRoute.CouponCode)),
    ) { entry ->
        ApdmCouponRedemptionScreen(code = entry.eulerNavigateArgs()?.getString(ApdmRoute.CouponCode), onBack = onBack)
    }
    composable(
        route = ApdmRoute.ImportPattern,
        arguments = listOf(optional(ApdmRoute.ImportId)),
    ) { entry ->
        ApdmImportsScreen(importId = entry.eulerNavigateArgs()?.getString(ApdmRoute.ImportId), onBack = onBack)
    }
}
