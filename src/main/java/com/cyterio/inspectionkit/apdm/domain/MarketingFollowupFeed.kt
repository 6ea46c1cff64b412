/*
 * Parses one loosely typed notification object into a MarketingFollowupFeed. The nested refs,
 * event and offer objects are read through helpers that accept null receivers, so a missing or
 * wrongly typed field yields null, an empty string or an empty list instead of throwing. Draft
 * fields are filled only for draft events, and coupon items can be turned into one display line.
 */
package com.cyterio.inspectionkit.apdm.domain

import com.google.gson.JsonElement
import com.google.gson.JsonObject

data class MarketingFollowupFeed(
    val storeId: Long?,
    val campaignId: String,
    val title: String,
    val message: String,
    val campaignTitle: String,
    val licensePlateNo: String,
    val why: String?,
    val draftId: String?,
    val draftText: String,
    val draftStatus: String?,
    val customerMessages: List<MarketingFollowupCustomerMessage>,
    val coupon: MarketingFollowupCoupon?,
    val shopOfferTexts: List<String>
) {
    /**
     * This is true only for draft events, even when the draft ref is missing, because the parser
     * then stores an empty draftId.
     */
    val isDraft: Boolean get() = draftId != null
}

// ============================================================================
// 跟进通知单条解析
// ============================================================================

/// 从 Gson JsonObject 解析一条跟进通知.
/// 数字型 qty 用 BigDecimal 去掉末尾 0 后转成字符串.
fun marketingFollowupFeed(params: JsonObject?): MarketingFollowupFeed {
    val refs = params.obj("refs")
    val event = params.obj("event")
    // If "event" or "kind" is missing, the comparison gets null and this is false.
    val isReferralEvent = event.str("kind") == "draft"

    val offer = params.obj("offer")
    // The coupon is null unless offer.currentCoupon is a JSON object.
    val currentCoupon = offer.obj("currentCoupon")?.let { coupon ->
        val items = coupon.objects("items").map {
            MarketingFollowupCouponItem(
                label = it.str("label").orEmpty(),
                benefit = it.obj("benefit"),
                qty = it.get("qty")?.takeIf { q -> q.isJsonPrimitive && q.asJsonPrimitive.isNumber }
                    ?.asBigDecimal?.stripTrailingZeros()?.toPlainString().orEmpty(),
                qtyUnit = it.str("qtyUnit"),
            )
        }
        MarketingFollowupCoupon(
            coupon.str("title").orEmpty(),
            coupon.str("tagline")?.takeIf { it.isNotEmpty() },
            coupon.str("startsAt").orEmpty(),
            coupon.str("endsAt").orEmpty(),
            items,
        )
    }

    val shopOffer = offer.obj("currentShopOffer")
    // Any other kind, or a missing shop offer, gives no automatic texts.
    val autoMessages = if (shopOffer.str("kind") == "text") {
        shopOffer.strings("texts")
    } else {
        emptyList()
    }

    return MarketingFollowupFeed(
        refs?.get("storeId")?.takeIf { it.isJsonPrimitive }?.let { runCatching { it.asLong }.getOrNull() },
        refs.str("campaignId").orEmpty(),
        params.str("title").orEmpty(),
        params.str("message").orEmpty(),
        params.str("campaignTitle").orEmpty(),
        params.str("licensePlateNo").orEmpty(),
        params.str("why"),
        // 以下三项仅 draft 事件有
        if (isReferralEvent) event.obj("ref").str("draftId").orEmpty() else null,
        if (isReferralEvent) event.str("text").orEmpty() else "",
        if (isReferralEvent) event.str("status") else null,
        params.objects("customerMessages").map {
            MarketingFollowupCustomerMessage(
                it.str("id").orEmpty(),
                it.str("type").orEmpty(),
                it.str("text").orEmpty(),
                it.str("sendTime").orEmpty(),
            )
        },
        currentCoupon,
        autoMessages,
    )
}

/// 优惠券条目文案: 「{label} · {权益} · {qty}{单位, 缺省为「次」}」.
fun marketingFollowupCouponItemText(item: MarketingFollowupCouponItem): String = buildString {
    append(item.label)
    append(" · ")
    append(couponBenefitText(item.benefit))
    append(" · ")
    // qty is "" when the source was not numeric, so the unit follows the separator directly; for
    // example, "Wash · … · 次".
    append(item.qty)
    append(item.qtyUnit ?: "次")
}

/// 按 key 取子对象; 不存在或不是对象时返回 null.
private fun JsonObject?.obj(key: String): JsonObject? {
    val v = this?.get(key) ?: return null
    // An explicit JSON null or an array also gives null.
    return if (v.isJsonObject) v.asJsonObject else null
}

/// primitive 取字符串; 非 primitive 或取值失败返回 null.
private fun JsonElement?.text(): String? {
    val element = this ?: return null
    if (!element.isJsonPrimitive) return null
    // Numbers and booleans come back as their text form, for example 5 gives "5".
    return runCatching { element.asString }.getOrNull()
}

/// 按 key 取 primitive 字符串.
private fun JsonObject?.str(key: String): String? = this?.get(key).text()

/**
 * Returns an empty list when the key is missing or not an array, and keeps only object entries;
 * for example, [{…}, 3, null] gives one object.
 */
private fun JsonObject?.objects(key: String): List<JsonObject> {
    val v = this?.get(key) ?: return emptyList()
    if (!v.isJsonArray) return emptyList()
    return v.asJsonArray.filter { it.isJsonObject }.map { it.asJsonObject }
}

/// 数组中的 primitive 项转字符串, 跳过结构化项.
private fun JsonObject?.strings(key: String): List<String> {
    val v = this?.get(key) ?: return emptyList()
    if (!v.isJsonArray) return emptyList()
    // For example, ["a", 1, {}] gives ["a", "1"].
    return v.asJsonArray.mapNotNull { it.text() }
}
