/*
 * Keeps six composable lambda instances in a singleton object, so each is built once and shared.
 * The first five wrap bodies returned by messageSearchBottomSheetLambda1 through
 * messageSearchBottomSheetLambda5. They are cast to Function3 with a LazyItemScope receiver so
 * they can serve as lazy list items. The sixth draws a close icon, takes no scope, and is cast to
 * Function2.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Fields initialize in declaration order when the object is first accessed, so the five factory
 * functions each run once at that point and never again.
 */
object `ComposableSingletons$MessageSearchBottomSheetKt` {
    // 缓存レンダリング lambda1
    internal val lambda_1 = composableLambdaInstance(
        key = 1630074474,
        tracked = false,
        block = messageSearchBottomSheetLambda1()
    ) as Function3<LazyItemScope, Composer, Int, Unit>

    // 缓存レンダリング lambda2
    internal val lambda_2 = composableLambdaInstance(
        key = 374856262,
        tracked = false,
        block = messageSearchBottomSheetLambda2()
    ) as Function3<LazyItemScope, Composer, Int, Unit>

    // 缓存レンダリング lambda3
    internal val lambda_3 = composableLambdaInstance(
        key = 79965423,
        tracked = false,
        block = messageSearchBottomSheetLambda3()
    ) as Function3<LazyItemScope, Composer, Int, Unit>

    // 缓存レンダリング lambda4
    internal val lambda_4 = composableLambdaInstance(
        key = -2014510847,
        tracked = false,
        block = messageSearchBottomSheetLambda4()
    ) as Function3<LazyItemScope, Composer, Int, Unit>

    // 缓存レンダリング lambda5
    internal val lambda_5 = composableLambdaInstance(
        key = -161731890,
        tracked = false,
        block = messageSearchBottomSheetLambda5()
    ) as Function3<LazyItemScope, Composer, Int, Unit>

    // 缓存レンダリング lambda6
    internal val lambda_6 = composableLambdaInstance(
        key = 1117354166,
        tracked = false,
        block = @Composable {
            // Arguments are positional in the order image, content description, modifier, tint:
            // the close icon is drawn at 24 dp, tinted with SearchMutedText, and the string is
            // exposed to accessibility services.
            Icon(
                Icons.Default.Close,
                "关闭",
                Modifier.size(24.dp),
                SearchMutedText
            )
        }
    ) as Function2<Composer, Int, Unit>
}
