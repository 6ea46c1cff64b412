/*
 * Keeps one pre-built composable for a grey handle bar. It is created once when the object loads
 * and cast to a plain function that takes the Composer and an Int flags value.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Suppress("NonAsciiCharacters", "FunctionName", "UNCHECKED_CAST")
internal object `ComposableSingletons$ConstructionEditorSheetKt` {
    // Small rounded grey bar
    var `lambda-1`: Function2<Composer, Int, Unit> = composableLambdaInstance(1134444282, false, @Composable {
        // Padding is applied before size, so the Box measures 44 by 27dp but only the inner 44 by
        // 5dp is clipped and filled; the 3dp corner radius is more than half the 5dp height and is
        // capped at 2.5dp, so the ends are fully round.
        Box(modifier = Modifier
            .padding(top = 12.dp, bottom = 10.dp)
            .size(width = 44.dp, height = 5.dp)
            .clip(RoundedCornerShape(3.dp))
            .background(Color(0xFF3D3D3D)))
        Unit
    }) as Function2<Composer, Int, Unit>
}
