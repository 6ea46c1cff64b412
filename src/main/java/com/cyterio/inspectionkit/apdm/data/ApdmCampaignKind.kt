/*
 * String codes for campaign kinds, plus a set holding all four for membership checks against
 * incoming kind values.
 */
package com.cyterio.inspectionkit.apdm.data

object ApdmCampaignKind {
    /** 召回沉睡车友（复购唤醒）。 */
    const val WinBack = "win_back"

    /** 保养到期提醒。 */
    const val MaintenanceDue = "maintenance_due"

    /** 优惠活动推送。 */
    const val Promotion = "promotion"

    /** 问候触达。 */
    const val Greeting = "greeting"

    /** 全部活动类型。 */
    val all: Set<String> = setOf(WinBack, MaintenanceDue, Promotion, Greeting)
}
