package com.cyterio.inspectionkit.apdm.domain

/** The action values for controlling a campaign. */
object ApdmCampaignControl {
    /**
     * These are lowercase strings and compare case-sensitively, unlike the ApdmCampaignAction
     * names.
     */
    const val Pause = "pause"
    const val Resume = "resume"
    const val Stop = "stop"
}
