/*
 * Holds fixed Chinese text for blocked screens as compile-time constants. It has titles for
 * missing permission, unavailable service, missing campaign and unopened private-domain marketing,
 * two page titles, one explanation for each blocked screen or widget, and the back-button label.
 */
package com.cyterio.inspectionkit.apdm.ui.components

object ApdmGateCopy {
    const val NoPermissionTitle: String = "暂无权限"
    const val ServiceUnavailableTitle: String = "服务暂不可用"
    const val CampaignMissingTitle: String = "活动不存在"
    const val DashboardTitle: String = "私域营销未开通"
    const val DashboardPageTitle: String = "私域营销"
    const val CampaignPageTitle: String = "活动详情"
    const val Wizard: String = "当前账号没有活动管理权限，或门店服务不可用。"
    const val Import: String = "当前账号没有服务历史导入权限，或门店尚未启用此服务。"
    const val ImportWidget: String = "当前账号无法查看这次导入。"
    const val PreviewWidget: String = "当前账号无法查看活动预览。"
    const val CouponRedemption: String = "当前门店服务不可用，或账号不可用。"
    const val Dashboard: String = "当前门店尚未开通私域营销，或账号不可用。"
    const val CampaignMissing: String = "没有找到这个活动。"
    const val BackAction: String = "返回"
}
