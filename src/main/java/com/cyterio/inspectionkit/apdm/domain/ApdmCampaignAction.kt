package com.cyterio.inspectionkit.apdm.domain

/** A control on a campaign, with its display label. */
enum class ApdmCampaignAction(val label: String) {
    /**
     * The label is display text only; changing it leaves the constant names untouched.
     */
    Pause("暂停"),
    Resume("继续"),
    Stop("停止"),
}
