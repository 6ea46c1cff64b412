/*
 * Provides the current BiDashboardHost to composables, and yields null wherever none is provided.
 */
@file:JvmName("BiDashboardHostKt")

package com.cyterio.inspectionkit.bi.ui

import androidx.compose.runtime.staticCompositionLocalOf

val LocalBiDashboardHost =
    staticCompositionLocalOf<BiDashboardHost?> { null }
