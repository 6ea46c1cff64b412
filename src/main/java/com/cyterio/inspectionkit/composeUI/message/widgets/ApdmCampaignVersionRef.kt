package com.cyterio.inspectionkit.composeUI.message.widgets

/**
 * 召回活动 [campaignId] 及其期望版本 [expectedVersion] 的引用。
 */
data class ApdmCampaignVersionRef(
    val campaignId: String,
    val expectedVersion: Int,
)
