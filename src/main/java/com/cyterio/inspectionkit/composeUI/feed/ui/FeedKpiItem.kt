/*
 * Carries one KPI entry: its count, label, a drawable icon resource, and the icon's tint and
 * background colors.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color

data class FeedKpiItem(
    val value: Int,
    val label: String,
    @DrawableRes val iconRes: Int,
    val iconColor: Color,
    val iconBg: Color,
)
