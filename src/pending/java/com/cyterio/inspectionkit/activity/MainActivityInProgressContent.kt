/*
 * Composable content for the store board. It renders HomeScreen with the activity's
 * progressTaskViewModel and routes search, task clicks and order creation to the in-progress
 * callback classes. The nav order tags, the store_level_task permission and the old-card
 * preference are read each time this content composes.
 */
package com.cyterio.inspectionkit.activity

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.cyterio.inspectionkit.composeUI.screen.HomeScreen
import com.cyterio.inspectionkit.composeUI.screen.MainDestination
import com.cyterio.inspectionkit.model.User
import com.cyterio.inspectionkit.model.types.AuthCheckUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.view_model.AppCache

private class MainActivityInProgressContent(
    private val mainActivity: MainActivity,
    private val selectedDestination: MutableState<MainDestination>,
    private val user: User
) : @Composable (() -> Unit) -> Unit {
    /**
     * A missing store config, app section or tag list becomes an empty tag list, and the old-card
     * preference defaults to false. The add button shows only while the selected destination is
     * InStore, so it is hidden under History.
     */
    @Composable
    override fun invoke(openDrawer: () -> Unit) {
        HomeScreen(
            viewModel = mainActivity.progressTaskViewModel,
            orderScreenTitle = AppCache.get().storeConfig?.app?.orderTagsForNav ?: emptyList(),
            title = "门店看板",
            isStoreTask = AuthCheckUtil.checkAuth("store_level_task"),
            user = user,
            isOldCard = SPUtil.getObject(SPUtil.kOldCard, false) as Boolean,
            showAddButton = selectedDestination.value == MainDestination.InStore,
            onSearchClick = MainActivityInProgressSearch(mainActivity),
            onTaskClick = MainActivityOpenTask(mainActivity),
            onStartCreateOrder = MainActivityCreateOrder(mainActivity),
            onOpenDrawer = openDrawer
        )
    }
}
