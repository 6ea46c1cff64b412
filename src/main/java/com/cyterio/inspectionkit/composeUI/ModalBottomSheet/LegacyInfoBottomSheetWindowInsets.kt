/*
 * Supplies the bottom sheet's default window insets with the on-screen keyboard (IME) insets taken
 * away, for a composable sheet to use as padding.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.exclude
import androidx.compose.foundation.layout.ime
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable

/**
 * exclude subtracts the keyboard inset on each side and floors the result at zero, so the defaults
 * stay unchanged while the keyboard is closed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun legacyInfoBottomSheetWindowInsets(): WindowInsets =
    BottomSheetDefaults.windowInsets.exclude(WindowInsets.ime)
