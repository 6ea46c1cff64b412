package com.cyterio.inspectionkit.ai

import com.cyterio.inspectionkit.apdm.domain.ApdmScope
import com.cyterio.inspectionkit.apdm.domain.ApdmScopeStore
import com.cyterio.inspectionkit.composeUI.zhicheai.home.AiWorkshopToolKind
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator
import com.cyterio.inspectionkit.coaching.navigation.CoachingScreen
import com.cyterio.inspectionkit.entitlements.EntitlementsRefresher
import com.cyterio.inspectionkit.model.request.TokenResult
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.Sha256
import com.cyterio.inspectionkit.utils.UserCache
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking

/**
 * Signs the seeded manager in against the backend stand-in and keeps what the app keeps after
 * sign-in (token, user, store, entitlements), then sets the AI scope the way the main screen does.
 */
internal fun signInSeededManager() = runBlocking {
    val api = RetrofitClient.getInstance().create(ApiService::class.java)
    val data = JsonObject().apply {
        addProperty("type", "password")
        addProperty("userName", "13800000000")
        addProperty("password", Sha256.getSHA256("your-password"))
    }
    val login = api.login(ParamUtil.get().addParam("data", data).getObject()).response!!
    SPUtil.saveToken(TokenResult(login.token, login.refreshToken, login.refreshTokenExpiresIn ?: 0))
    val profile = api.userProfile().response!!
    UserCache.cache.user = profile.user
    SPUtil.putModel(SPUtil.KEY_USER, profile.user)
    SPUtil.putModel(SPUtil.KEY_STORE, profile.store)
    EntitlementsRefresher.onProfile(profile)
    val user = profile.user!!
    ApdmScopeStore.update(ApdmScope(user.orgId, user.storeId, user.userId, user.memberId))
}

/** Records where the AI screens ask to go. */
internal class RecordingNavigator : PrilevioAiNavigator {
    val visits = mutableListOf<String>()
    override fun canGoBack() = false
    override fun goBack() { visits += "back" }
    override fun openAiHome() { visits += "home" }
    override fun openAiChat(sessionId: String?, bundleId: String?, requestId: String?) {
        visits += "chat session=$sessionId bundle=$bundleId request=$requestId"
    }
    override fun openApdmCampaign(campaignId: String, tab: String?, filter: String?) { visits += "campaign $campaignId" }
    override fun openApdmCampaignWizard(campaignId: String?) { visits += "wizard $campaignId" }
    override fun openApdmImport(importId: String?) { visits += "import $importId" }
    override fun openBiDashboards() { visits += "bi dashboards" }
    override fun openBiHome() { visits += "bi" }
    override fun openPosterStudio() { visits += "posters" }
    override fun openWorkshopTool(kind: AiWorkshopToolKind) { visits += "tool $kind" }
    override fun openLeads() { visits += "leads" }
    override fun openLead(leadId: String) { visits += "lead $leadId" }
    override fun openApdmDashboard() { visits += "apdm" }
    override fun openMain() { visits += "main" }
    override fun openCoaching(screen: CoachingScreen) { visits += "coaching" }
    override fun openDrawer() { visits += "drawer" }
    override fun openInbox() { visits += "inbox" }
}
