/*
 * Sends BI navigation and back handling to the inner NavHostController and leaves every other
 * navigation call to the outer navigator. Opening a BI screen gives navigateEuler a route pattern
 * set, the concrete route and an argument bundle. Replacing swaps the current inner entry for the
 * given route.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.core.os.bundleOf
import androidx.navigation.NavHostController

import com.cyterio.inspectionkit.bi.navigation.BiRoute
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.navigateEuler
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.replaceCurrent

internal class BiTabNavigator(
    outer: PrilevioAiNavigator,
    private val inner: NavHostController
) : PrilevioAiNavigator by outer {
    override fun openBiHome() {
        inner.navigateEuler(
            setOf("bi"),
            "bi",
            bundleOf()
        )
    }

    override fun openBiDashboard(dashboardId: String) {
        inner.navigateEuler(
            setOf("bi/dashboards/{dashboardId}"),
            BiRoute.dashboard(dashboardId),
            bundleOf("dashboardId" to dashboardId)
        )
    }

    override fun replaceBiDashboards() {
        inner.replaceCurrent("bi/dashboards")
    }

    override fun replaceBiDashboard(dashboardId: String) {
        inner.replaceCurrent(BiRoute.dashboard(dashboardId))
    }

    /**
     * Looks only at the inner back stack, so on the first BI entry it returns false.
     */
    override fun canGoBack(): Boolean = inner.previousBackStackEntry != null

    override fun goBack() {
        inner.popBackStack()
    }
}
