/*
 * Holds three composable lambdas in one object so the same instances are reused: one draws white
 * label text inside a row, and two draw white Material icons.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object `ComposableSingletons$HomeScreenKt` {
    /**
     * The RowScope receiver suits row-based slot content such as a button label; the text is white
     * at 14sp.
     */
    internal val lambda_1: @Composable RowScope.() -> Unit = { Text("创建订单", color = Color.White, fontSize = 14.sp) }
    internal val lambda_2: @Composable () -> Unit = { Icon(Icons.Default.Menu, contentDescription = "菜单", modifier = Modifier.size(30.dp), tint = Color.White) }
    /**
     * Sized at 31dp, against 30dp for the menu icon; contentDescription gives screen readers a
     * label.
     */
    internal val lambda_3: @Composable () -> Unit = { Icon(Icons.Default.Search, contentDescription = "搜索", modifier = Modifier.size(31.dp), tint = Color.White) }
}
