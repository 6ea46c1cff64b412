/*
 * Runs a coupon redemption session as a phase machine. A scanned QR string is parsed and read from
 * the repository (Reading to Ready), the user picks items and counts, and redeem sends one batch
 * request (Redeeming). The reply leads to Done, to a fresh Ready after a "changed" outcome, to
 * Ready with an error on a definite refusal, or to Unsure otherwise. UI state lives in one
 * StateFlow, while the private fields generation, scan, pending and working coordinate the
 * launched coroutines. Each coroutine captures the generation when it starts and writes results
 * only if it still matches. working blocks overlapping operations, and a non-null pending request
 * blocks load, continue and reset until it is resent by redeem or dropped by abandon.
 */
package com.cyterio.inspectionkit.apdm.ui.coupon

import com.cyterio.inspectionkit.apdm.data.ApdmApiException
import com.cyterio.inspectionkit.apdm.data.ApdmCouponRepository
import com.cyterio.inspectionkit.apdm.data.ApdmPlateCouponBatchRedeemBody
import com.cyterio.inspectionkit.apdm.data.ApdmPlateCouponBatchRedeemLineDto
import com.cyterio.inspectionkit.apdm.data.ApdmPlateCouponItemDto
import com.cyterio.inspectionkit.apdm.data.ApdmPlateCouponItemsResultDto
import com.cyterio.inspectionkit.apdm.data.CouponRecipientQrBody
import com.cyterio.inspectionkit.apdm.data.apdmErrorMessage
import com.cyterio.inspectionkit.apdm.data.isApdmRefusal
import com.cyterio.inspectionkit.apdm.data.kApdmPlateCouponBatchMaxCoupons
import com.cyterio.inspectionkit.apdm.data.kApdmPlateCouponBatchMaxLines
import com.cyterio.inspectionkit.apdm.domain.apdmCouponBatchLines
import com.cyterio.inspectionkit.apdm.domain.apdmCouponPickLimit
import com.cyterio.inspectionkit.apdm.domain.claimableIds
import com.cyterio.inspectionkit.apdm.domain.initialApdmCouponPicks
import com.cyterio.inspectionkit.apdm.domain.parseApdmCouponQr
import java.util.concurrent.CancellationException
import kotlin.math.max
import kotlin.math.min
import kotlin.math.round
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal const val CouponLoadError: String =
    "\u8bfb\u53d6\u5931\u8d25\uff1a\u4f18\u60e0\u5238\u4e0d\u5c5e\u4e8e\u672c\u5e97\u3001\u5df2\u5931\u6548\uff0c" +
        "\u6216\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5\u3002"

internal const val CouponChangedRereadError: String = "优惠券已变化，请重新扫描。"

internal const val CouponContinueError: String = "\u8bfb\u53d6\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u626b\u63cf\u3002"

internal const val CouponQrInvalidError: String =
    "\u4e8c\u7ef4\u7801\u65e0\u6548\uff0c\u8bf7\u626b\u63cf\u5ba2\u6237\u7684\u4f18\u60e0\u5238\u4e8c\u7ef4\u7801\u3002"

internal const val CouponRefusalFallback: String =
    "\u6838\u9500\u672a\u5b8c\u6210\uff0c\u8bf7\u91cd\u8bd5\u6216\u91cd\u65b0\u626b\u63cf\u3002"

/**
 * Base value that every fresh session and every error state is copied from, so earlier coupon,
 * picks and done data never leak into them.
 */
val kIdle: ApdmCouponRedemptionState = ApdmCouponRedemptionState()

/**
 * send uses this to choose between clearing the pending request and showing an error, or keeping
 * it and moving to Unsure.
 */
internal fun isDefiniteRefusal(error: Throwable): Boolean =
    error is ApdmApiException || isApdmRefusal(error)

/**
 * Applies a successful batch locally without rereading. Redeemed ids are removed from each item's
 * claimable ids and the removed count is added to redeemedQty. For example, claimable [a,b,c] with
 * redeemedQty 1 and redeemed {a,c} gives remaining [b], remainingQty 1, redeemedQty 3 and
 * nextCouponId b.
 */
internal fun afterBatch(
    coupon: ApdmPlateCouponItemsResultDto,
    lines: List<ApdmPlateCouponBatchRedeemLineDto>,
): ApdmPlateCouponItemsResultDto {
    // A set makes an id that appears in several lines count once. Ids that belong to no item
    // simply match nothing.
    val redeemed = lines.flatMap { it.couponIds }.toSet()
    val items =
        coupon.items.map { item ->
            val remaining = item.claimableIds().filter { it !in redeemed }
            val consumed = item.claimableIds().size - remaining.size
            item.copy(
                remainingQty = remaining.size,
                redeemedQty = item.redeemedQty + consumed,
                claimableCouponIds = remaining,
                nextCouponId = remaining.firstOrNull(),
            )
        }
    // A coupon with no items, or with no claimable ids left on any item, becomes "used_up".
    // Otherwise its previous state string is kept.
    val usedUp = items.isEmpty() || items.all { it.claimableIds().isEmpty() }
    return coupon.copy(
        items = items,
        state = if (usedUp) "used_up" else coupon.state,
    )
}

/** Coupon-redemption session driven by a scanned recipient QR code. */
class ApdmCouponRedemptionController(
    private val scope: CoroutineScope,
    private val service: ApdmCouponRepository = ApdmCouponRepository(),
    private val newRequestId: () -> String = { ApdmCouponRepository.newRequestId() },
) {
    private val _state = MutableStateFlow(kIdle)
    val state: StateFlow<ApdmCouponRedemptionState> = _state.asStateFlow()

    // Incremented by load, continueCoupon and reset. A coroutine whose captured epoch no longer
    // equals it drops its result.
    private var generation = 0
    // Identity from the last valid QR, required by redeem, send and continueCoupon. It is cleared
    // on an invalid QR, a failed first read, a failed reread after "changed", and reset.
    private var scan: CouponRecipientQrBody? = null
    // Request that was sent but not confirmed. It is kept through Unsure so redeem can resend the
    // same body with the same requestId.
    private var pending: ApdmPlateCouponBatchRedeemBody? = null
    // True while a launched coroutine runs. It is cleared only by a coroutine whose epoch is still
    // current.
    private var working = false

    /** Reads a scanned QR's coupon into a fresh session. */
    fun load(raw: String) {
        if (working || pending != null) return          // in-flight receipt pending
        // An unparseable QR clears the identity and shows an error, but does not bump generation
        // or start a read.
        val body = parseApdmCouponQr(raw)
        if (body == null) {
            scan = null
            _state.value = kIdle.copy(error = "二维码无效，请扫描客户的优惠券二维码。")
            return
        }
        val epoch = ++generation
        working = true
        scan = body
        _state.value = kIdle.copy(phase = ApdmRedemptionPhase.Reading)
        scope.launch {
            try {
                val dto = readCoupon(body)
                // A stale read, meaning one superseded by a newer generation, is discarded. Picks
                // start from initialApdmCouponPicks for the returned items.
                if (epoch == generation) _state.value = kIdle.copy(
                    phase = ApdmRedemptionPhase.Ready, coupon = dto,
                    picks = initialApdmCouponPicks(dto.items))
            } catch (e: CancellationException) { throw e } catch (_: Exception) {
                if (epoch == generation) {
                    scan = null
                    _state.value = kIdle.copy(
                        error = "读取失败：优惠券不属于本店、已失效，或网络异常，请重试。")
                }
            } finally { if (epoch == generation) working = false }
        }
    }

    // A reply for a different campaign than the scanned QR is thrown as an error, so callers
    // handle it like a failed read.
    private suspend fun readCoupon(identity: CouponRecipientQrBody): ApdmPlateCouponItemsResultDto {
        val dto = service.scan(identity)
        if (dto.couponCampaignId != identity.couponCampaignId) throw IllegalStateException("Unrelated coupon items")
        return dto
    }

    /** Guarded tap: rejects when working / non-claimable / at the caps. */
    fun toggle(itemId: String) {
        if (working) return
        _state.update {
            // Picks change only in Ready and only for an item present on the loaded coupon with at
            // least one claimable id.
            if (it.phase != ApdmRedemptionPhase.Ready) return@update it
            val coupon = it.coupon ?: return@update it
            val item = coupon.items.firstOrNull { i -> i.itemId == itemId } ?: return@update it
            if (item.claimableIds().isEmpty()) return@update it
            if (it.picks[itemId] == null) {
                // A new line is refused once the picked line count reaches
                // kApdmPlateCouponBatchMaxLines or the summed counts reach
                // kApdmPlateCouponBatchMaxCoupons. New lines start at 1, and either toggle
                // direction clears the changed flag.
                if (it.picks.size >= kApdmPlateCouponBatchMaxLines || it.picks.values.sum() >= kApdmPlateCouponBatchMaxCoupons) return@update it
                it.copy(picks = it.picks + (itemId to 1), changed = false)
            } else {
                it.copy(picks = it.picks - itemId, changed = false)
            }
        }
    }

    /** Sets one picked line's qty; clamps to [1, min(limit, round(v))]. */
    fun setCount(itemId: String, count: Int) {
        if (working) return
        _state.update {
            if (it.phase != ApdmRedemptionPhase.Ready) return@update it
            val coupon = it.coupon ?: return@update it
            val item = coupon.items.firstOrNull { i -> i.itemId == itemId } ?: return@update it
            // Only lines that are already picked can be resized. Use toggle to add one.
            if (it.picks[itemId] == null) return@update it
            // The count is bounded by apdmCouponPickLimit, computed from this item's claimable
            // count and the current picks. For example, with limit 3, a count of 5 becomes 3 and a
            // count of 0 becomes 1. Because of the outer max, the result is 1 even when the limit
            // is below 1.
            val limit = apdmCouponPickLimit(item.claimableIds().size, it.picks, itemId)
            val clamped = max(1, min(limit, round(count.toDouble()).toInt()))
            it.copy(picks = it.picks + (itemId to clamped))
        }
    }

    // Reuses the current generation rather than bumping it, so the redeem stays tied to the
    // session it was started in. If there is no scan identity it returns before anything is marked
    // pending.
    private fun send(request: ApdmPlateCouponBatchRedeemBody) {
        val epoch = generation
        val identity = scan ?: return
        // pending is set before launching so that an uncertain failure still leaves the exact
        // request available for a resend.
        pending = request
        working = true
        _state.update { it.copy(phase = ApdmRedemptionPhase.Redeeming, changed = false, error = null) }
        scope.launch {
            try {
                val receipt = service.batchRedeem(request)
                // A receipt for another campaign is thrown into the catch below and classified
                // like any other failure.
                if (receipt.couponCampaignId != request.couponCampaignId)
                    throw IllegalStateException("Unrelated coupon receipt")
                if (epoch != generation) return@launch   // wiped: drop receipt, keep retry slot
                pending = null
                // On a "changed" outcome the coupon is reread and the session returns to Ready
                // with changed set and no picks. If the reread fails, the scan is dropped and the
                // user must scan again.
                if (receipt.outcome == "changed") {
                    val dto = try { readCoupon(identity) } catch (_: Exception) { null }
                    if (epoch == generation) {
                        if (dto != null) {
                            _state.value = kIdle.copy(
                                phase = ApdmRedemptionPhase.Ready, coupon = dto, changed = true)
                        } else {
                            scan = null
                            _state.value = kIdle.copy(error = "优惠券已变化，请重新扫描。")
                        }
                    }
                } else {
                    // For any other outcome the batch counts as applied: the coupon is updated
                    // through afterBatch, picks are cleared, and done records redeemedAt (empty if
                    // absent) together with the sent lines.
                    _state.update { it.copy(
                        phase = ApdmRedemptionPhase.Done,
                        coupon = it.coupon?.let { c -> afterBatch(c, request.lines) },
                        picks = emptyMap(),
                        done = ApdmRedemptionDone(receipt.redeemedAt ?: "", request.lines),
                    )}
                }
            } catch (e: CancellationException) { throw e } catch (e: Exception) {
                if (epoch != generation) return@launch   // wiped: drop failure, keep retry slot
                if (isDefiniteRefusal(e)) {
                    pending = null                       // terminal refusal — no auto-retry
                    // The message comes from a non-empty ApdmApiException message, otherwise from
                    // apdmErrorMessage, otherwise from the fallback literal.
                    val msg = (if (e is ApdmApiException) e.message.takeIf { it.isNotEmpty() } else apdmErrorMessage(e))
                        ?: "核销未完成，请重试或重新扫描。"
                    _state.update { it.copy(phase = ApdmRedemptionPhase.Ready, error = msg) }
                } else {
                    // An unclassified failure may or may not have been applied on the server.
                    // Keeping pending makes the next redeem resend the same requestId instead of
                    // building a new batch.
                    _state.update { it.copy(phase = ApdmRedemptionPhase.Unsure) } // pending kept
                }
            } finally { if (epoch == generation) working = false }
        }
    }

    /** Builds a fresh request id per apply intent; fully guarded. */
    fun redeem() {
        if (working || scan == null) return
        val existing = pending
        // A retry skips the phase and picks checks and resends the stored body unchanged.
        if (existing != null) { send(existing); return }   // retry: same body + id
        _state.value.let { s ->
            val coupon = s.coupon ?: return
            if (s.phase != ApdmRedemptionPhase.Ready) return
            // Lines are built from the current picks. A throw or an empty result leaves the state
            // untouched.
            val lines = try {
                apdmCouponBatchLines(coupon.items, s.picks)
            } catch (_: Exception) { return }              // malformed → defensive no-op
            if (lines.isEmpty()) return                    // nothing picked → disabled no-op
            // This assertion was already checked by the guard at the top of redeem.
            val identity = scan!!
            send(ApdmPlateCouponBatchRedeemBody(      // fresh id per apply intent
                couponCampaignId = identity.couponCampaignId,
                recipientToken = identity.recipientToken,
                requestId = newRequestId(),
                lines = lines,
            ))
        }
    }

    /** Re-reads the scanned coupon for another round of picks. */
    fun continueCoupon() {
        // Starts a new generation for the same scanned identity and reads the coupon again.
        if (working || pending != null) return             // in-flight receipt pending
        val identity = scan ?: return
        val epoch = ++generation
        working = true
        _state.update { it.copy(phase = ApdmRedemptionPhase.Reading) }
        scope.launch {
            try {
                val dto = readCoupon(identity)
                if (epoch == generation) _state.value = kIdle.copy(
                    phase = ApdmRedemptionPhase.Ready, coupon = dto,
                    picks = initialApdmCouponPicks(dto.items))
            } catch (e: CancellationException) { throw e } catch (_: Exception) {
                // Unlike load, a failed reread keeps the scan and stays in Done with an error, so
                // continueCoupon can be tried again.
                if (epoch == generation) _state.update {
                    it.copy(phase = ApdmRedemptionPhase.Done, error = "读取失败，请重新扫描。") }
            } finally { if (epoch == generation) working = false }
        }
    }

    // Refused while work is running or a request is pending. Otherwise it bumps generation so any
    // late coroutine result is ignored, and it returns to kIdle without a scan.
    fun reset() {
        if (working || pending != null) return              // in-flight receipt pending
        generation++                                        // rotates out the generation
        scan = null
        _state.value = kIdle
    }

    /** Drops the unconfirmed pending request and wipes the session. */
    fun abandon() {
        // Runs only when nothing is running and a request is pending, typically after Unsure.
        // Clearing pending first lets the following reset pass its own guard.
        if (working || pending == null) return
        pending = null
        reset()
    }
}
