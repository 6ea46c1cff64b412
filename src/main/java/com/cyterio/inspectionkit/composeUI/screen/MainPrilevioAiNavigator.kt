/*
 * Implements the AI feature's navigator by turning each request into an action on the shared
 * NavHostController or on host-supplied state. Tab-level screens go through selectMainDestination
 * together with the onDestinationSelected callback. Feature screens go through navigateEuler with
 * a set of route patterns, a concrete route built by ApdmRoute or BiRoute, and a bundle holding
 * the same argument values. A few requests act on the back stack directly. Drawer visibility is
 * shared with the host through drawerOpen, and creating an order is handed to onCreateOrderClick.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState
import androidx.core.os.bundleOf
import androidx.navigation.NavHostController

import com.cyterio.inspectionkit.apdm.navigation.ApdmRoute
import com.cyterio.inspectionkit.bi.navigation.BiRoute
import com.cyterio.inspectionkit.coaching.navigation.CoachingScreen
import com.cyterio.inspectionkit.coaching.navigation.navigateCoaching
import com.cyterio.inspectionkit.composeUI.zhicheai.home.AiWorkshopToolKind
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.AiChatRouteParams
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.navigateAiChat
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.navigateEuler
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.replaceCurrent

internal class MainPrilevioAiNavigator(
    private val navController: NavHostController,
    private val onDestinationSelected: (MainDestination) -> Unit,
    private val drawerOpen: MutableState<Boolean>,
    private val onCreateOrderClick: () -> Unit,
) : PrilevioAiNavigator {
    /**
     * Tab destinations, here and in openInbox, openLeads and three of the workshop kinds, pass the
     * host callback along with the controller instead of navigating by route string.
     */
    override fun openAiHome() = selectMainDestination(navController, onDestinationSelected, MainDestination.AiHome)

    /**
     * All three ids are optional and are forwarded unchanged in AiChatRouteParams; this method
     * does no null or blank checks of its own.
     */
    override fun openAiChat(sessionId: String?, bundleId: String?, requestId: String?) {
        navigateAiChat(
            navController = navController,
            params = AiChatRouteParams(
                sessionId = sessionId,
                bundleId = bundleId,
                requestId = requestId,
            ),
        )
    }

    override fun openCoaching(screen: CoachingScreen) = navController.navigateCoaching(screen)

    /**
     * Each navigateEuler call gets a set of route patterns, the concrete route and an argument
     * bundle; for screens without arguments the pattern and the route are the same literal and the
     * bundle is empty.
     */
    override fun openPosterStudio() = navigateEuler(
        navController = navController,
        routePatterns = setOf("ai/posters"),
        route = "ai/posters",
        args = bundleOf(),
    )

    override fun openApdmDashboard() = navigateEuler(navController, setOf("apdm"), "apdm", bundleOf())

    /**
     * The bundle mirrors the placeholders in the pattern and keeps null entries, e.g.
     * openApdmCampaign("42", null, null) bundles campaignId "42" with tab and filter both null.
     */
    override fun openApdmCampaign(campaignId: String, tab: String?, filter: String?) = navigateEuler(
        navController = navController,
        routePatterns = setOf("apdm/campaigns/{campaignId}?tab={tab}&filter={filter}"),
        route = ApdmRoute.campaign(campaignId, tab, filter),
        args = bundleOf("campaignId" to campaignId, "tab" to tab, "filter" to filter),
    )

    /**
     * Both the bare pattern and the id-carrying pattern are passed because campaignId may be null,
     * and ApdmRoute.wizard builds the route from that value.
     */
    override fun openApdmCampaignWizard(campaignId: String?) = navigateEuler(
        navController = navController,
        routePatterns = setOf("apdm/campaigns/wizard", "apdm/campaigns/wizard/{campaignId}"),
        route = ApdmRoute.wizard(campaignId),
        args = bundleOf("campaignId" to campaignId),
    )

    override fun openApdmImport(importId: String?) = navigateEuler(
        navController = navController,
        routePatterns = setOf("apdm/imports?importId={importId}"),
        route = ApdmRoute.import(importId),
        args = bundleOf("importId" to importId),
    )

    /**
     * As with the wizard, patterns with and without a code are passed because code is optional.
     */
    override fun openApdmCouponRedemption(code: String?) = navigateEuler(
        navController = navController,
        routePatterns = setOf("apdm/coupon-redemption", "apdm/coupon-redemption?code={code}"),
        route = ApdmRoute.couponRedemption(code),
        args = bundleOf("code" to code),
    )

    override fun openBiHome() = navigateEuler(navController, setOf("bi"), "bi", bundleOf())

    override fun openBiDashboards() = navigateEuler(navController, setOf("bi/dashboards"), "bi/dashboards", bundleOf())

    override fun openBiExports() = navigateEuler(navController, setOf("bi/exports"), "bi/exports", bundleOf())

    override fun openBiDatasets() = navigateEuler(navController, setOf("bi/datasets"), "bi/datasets", bundleOf())

    override fun openBiDataset(datasetRef: String) = navigateEuler(
        navController = navController,
        routePatterns = setOf("bi/datasets/{datasetRef}"),
        route = BiRoute.dataset(datasetRef),
        args = bundleOf("datasetRef" to datasetRef),
    )

    /**
     * Uses replaceCurrent with only a route string, without the pattern set or argument bundle
     * that openBiDashboard sends.
     */
    override fun replaceBiDashboard(dashboardId: String) {
        navController.replaceCurrent(BiRoute.dashboard(dashboardId))
    }

    override fun replaceBiDashboards() {
        navController.replaceCurrent("bi/dashboards")
    }

    override fun openBiDashboard(dashboardId: String) = navigateEuler(
        navController = navController,
        routePatterns = setOf("bi/dashboards/{dashboardId}"),
        route = BiRoute.dashboard(dashboardId),
        args = bundleOf("dashboardId" to dashboardId),
    )

    /**
     * The dashboard and card ids fill path segments, while the optional range fills the query
     * placeholder.
     */
    override fun openBiCard(dashboardId: String, cardId: String, range: String?) = navigateEuler(
        navController = navController,
        routePatterns = setOf("bi/dashboards/{dashboardId}/cards/{cardId}?range={range}"),
        route = BiRoute.card(dashboardId, cardId, range),
        args = bundleOf("dashboardId" to dashboardId, "cardId" to cardId, "range" to range),
    )

    /**
     * A blank or empty id returns without navigating; launchSingleTop stops a second copy from
     * being pushed when the same lead is already on top.
     */
    override fun openLead(leadId: String) {
        if (leadId.isBlank()) return
        navController.navigate(MainRoute.leadDetail(leadId)) {
            launchSingleTop = true
        }
    }

    override fun openInbox() = selectMainDestination(navController, onDestinationSelected, MainDestination.MessageCenter)

    override fun openLeads() = selectMainDestination(navController, onDestinationSelected, MainDestination.Leads)

    /**
     * Pops down to the main_content entry and keeps it, because inclusive is false; if no such
     * entry is on the stack, popBackStack returns false and nothing is popped.
     */
    override fun openMain() {
        navController.popBackStack("main_content", false)
    }

    /**
     * Only sets the shared flag to true; this class never sets it back to false.
     */
    override fun openDrawer() {
        drawerOpen.value = true
    }

    /**
     * Order is the only kind that does not navigate here: it calls back to the host, and the other
     * kinds switch tabs.
     */
    override fun openWorkshopTool(kind: AiWorkshopToolKind) {
        when (kind) {
            AiWorkshopToolKind.Order -> onCreateOrderClick()
            AiWorkshopToolKind.Ongoing -> selectMainDestination(navController, onDestinationSelected, MainDestination.InStore)
            AiWorkshopToolKind.Finished -> selectMainDestination(navController, onDestinationSelected, MainDestination.History)
            AiWorkshopToolKind.Plans -> selectMainDestination(navController, onDestinationSelected, MainDestination.Maintenance)
        }
    }

    /**
     * True only when there is an entry below the current one, so goBack has something to pop to;
     * at the start destination it is false.
     */
    override fun canGoBack(): Boolean = navController.previousBackStackEntry != null

    override fun goBack() {
        navController.popBackStack()
    }
}
