package com.cyterio.inspectionkit.composeUI.zhicheai.navigation

import com.cyterio.inspectionkit.coaching.navigation.CoachingScreen
import com.cyterio.inspectionkit.composeUI.zhicheai.home.AiWorkshopToolKind

/**
 * Members with a body do nothing unless overridden, so implementations may skip them; members
 * without a body must be implemented.
 */
interface PrilevioAiNavigator {
    fun canGoBack(): Boolean

    fun goBack()

    fun openAiHome()

    /**
     * All arguments null opens chat with no session, bundle or request, matching AiChatRouteParams
     * defaults.
     */
    fun openAiChat(sessionId: String? = null, bundleId: String? = null, requestId: String? = null)

    fun openApdmCampaign(campaignId: String, tab: String? = null, filter: String? = null)

    fun openApdmCampaignWizard(campaignId: String? = null)

    fun openApdmImport(importId: String? = null)

    /** 打开 BI 首页。 */
    fun openBiHome() {}

    /** 打开看板列表。 */
    fun openBiDashboards()

    /** 打开指定看板。 */
    fun openBiDashboard(dashboardId: String) {}

    /** 打开看板中的指定卡片详情。 */
    fun openBiCard(dashboardId: String, cardId: String, range: String? = null) {}

    /** 打开数据集列表。 */
    fun openBiDatasets() {}

    /** 打开指定数据集详情。 */
    fun openBiDataset(datasetRef: String) {}

    /** 打开导出记录列表。 */
    fun openBiExports() {}

    /** 替换当前页面为看板列表。 */
    fun replaceBiDashboards() {}

    /** 替换当前页面为指定看板。 */
    fun replaceBiDashboard(dashboardId: String) {}

    /** 打开指定工作流/工具。 */
    fun openWorkshopTool(kind: AiWorkshopToolKind) {}

    /** 打开海报工作室。 */
    fun openPosterStudio() {}

    /** 打开 Leads CRM 列表。 */
    fun openLeads()

    /** 打开指定 Lead 详情。 */
    fun openLead(leadId: String)

    /** 打开 AI 员工工作台。 */
    fun openApdmDashboard()

    /** 打开优惠券核销(扫码入口)。code 为扫到的码文本。默认无操作。 */
    fun openApdmCouponRedemption(code: String? = null) {}

    /** 返回主工作台。 */
    fun openMain()

    /** 打开 Coaching SDK 入口。 */
    fun openCoaching(screen: CoachingScreen = CoachingScreen.Home)

    /** 打开抽屉(标签 / 日期等过滤)。 */
    fun openDrawer()

    /** 打开通知/待办收件箱。 */
    fun openInbox()
}
