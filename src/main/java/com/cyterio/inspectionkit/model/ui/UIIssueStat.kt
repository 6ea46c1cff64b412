/*
 * Carries one issue-statistics row for display, parcelable for Android bundles and serializable
 * with kotlinx.serialization.
 */
package com.cyterio.inspectionkit.model.ui

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Defaults let decoding fill in missing keys, and count starts at one.
 */
@Serializable
@Parcelize
data class UIIssueStat(
    val siteName: String = "",
    val topMaintenanceAdvice: String = "",
    val severityLevel: Int = 10,
    val abnormalLevel: Int = 10,
    val defectiveClass: String = "",
    val inspectionResult: String = "",
    val count: Int = 1,
) : Parcelable
