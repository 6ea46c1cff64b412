package com.cyterio.inspectionkit.camerax.model

/**
 * State of the capture screen: waiting to shoot, reviewing a photo or a video, or reviewing the
 * captures of a continuous series.
 */
enum class CaptureState {
    IDLE,
    IMAGE,
    VIDEO,
    MULTI_DONE
}
