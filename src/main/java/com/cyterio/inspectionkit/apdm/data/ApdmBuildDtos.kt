/*
 * Turns a raw buildCard object into a typed view by reading the string tag `card` and decoding the
 * sibling field that the tag names. It also reads a coupon campaign id from a checklist item, and
 * returns null on any malformed or unknown input instead of throwing.
 */
package com.cyterio.inspectionkit.apdm.data

import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * Returns null when the field is absent, is not an object, or Gson throws, so one bad branch never
 * raises an exception.
 */
private fun <T> parseBranch(obj: JsonObject, gson: Gson, name: String, clazz: Class<T>): T? {
    val el = obj.get(name) ?: return null
    if (!el.isJsonObject) return null
    return runCatching { gson.fromJson(el, clazz) }.getOrNull()
}

/**
 * 解析单张卡，依赖判别字段 `card`；无法辨识或解析失败时为 null。
 */
fun parseApdmBuildCardView(json: JsonObject?): ApdmBuildCardView? {
    if (json == null) return null
    val gson = ApdmApiFactory.gson
    // A missing tag, or one that is an object, array or JSON null, returns null here; a primitive
    // such as 3 becomes "3" and falls to else.
    val kind = json.get("card")?.takeIf { it.isJsonPrimitive }?.asString ?: return null
    return when (kind) {
        "coupon_choice" -> parseBranch(json, gson, "couponChoice", ApdmPlanCouponChoiceCardDto::class.java)
            ?.let { ApdmBuildCardView.CouponChoice(it) }

        "upload" -> parseBranch(json, gson, "upload", ApdmPlanUploadCardDto::class.java)
            ?.let { ApdmBuildCardView.Upload(it) }

        "messages" -> parseBranch(json, gson, "messages", ApdmPlanMessagesCardDto::class.java)
            ?.let { ApdmBuildCardView.Messages(it) }

        "campaign" -> parseBranch(json, gson, "campaign", ApdmPlanCampaignCardDto::class.java)
            ?.let { ApdmBuildCardView.Campaign(it) }

        "audience" -> parseBranch(json, gson, "audience", ApdmPlanAudienceCardDto::class.java)
            ?.let { ApdmBuildCardView.Audience(it) }

        else -> null
    }
}

/**
 * 从检查项 [checklist] 的 `suggestedOffer` 中提取优惠券 campaignId。
 */
fun suggestedCouponCampaignId(checklist: JsonObject?): String? {
    val itemEl = checklist ?: return null
    val offerEl = itemEl.get("suggestedOffer") ?: return null
    if (!offerEl.isJsonObject) return null
    val o = offerEl.asJsonObject
    // Only an offer whose kind is exactly "coupon_campaign" yields an id.
    if (o.get("kind")?.takeIf { it.isJsonPrimitive }?.asString != "coupon_campaign") return null
    return o.get("couponCampaignId")?.takeIf { it.isJsonPrimitive }?.asString
}
