/*
 * Holds a poster image's URI, content type, and width and height as integers.
 */
package com.cyterio.inspectionkit.apdm.ui.coupon

data class ApdmCouponPoster(
    val uri: String,
    val contentType: String,
    val width: Int,
    val height: Int,
)
