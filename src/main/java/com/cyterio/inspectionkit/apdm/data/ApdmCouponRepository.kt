/*
 * Sends coupon scan, single-redeem and batch-redeem requests through the writes service, passing
 * each response to apdmResponse inside scoped, and makes random request IDs.
 */
package com.cyterio.inspectionkit.apdm.data

import java.security.SecureRandom

/**
 * 券扫码、核销与批量核销。
 */
open class ApdmCouponRepository(
    internal val writes: ApdmApiService = ApdmApiFactory.writes,
) {
    open suspend fun batchRedeem(body: ApdmPlateCouponBatchRedeemBody): ApdmPlateCouponBatchRedeemResultDto =
        scoped { apdmResponse(writes.batchRedeemCoupons(body)) }

    open suspend fun redeem(body: ApdmPlateCouponRedeemBody): ApdmPlateCouponRedeemResultDto =
        scoped { apdmResponse(writes.redeemCoupon(body)) }

    open suspend fun scan(body: CouponRecipientQrBody): ApdmPlateCouponItemsResultDto =
        scoped { apdmResponse(writes.scanCoupon(body)) }

    companion object {
        /**
         * Holds 64 characters, so nextInt(64) picks each one with equal chance.
         */
        private const val Alphabet =
            "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz_-"

        private val random = SecureRandom()

        /** 由 URL 安全字符组成的随机请求 ID */
        fun newRequestId(len: Int = 24): String =
            (1..len).map { Alphabet[random.nextInt(Alphabet.length)] }.joinToString("")
    }
}
