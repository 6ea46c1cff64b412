/*
 * Provides four pre-built composables for the settlement screen. Each is typed with a RowScope
 * receiver that the lambda ignores, so it can fill a row-based content slot. All of them are built
 * once and draw the same output every time.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Suppress("NonAsciiCharacters", "FunctionName", "UNCHECKED_CAST")
internal object `ComposableSingletons$SettlementScreenKt` {
    // Empty top bar actions
    var `lambda-1`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1615568026, false, @Composable { _: RowScope ->
        Unit
    }) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Sets no style, so the reload text takes its colour and size from the slot that hosts it.
     */
    var `lambda-2`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1038118483, false, @Composable { _: RowScope ->
        Text(text = "重新加载")
        Unit
    }) as Function3<RowScope, Composer, Int, Unit>

    var `lambda-3`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-876209330, false, @Composable { _: RowScope ->
        Text(text = "报价单", color = Color.Black, fontSize = 15.sp)
        Unit
    }) as Function3<RowScope, Composer, Int, Unit>

    /**
     * At 16sp and bold, the print-settlement label is heavier than the black 15sp quotation label
     * above it.
     */
    var `lambda-4`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1280337403, false, @Composable { _: RowScope ->
        Text(text = "打印结算单", fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Unit
    }) as Function3<RowScope, Composer, Int, Unit>
}
