package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.runtime.Composable

/**
 * Cached lambdas for [HideSitesBottomSheet] to avoid recreation on recomposition.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal object HideSitesBottomSheetComposables {

    // BottomSheet drag handle provider
    internal val dragHandle: @Composable () -> Unit =
        {
            BottomSheetDefaults.DragHandle()
        }
}
