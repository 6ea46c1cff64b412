/*
 * Wraps BiDatasetDetailScreenLambda1 as a composable lambda instance under key -604284304, the
 * same key its trace events use, then casts the result back to Function3.
 */
package com.cyterio.inspectionkit.bi.ui.library

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object BiDatasetDetailScreenSingletons {
    @Suppress("UNCHECKED_CAST")
    internal val lambda1: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        -604284304,
        false,
        BiDatasetDetailScreenLambda1
    ) as Function3<RowScope, Composer, Int, Unit>
}
