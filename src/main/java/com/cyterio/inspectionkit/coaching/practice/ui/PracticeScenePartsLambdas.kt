/*
 * Holds a reusable composable lambda that draws a 36 dp customer avatar.
 */
package com.cyterio.inspectionkit.coaching.practice.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

internal object PracticeScenePartsLambdas {
    val lambda1 = @Composable { CustomerAvatar(size = 36.dp) }
}
