package com.cyterio.inspectionkit.network.ai

/** Wire strings used by [AiClientFeatures]. */
object AiClientFeature {
    /**
     * These values go out as-is; renaming one changes what is sent.
     */
    const val Bi: String = "bi"
    const val ApdmUploadCard: String = "apdm_upload_card"
    const val CoachingSetup: String = "coaching_setup"
}
