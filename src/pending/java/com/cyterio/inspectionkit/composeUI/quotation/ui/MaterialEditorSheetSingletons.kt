/*
 * Supplies a single pre-built grey handle-bar composable. It reads no state, so the same instance
 * serves every composition, and it is cast to a two-argument function taking the Composer and an
 * Int flags value.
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
internal object `ComposableSingletons$MaterialEditorSheetKt` {
    // Small rounded grey bar
    var `lambda-1`: Function2<Composer, Int, Unit> = composableLambdaInstance(-1733550704, false, @Composable {
        // Because size follows padding, the Box is 44dp wide and 27dp tall (12 + 5 + 10), with
        // colour only on the 5dp strip; a 3dp radius on a 5dp height is capped at 2.5dp, which
        // rounds the ends completely.
        Box(modifier = Modifier
            .padding(top = 12.dp, bottom = 10.dp)
            .size(width = 44.dp, height = 5.dp)
            .clip(RoundedCornerShape(3.dp))
            .background(Color(0xFF3D3D3D)))
        Unit
    }) as Function2<Composer, Int, Unit>
}
