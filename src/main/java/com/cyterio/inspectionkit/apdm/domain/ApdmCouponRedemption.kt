/*
 * Turns a scanned coupon QR URL into a campaign id and recipient token, and turns per-item pick
 * counts into batch redeem lines. Picks are keyed by itemId: initialApdmCouponPicks seeds them,
 * apdmCouponBatchLines expands them into claimable coupon ids, and apdmCouponPickLimit bounds each
 * row.
 */
package com.cyterio.inspectionkit.apdm.domain

import com.cyterio.inspectionkit.apdm.data.ApdmPlateCouponBatchRedeemLineDto
import com.cyterio.inspectionkit.apdm.data.ApdmPlateCouponItemDto
import com.cyterio.inspectionkit.apdm.data.CouponRecipientQrBody
import com.cyterio.inspectionkit.apdm.data.kApdmPlateCouponBatchMaxCoupons
import java.net.URI
import java.net.URLDecoder

private val CouponCampaignIdPattern = Regex("^cpc_[a-z0-9]{26}$")
private val RecipientTokenPattern = Regex("^[a-zA-Z0-9_-]{40}$")

/** Parsing is fail-closed and URL-decodes exactly `id` and `r`. */
fun parseApdmCouponQr(value: String): CouponRecipientQrBody? {
    // The 4096-character cap is applied before trimming.
    if (value.length > 4096) return null
    return try {
        val uri = URI(value.trim())
        // Only https URLs with a host pass; a null scheme compares unequal and is rejected.
        if (!uri.scheme.equals("https", true) || uri.host.isNullOrEmpty()) return null
        if (!uri.rawUserInfo.isNullOrEmpty() || !uri.rawFragment.isNullOrEmpty()) return null
        val query = uri.rawQuery.orEmpty()
        val parts = query.split('&').filter { it.isNotEmpty() }.map {
            val idx = it.indexOf('=')
            val k = if (idx < 0) it else it.substring(0, idx)
            val v = if (idx < 0) "" else it.substring(idx + 1)
            // Each pair splits at its first '=', and a part without one gets an empty value. Every
            // key and value is then decoded, so '+' becomes a space.
            URLDecoder.decode(k, Charsets.UTF_8.name()) to URLDecoder.decode(v, Charsets.UTF_8.name())
        }
        val ids = parts.filter { it.first == "id" }
        val rs = parts.filter { it.first == "r" }
        // A missing or repeated id or r rejects the whole code.
        if (ids.size != 1 || rs.size != 1) return null
        val id = ids.single().second; val r = rs.single().second
        if (!CouponCampaignIdPattern.matches(id) || !RecipientTokenPattern.matches(r)) null else CouponRecipientQrBody(id, r)
    } catch (_: Exception) { null }
}

fun ApdmPlateCouponItemDto.claimableIds(): List<String> = claimableCouponIds.orEmpty()

fun apdmCouponItemUsable(item: ApdmPlateCouponItemDto): Boolean = item.claimableIds().isNotEmpty()

/**
 * Pre-selects one coupon only when exactly one usable item holds exactly one claimable id;
 * otherwise there are no picks.
 */
fun initialApdmCouponPicks(items: List<ApdmPlateCouponItemDto>): Map<String, Int> =
    items.filter(::apdmCouponItemUsable).takeIf { it.size == 1 && it[0].claimableIds().size == 1 }?.let { mapOf(it[0].itemId to 1) } ?: emptyMap()

/** One line per picked item, preserving claimable order. */
fun apdmCouponBatchLines(items: List<ApdmPlateCouponItemDto>, picks: Map<String, Int>): List<ApdmPlateCouponBatchRedeemLineDto> =
    items.flatMap { item ->
        val n = picks[item.itemId] ?: 0
        // Missing or non-positive picks add no line, and picking more than remain throws
        // IllegalStateException. Otherwise the first n ids are sent, in claimable order.
        if (n < 1) emptyList() else item.claimableIds().also { if (n > it.size) error("Coupon item has fewer left than picked") }.take(n)
            .let { listOf(ApdmPlateCouponBatchRedeemLineDto(item.itemId, it)) }
    }

/** Caps a row at its left count and at what the global total of 50 leaves after every other row. */
fun apdmCouponPickLimit(left: Int, picks: Map<String, Int>, itemId: String): Int =
    minOf(left, kApdmPlateCouponBatchMaxCoupons - picks.filterKeys { it != itemId }.values.sum())
