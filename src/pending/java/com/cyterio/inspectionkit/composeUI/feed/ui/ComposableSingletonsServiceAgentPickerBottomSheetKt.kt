/*
 * Holds three composable lambdas, each wrapped once by composableLambdaInstance in a singleton, so
 * callers in this package share the same instances.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * The casts narrow a ComposableLambda to generic function types, which the runtime cannot check.
 */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$ServiceAgentPickerBottomSheetKt` {
    internal val lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-316390754, false, ServiceAgentPickerBottomSheetLambda1) as Function2<Composer, Int, Unit>
    internal val lambda_2: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1890483995, false, ServiceAgentPickerBottomSheetLambda2) as Function2<Composer, Int, Unit>
    /**
     * Takes a LazyItemScope receiver, so it fits lazy list item content.
     */
    internal val lambda_3: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-878701310, false, ServiceAgentPickerBottomSheetLambda3) as Function3<LazyItemScope, Composer, Int, Unit>
}
