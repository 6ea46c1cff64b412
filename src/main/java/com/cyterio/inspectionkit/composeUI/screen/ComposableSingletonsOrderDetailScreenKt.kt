/*
 * Holds three composable lambda instances in a singleton object, each wrapping an empty body, so
 * the same instance is built once when the object is first accessed and then reused instead of a
 * new lambda being made on every composition.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Each field is cast to Function2<Composer, Int, Unit>, the runtime form of a composable that
 * takes no parameters, and each has its own key.
 */
object `ComposableSingletons$OrderDetailScreenKt` {
    // 缓存レンダリング lambda1
    internal val lambda_1 = composableLambdaInstance(
        key = 2123460222,
        tracked = false,
        block = @Composable {
            //no-op
        }
    ) as Function2<Composer, Int, Unit>

    // 缓存レンダリング lambda2
    internal val lambda_2 = composableLambdaInstance(
        key = -2114693633,
        tracked = false,
        block = @Composable {
            //no-op
        }
    ) as Function2<Composer, Int, Unit>

    // 缓存レンダリング lambda3
    internal val lambda_3 = composableLambdaInstance(
        key = 710807648,
        tracked = false,
        block = @Composable {
            //no-op
        }
    ) as Function2<Composer, Int, Unit>
}
