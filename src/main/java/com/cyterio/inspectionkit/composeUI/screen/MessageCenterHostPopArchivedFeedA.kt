/*
 * Back callback that calls the popBackStackIfCurrent extension with the archived_feed route. Its
 * body is the same as MessageCenterHostPopArchivedFeedB.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.navigation.NavHostController
import com.cyterio.inspectionkit.composeUI.popBackStackIfCurrent

// 当前页为归档页时返回上一页。
class MessageCenterHostPopArchivedFeedA(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStackIfCurrent("archived_feed")
    }
}
