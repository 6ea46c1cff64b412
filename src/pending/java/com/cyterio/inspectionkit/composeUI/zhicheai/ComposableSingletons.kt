/*
 * Holds one composable lambda that draws a fixed text label in a RowScope; the object creates it
 * once and shares it with every caller.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$PrilevioAiScreenKt` {
    // Confirm button label.
    val `lambda-1`: @Composable RowScope.() -> Unit = {
        Text("确定")
    }
}
