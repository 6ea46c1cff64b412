/*
 * Holds the maintenance plan detail screen's composable lambdas as vals of one object, so each is
 * created once and the same instance is passed on every recomposition. Each val only forwards to
 * the Content of another object. The vals typed with a RowScope receiver fit only slots that
 * supply a row scope.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/** Composable singleton lambdas for MaintenancePlanDetailScreen.kt */
internal object ComposableSingletonsMaintenancePlanDetailScreen {
    val lambda1: @Composable RowScope.() -> Unit = { MaintenancePlanDetailScreenLambda1.Content() }
    val lambda2: @Composable () -> Unit = { MaintenancePlanDetailScreenLambda3.Content() }
    val lambda3: @Composable () -> Unit = { MaintenancePlanDetailScreenLambda4.Content() }
    val lambda4: @Composable () -> Unit = { MaintenancePlanDetailScreenLambda5.Content() }
    val lambda5: @Composable RowScope.() -> Unit = { MaintenancePlanDetailScreenLambda6.Content() }
    val lambda6: @Composable RowScope.() -> Unit = { MaintenancePlanDetailScreenLambda7.Content() }
    val lambda7: @Composable () -> Unit = { MaintenancePlanDetailScreenLambda8.Content() }
    val lambda8: @Composable () -> Unit = { MaintenancePlanDetailScreenLambda9.Content() }
    val lambda9: @Composable RowScope.() -> Unit = { MaintenancePlanDetailScreenLambda10.Content() }
    /**
     * The numbering is shifted: lambda2 through lambda9 call the object numbered one higher, while
     * lambda10 wraps Lambda2. So lambda7 draws the drag indicator and lambda8 the Close icon.
     */
    val lambda10: @Composable RowScope.() -> Unit = { MaintenancePlanDetailScreenLambda2.Content() }
}
