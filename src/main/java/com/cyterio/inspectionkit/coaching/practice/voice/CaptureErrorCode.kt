package com.cyterio.inspectionkit.coaching.practice.voice

/**
 * Capture error codes with their wire literals. A server code that is
 * not one of the mapped ones falls back to [Recognition].
 */
enum class CaptureErrorCode(val wire: String) {
    Microphone("microphone"),
    Connection("connection"),
    Credits("credits"),
    Busy("busy"),
    TooLong("too_long"),
    FeatureNotEnabled("feature_not_enabled"),
    TrialExhausted("trial_exhausted"),
    Recognition("recognition");

    companion object {
        /**
         * Null and unknown codes map to Recognition. Microphone and Connection are never returned
         * here.
         */
        fun ofServer(code: String?): CaptureErrorCode =
            when (code) {
                Credits.wire -> Credits
                Busy.wire -> Busy
                TooLong.wire -> TooLong
                FeatureNotEnabled.wire -> FeatureNotEnabled
                TrialExhausted.wire -> TrialExhausted
                else -> Recognition
            }
    }
}
