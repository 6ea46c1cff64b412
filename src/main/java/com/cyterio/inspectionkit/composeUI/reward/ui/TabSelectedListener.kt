/*
 * Function object that stores each tab index it receives in the shared MutableIntState, without
 * bounds checks.
 */
package com.cyterio.inspectionkit.composeUI.reward.ui

import androidx.compose.runtime.MutableIntState

private class TabSelectedListener(
    private val selectedTab: MutableIntState
) : (Int) -> Unit {
    override fun invoke(tab: Int) {
        selectedTab.intValue = tab
    }
}
