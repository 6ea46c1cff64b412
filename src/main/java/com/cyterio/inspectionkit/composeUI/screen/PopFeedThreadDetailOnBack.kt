/*
 * Behaves exactly like PopFeedThreadDetailAction: each call passes the "feed_thread_detail" route
 * to popBackStackIfCurrent on the held controller.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.navigation.NavHostController
import com.cyterio.inspectionkit.composeUI.popBackStackIfCurrent

private class PopFeedThreadDetailOnBack(private val navController: NavHostController) : Function0<Unit> {
    override fun invoke() {
        navController.popBackStackIfCurrent("feed_thread_detail")
    }
}
