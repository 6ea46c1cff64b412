/*
 * Caches five composable lambdas for the order chat sheets in a singleton, so each is created once
 * and the same instance is reused on every composition. Three draw black icons and are cast to
 * Function2. The other two render section titles through OrderChatSectionTitle as lazy list items.
 * They take a LazyItemScope they ignore, so they are cast to Function3 with that receiver.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Each field gets a distinct key, and every body draws fixed content from constants only.
 */
object `ComposableSingletons$OrderChatSheetsKt` {
    // 缓存レンダリング lambda1
    internal val lambda_1 = composableLambdaInstance(
        key = -1329460562,
        tracked = false,
        block = @Composable {
            // No modifier is passed here, so the icon keeps Icon's default size; tint must
            // therefore be given by name rather than by position.
            Icon(
                Icons.Default.Close,
                "关闭",
                tint = Color.Black
            )
        }
    ) as Function2<Composer, Int, Unit>

    // 缓存レンダリング lambda2
    internal val lambda_2 = composableLambdaInstance(
        key = 1169462626,
        tracked = false,
        block = @Composable { _: LazyItemScope ->
            OrderChatSectionTitle("相关成员")
        }
    ) as Function3<LazyItemScope, Composer, Int, Unit>

    // 缓存レンダリング lambda3
    internal val lambda_3 = composableLambdaInstance(
        key = 996112203,
        tracked = false,
        block = @Composable { _: LazyItemScope ->
            OrderChatSectionTitle("其他联系人")
        }
    ) as Function3<LazyItemScope, Composer, Int, Unit>

    // 缓存レンダリング lambda4
    internal val lambda_4 = composableLambdaInstance(
        key = -1747755382,
        tracked = false,
        block = @Composable {
            // Same close icon as lambda_1, but with an explicit 24 dp size, passing modifier and
            // then tint positionally.
            Icon(
                Icons.Default.Close,
                "关闭",
                Modifier.size(24.dp),
                Color.Black
            )
        }
    ) as Function2<Composer, Int, Unit>

    // 缓存レンダリング lambda5
    internal val lambda_5 = composableLambdaInstance(
        key = -2004614079,
        tracked = false,
        block = @Composable {
            // Draws the MoreVert icon at the same 24 dp size and black tint as lambda_4, with the
            // string as its content description.
            Icon(
                Icons.Default.MoreVert,
                "更多",
                Modifier.size(24.dp),
                Color.Black
            )
        }
    ) as Function2<Composer, Int, Unit>
}
