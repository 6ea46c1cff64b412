package com.cyterio.inspectionkit.composeUI.screen

import androidx.navigation.NavHostController
import com.cyterio.inspectionkit.coaching.navigation.CoachingScreen
import com.cyterio.inspectionkit.coaching.navigation.navigateCoaching
import com.cyterio.inspectionkit.composeUI.zhicheai.home.AiWorkshopToolKind
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator

/**
 * A {@link PrilevioAiNavigator} view used while a coaching flow runs inside the AI tab.
 *
 * In-flow navigation ({@code back}, and pushes that stay inside the coaching destination set)
 * uses the inner nested {@link androidx.navigation.NavController}. Everything else is
 * delegated to the {@code outer} navigator.
 */
internal class CoachingTabNavigator(
    private val outer: PrilevioAiNavigator,
    private val inner: NavHostController,
) : PrilevioAiNavigator {

    /**
     * Every destination outside the coaching flow goes to outer, so it opens at tab level rather
     * than on the nested coaching stack.
     */
    override fun openMain()                           = outer.openMain()
    override fun openDrawer()                         = outer.openDrawer()
    override fun openInbox()                          = outer.openInbox()
    override fun openLeads()                          = outer.openLeads()
    override fun openLead(leadId: String)             = outer.openLead(leadId)
    override fun openPosterStudio()                   = outer.openPosterStudio()
    override fun openAiHome()                         = outer.openAiHome()
    override fun openAiChat(
        sessionId: String?,
        bundleId: String?,
        requestId: String?,
    ) = outer.openAiChat(sessionId, bundleId, requestId)

    override fun openCoaching(screen: CoachingScreen) {
        // A non-null result is opened through outer instead of being pushed onto inner; null keeps
        // the push inside the coaching stack.
        val escape = coachingOverTabs(screen)
        if (escape != null) outer.openCoaching(escape) else inner.navigateCoaching(screen)
    }

    override fun openWorkshopTool(kind: AiWorkshopToolKind) =
        outer.openWorkshopTool(kind)

    /**
     * The BI and APDM routes, including the replace variants, act on outer's stack and never on
     * inner.
     */
    override fun openBiHome()                         = outer.openBiHome()
    override fun openBiDashboards()                   = outer.openBiDashboards()
    override fun replaceBiDashboards()                = outer.replaceBiDashboards()
    override fun openBiDashboard(dashboardId: String) = outer.openBiDashboard(dashboardId)
    override fun replaceBiDashboard(dashboardId: String) =
        outer.replaceBiDashboard(dashboardId)

    override fun openBiDatasets()                     = outer.openBiDatasets()
    override fun openBiDataset(datasetRef: String)    = outer.openBiDataset(datasetRef)
    override fun openBiCard(dashboardId: String, cardId: String, range: String?) =
        outer.openBiCard(dashboardId, cardId, range)

    override fun openBiExports()                      = outer.openBiExports()

    override fun openApdmDashboard()                  = outer.openApdmDashboard()
    override fun openApdmCampaign(campaignId: String, tab: String?, filter: String?) =
        outer.openApdmCampaign(campaignId, tab, filter)

    override fun openApdmCampaignWizard(campaignId: String?) =
        outer.openApdmCampaignWizard(campaignId)

    override fun openApdmCouponRedemption(code: String?) =
        outer.openApdmCouponRedemption(code)

    override fun openApdmImport(importId: String?) =
        outer.openApdmImport(importId)

    /** True when there is an open coaching step to return to (not the first screen). */
    override fun canGoBack(): Boolean = inner.previousBackStackEntry != null

    /** Pop one step off the inner coaching stack. */
    override fun goBack() {
        // Only the inner coaching stack is popped here; outer is never touched, so canGoBack and
        // goBack stay within the coaching flow.
        inner.popBackStack()
    }
}
