package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import com.cyterio.inspectionkit.apdm.data.CouponCampaignStatus

/** Display names of the coupon campaign statuses ([CouponCampaignStatus]); an unlisted status has none. */
val couponStatusLabels: Map<String, String> = mapOf(
    CouponCampaignStatus.Draft to "草稿",
    CouponCampaignStatus.Scheduled to "未开始",
    CouponCampaignStatus.Active to "进行中",
    CouponCampaignStatus.Paused to "已暂停",
    CouponCampaignStatus.Ended to "已结束",
)
