package com.cyterio.inspectionkit.camerax.model

/** One capture per opening, or a series of captures reviewed together. */
enum class CameraCaptureMode {
    Single,
    Multiple
}
