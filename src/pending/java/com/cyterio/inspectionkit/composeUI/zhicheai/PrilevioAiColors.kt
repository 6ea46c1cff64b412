package com.cyterio.inspectionkit.composeUI.zhicheai

import androidx.compose.ui.graphics.Color

/**
 * App palette as ARGB values, all with alpha FF (fully opaque).
 */
object PrilevioAiColors {
    val Background = Color(0xFFF4F6FA)
    val Foreground = Color(0xFF0F172A)
    val Primary = Color(0xFF1A6FD8)
    val PrimaryForeground = Color(0xFFFFFFFF)
    val Secondary = Color(0xFFE8EFFA)
    val Muted = Color(0xFFEDF1F6)
    val MutedForeground = Color(0xFF64748B)
    val Accent = Color(0xFFE3F6EE)
    val AccentForeground = Color(0xFF0B6B4A)
    val Destructive = Color(0xFFDC2626)
    val Card = Color(0xFFFFFFFF)
    val Border = Color(0xFFE2E8F0)
    val Input = Color(0xFFF1F5F9)
    val Skeleton = Color(0xFFEEF1F5)

    /**
     * Blue has the same value as Primary, but changing one does not change the other.
     */
    val Blue = Color(0xFF1A6FD8)
    val Green = Color(0xFF10B981)
    val Amber = Color(0xFFF59E0B)
    val Violet = Color(0xFF8B5CF6)
    val Red = Color(0xFFEF4444)
}
