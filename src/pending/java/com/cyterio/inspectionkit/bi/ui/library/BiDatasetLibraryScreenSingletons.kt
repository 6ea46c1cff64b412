/*
 * Registers the two library-screen bodies as composable lambda instances, each under the key its
 * own trace events use: 357796052 for BiDatasetLibraryScreenLambda1 and 1533560731 for
 * BiDatasetLibraryScreenLambda2.
 */
package com.cyterio.inspectionkit.bi.ui.library

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object BiDatasetLibraryScreenSingletons {
    /**
     * Built once when the object initializes, so every caller reading lambda1 or lambda2 gets the
     * same instance.
     */
    @Suppress("UNCHECKED_CAST")
    internal val lambda1: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        357796052,
        false,
        BiDatasetLibraryScreenLambda1
    ) as Function3<RowScope, Composer, Int, Unit>

    @Suppress("UNCHECKED_CAST")
    internal val lambda2: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        1533560731,
        false,
        BiDatasetLibraryScreenLambda2
    ) as Function3<RowScope, Composer, Int, Unit>
}
