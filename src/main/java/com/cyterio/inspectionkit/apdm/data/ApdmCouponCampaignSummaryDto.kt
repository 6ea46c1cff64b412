/*
 * Campaign summary with its item list, where startsAt and endsAt stay raw strings and stockLeft
 * may be null.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmCouponCampaignSummaryDto(
  val id: String,
  val title: String,
  val description: String? = null,
  val status: String,
  val startsAt: String,
  val endsAt: String,
  val items: List<CouponCampaignPublicViewItemDto>,
  val stockLeft: Int? = null,
  val redeemedCount: Int,
)
