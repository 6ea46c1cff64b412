/*
 * Maps each column role to an accent color from PrilevioAiColors, one per role.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import androidx.compose.ui.graphics.Color
import com.cyterio.inspectionkit.bi.domain.BiDatasetColumnRole
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors

/**
 * Built lazily on first read; looking up any role not listed here returns null.
 */
internal val kRoleColors: Map<BiDatasetColumnRole, Color> by lazy {
    mapOf(
        BiDatasetColumnRole.Dimension to PrilevioAiColors.primary,
        BiDatasetColumnRole.Measure to PrilevioAiColors.green,
        BiDatasetColumnRole.Time to PrilevioAiColors.violet,
    )
}
