package com.cyterio.inspectionkit.apdm.navigation

import android.net.Uri

// ============================================================================
// 路由 —— 集中定义
// ----------------------------------------------------------------------------
// 路由字符串有「路径段 + query」两部分. 详情/向导路由同时有:
//   1. pattern (含 {xxx} 占位符), 用来解析参数;
//   2. 构造具体路由的函数.
// 把这两类定义放同级, 单独改 query key 时仍能定位到所有引用.
object ApdmRoute {
    // Dashboard 起点
    const val Dashboard = "apdm"

    // 详情 (含 tab / filter 两个可选 query)
    const val CampaignId    = "campaignId"
    const val Tab           = "tab"
    const val Filter        = "filter"
    /**
     * Tab and filter are query arguments so they stay optional; campaign() must emit these same
     * keys.
     */
    const val CampaignPattern =
        "apdm/campaigns/{$CampaignId}?$Tab={$Tab}&$Filter={$Filter}"

    // Wizard (campaignId 路径段, null 表新建)
    const val WizardNew     = "apdm/campaigns/wizard"
    /**
     * Edit mode only; new campaigns use WizardNew, which has no id segment.
     */
    const val WizardPattern = "apdm/campaigns/wizard/{$CampaignId}"

    // 优惠码核销 (可带入优惠码)
    const val CouponCode          = "code"
    const val CouponRedemption    = "apdm/coupon-redemption"
    const val CouponRedemptionPattern =
        "$CouponRedemption?$CouponCode={$CouponCode}"

    // 导入历史 (importId query)
    const val ImportId      = "importId"
    const val ImportPattern = "apdm/imports?$ImportId={$ImportId}"

    /// 构造 coupon-redemption 路由; 优惠码编码后作 query, 避免 `/` `?` 破坏路由.
    fun couponRedemption(code: String? = null): String =
        "$CouponRedemption${query(CouponCode to code)}"

    /// 构造 campaign 路由 (含可选 tab/filter query).
    fun campaign(campaignId: String, tab: String? = null, filter: String? = null): String {
        // The id is a path segment, so "a/b" is encoded as "a%2Fb" to keep it a single segment.
        val enc = Uri.encode(campaignId)
        return "apdm/campaigns/$enc${query(Tab to tab, Filter to filter)}"
    }

    /// 构造 wizard 路由. null/空 = 新建; 非空 = 编辑.
    fun wizard(campaignId: String? = null): String =
        if (campaignId.isNullOrEmpty()) WizardNew
        else "apdm/campaigns/wizard/${Uri.encode(campaignId)}"

    /// 构造 import 路由. null 时不带 query.
    fun `import`(importId: String? = null): String =
        "apdm/imports${query(ImportId to importId)}"

    private fun query(vararg pairs: Pair<String, String?>): String {
        // Null values are left out, but empty strings are kept, e.g. (tab to "x", filter to null)
        // gives "?tab=x" and code "" gives "?code=".
        val parts = pairs.filter { it.second != null }
        if (parts.isEmpty()) return ""
        return "?" + parts.joinToString("&") { "${it.first}=${Uri.encode(it.second)}" }
    }
}
