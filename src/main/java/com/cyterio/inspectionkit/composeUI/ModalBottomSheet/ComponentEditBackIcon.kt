/*
 * Provides a back-arrow icon composable whose content description is a fixed label for screen
 * readers.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * The AutoMirrored arrow flips its direction in right-to-left layouts.
 */
internal val componentEditBackIcon: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回编辑")
}
