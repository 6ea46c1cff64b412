/*
 * Holds one composed coupon body under the single field coupon.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmComposedCouponDto(val coupon: ApdmComposedCouponBodyDto)
