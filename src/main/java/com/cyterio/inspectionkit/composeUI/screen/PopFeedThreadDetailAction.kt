/*
 * Back callback that passes the "feed_thread_detail" route to popBackStackIfCurrent on the held
 * navController each time it is invoked.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.navigation.NavHostController
import com.cyterio.inspectionkit.composeUI.popBackStackIfCurrent

private class PopFeedThreadDetailAction(private val navController: NavHostController) : Function0<Unit> {
    override fun invoke() {
        navController.popBackStackIfCurrent("feed_thread_detail")
    }
}
