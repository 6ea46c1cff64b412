/*
 * Holds shared dimensions; textFieldHeight is fixed at 45dp.
 */
package com.cyterio.inspectionkit.composeUI

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object Dimens {
    val textFieldHeight: Dp = 45.dp
}
