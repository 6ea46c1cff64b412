/*
 * Holds a shared palette of fixed ARGB colours. Capitalised aliases and 70%-opacity variants are
 * getters derived from the base values, so they follow whatever the base colours hold.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai

import androidx.compose.ui.graphics.Color

object PrilevioAiColors {
    val background = Color(0xFFF4F6FA)
    val foreground = Color(0xFF0F172A)
    val primary = Color(0xFF1A6FD8)
    val primaryForeground = Color(0xFFFFFFFF)
    val secondary = Color(0xFFE8EFFA)
    val muted = Color(0xFFEDF1F6)
    val mutedForeground = Color(0xFF64748B)
    val accent = Color(0xFFE3F6EE)
    val accentForeground = Color(0xFF0B6B4A)
    val destructive = Color(0xFFDC2626)
    val card = Color(0xFFFFFFFF)
    val border = Color(0xFFE2E8F0)
    val input = Color(0xFFF1F5F9)
    val skeleton = Color(0xFFEEF1F5)

    /**
     * blue has the same value as primary, but changing one does not change the other.
     */
    val blue = Color(0xFF1A6FD8)
    val green = Color(0xFF10B981)
    val amber = Color(0xFFF59E0B)
    val violet = Color(0xFF8B5CF6)
    val red = Color(0xFFEF4444)

    // Some screens spell these with a capital letter.
    @get:JvmName("getAmberCapital") val Amber get() = amber
    @get:JvmName("getBorderCapital") val Border get() = border
    @get:JvmName("getCardCapital") val Card get() = card
    @get:JvmName("getForegroundCapital") val Foreground get() = foreground
    @get:JvmName("getGreenCapital") val Green get() = green
    @get:JvmName("getMutedForegroundCapital") val MutedForeground get() = mutedForeground
    @get:JvmName("getPrimaryCapital") val Primary get() = primary

    // The same colours at 70% opacity.
    val amber_0d7 get() = amber.copy(alpha = 0.7f)
    val green_0d7 get() = green.copy(alpha = 0.7f)
    val mutedForeground_0d7 get() = mutedForeground.copy(alpha = 0.7f)
    val primary_0d7 get() = primary.copy(alpha = 0.7f)
}
