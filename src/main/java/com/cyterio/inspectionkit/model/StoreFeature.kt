/*
 * Maps each store feature flag to the string it carries on the wire, and resolves such strings
 * back to a flag through a lookup table built once from all entries.
 */
package com.cyterio.inspectionkit.model

/**
 * 门店功能特性开关，wire 值为线上传输的字符串（如 "order-reception"）。
 */
enum class StoreFeature(val wire: String) {
    OrderReception("order-reception"),
    PreInspection("pre-inspection"),
    Inspection("inspection"),
    Construction("construction"),
    DeliveryCheck("delivery-check"),
    SamplingCheck("sampling-check"),
    Quotation("quotation"),
    MaintenancePlan("maintenance-plan"),
    Lead("lead"),
    Reservation("reservation"),
    Chat("chat"),
    ChatBot("chat-bot"),
    ProductReward("product-reward"),
    RewardsCampaign("rewards-campaign"),
    CouponCampaign("coupon-campaign"),
    Apdm("apdm"),
    WechatRpa("wechat-rpa"),
    WeworkRpa("wework-rpa"),
    MomentPoster("moment-poster"),
    PosterStudio("poster-studio"),
    ErpIntegration("erp-integration"),
    DailyReport("daily-report"),
    DataReport("data-report"),
    MpDataDashboard("mp-data-dashboard"),
    Bi("bi"),
    WorkbenchWeb("workbench-web"),
    HubDisplay("hub-display"),
    AiAssistant("ai-assistant"),
    Coaching("coaching"),
    VoiceInput("voice-input"),
    VoiceSynthesis("voice-synthesis");

    companion object {
        /** 由线上 wire 字符串反查枚举；null 或未知值返回 null。 */
        fun fromWire(value: String?): StoreFeature? = value?.let { byWire[it] }

        /**
         * Built with associateBy over entries in declaration order, so if two entries ever shared
         * a wire string the later one would win. Lookups are exact and case-sensitive, so
         * "Order-Reception" returns null.
         */
        private val byWire = entries.associateBy { it.wire }
    }
}
