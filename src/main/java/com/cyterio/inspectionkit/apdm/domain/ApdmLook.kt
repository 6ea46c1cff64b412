package com.cyterio.inspectionkit.apdm.domain

/** 展示用标签+色调。 */
data class ApdmLook(val label: String, val tone: ApdmTone)
