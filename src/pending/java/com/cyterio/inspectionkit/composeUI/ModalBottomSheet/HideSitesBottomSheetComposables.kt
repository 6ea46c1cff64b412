package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.runtime.Composable

/**
 * Cached lambdas for [HideSitesBottomSheet] to avoid recreation on recomposition.
 */
internal object HideSitesBottomSheetComposables {

    // BottomSheet drag handle provider
    internal val lambda_1: @Composable () -> Unit =
        {
            BottomSheetDefaults.DragHandle()
        }
}
