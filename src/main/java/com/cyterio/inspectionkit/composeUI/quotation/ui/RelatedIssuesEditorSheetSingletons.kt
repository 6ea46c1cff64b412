/*
 * Holds one shared composable that draws a small grey handle bar. It captures nothing, so the
 * single instance built when the object loads can be reused by every composition that places it.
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
internal object RelatedIssuesEditorSheetSingletons {
    // Small fully rounded grey bar
    var handleBar: Function2<Composer, Int, Unit> = composableLambdaInstance(-595960181, false, @Composable {
        // Padding comes before size, so the Box takes 42 by 25dp (5dp plus 10dp above and below),
        // while the clip and background after it paint only the inner 42 by 5dp bar.
        Box(modifier = Modifier
            .padding(vertical = 10.dp)
            .size(width = 42.dp, height = 5.dp)
            .clip(RoundedCornerShape(100))
            .background(Color(0xFF4A4A4A)))
        Unit
    }) as Function2<Composer, Int, Unit>
}
