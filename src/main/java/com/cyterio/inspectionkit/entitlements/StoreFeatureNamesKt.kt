/*
 * Maps each StoreFeature to its Chinese display label and builds from that label the not-enabled
 * notice for a feature.
 */
@file:JvmName("StoreFeatureNamesKt")

package com.cyterio.inspectionkit.entitlements

import com.cyterio.inspectionkit.model.StoreFeature

/** [StoreFeature] 中文名 + 未开通提示语。 */
val StoreFeature.displayName: String get() = when (this) {
    // The when has no else branch, so any new StoreFeature constant needs its own label here or
    // this will not compile.
    StoreFeature.OrderReception -> "手机接单"
    StoreFeature.PreInspection -> "接车预检"
    StoreFeature.Inspection -> "车况检查"
    StoreFeature.Construction -> "施工展示"
    StoreFeature.DeliveryCheck -> "竣工检验"
    StoreFeature.SamplingCheck -> "完工抽检"
    StoreFeature.Quotation -> "电子报价"
    StoreFeature.MaintenancePlan -> "维保计划"
    StoreFeature.Lead -> "商机管理"
    StoreFeature.Reservation -> "预约管理"
    StoreFeature.Chat -> "聊天"
    // This and the other AI credit features in kAiCreditFeatures share this label table with
    // ordinary features.
    StoreFeature.ChatBot -> "AI聊天机器人"
    StoreFeature.ProductReward -> "产品奖励"
    StoreFeature.RewardsCampaign -> "奖励活动"
    StoreFeature.CouponCampaign -> "优惠券活动"
    StoreFeature.Apdm -> "私域营销"
    StoreFeature.WechatRpa -> "微信客服自动化"
    StoreFeature.WeworkRpa -> "企业微信客服自动化"
    StoreFeature.MomentPoster -> "朋友圈海报"
    StoreFeature.PosterStudio -> "海报工作室"
    StoreFeature.ErpIntegration -> "ERP对接"
    StoreFeature.DailyReport -> "每日晚报"
    StoreFeature.DataReport -> "数据报告"
    StoreFeature.MpDataDashboard -> "数据看板"
    StoreFeature.Bi -> "经营分析"
    StoreFeature.WorkbenchWeb -> "工作台网页版"
    StoreFeature.HubDisplay -> "大屏展示"
    StoreFeature.AiAssistant -> "AI智能体"
    StoreFeature.Coaching -> "销售对练"
    StoreFeature.VoiceInput -> "语音输入"
    StoreFeature.VoiceSynthesis -> "语音合成"
}

/**
 * Unlike StoreFeatureRefusal.GenericMessage, this names the feature. For example, Quotation yields
 * a notice containing 电子报价.
 */
fun featureNotEnabledMessage(feature: StoreFeature): String =
    "当前门店尚未开通${feature.displayName}，如需开通请联系云帆客服。"
