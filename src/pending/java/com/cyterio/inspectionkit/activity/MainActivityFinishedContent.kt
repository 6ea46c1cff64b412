/*
 * Composable content for the history board. It renders HomeScreen with the activity's
 * finishedTaskViewModel and routes search, task clicks and order creation to the finished-board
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

private class MainActivityFinishedContent(
    private val mainActivity: MainActivity,
    private val selectedDestination: MutableState<MainDestination>,
    private val user: User
) : @Composable (() -> Unit) -> Unit {
    /**
     * A missing store config, app section or tag list falls back to an empty tag list. The
     * old-card preference defaults to false. The add button shows only while the selected
     * destination is History, for example not when it is InStore.
     */
    @Composable
    override fun invoke(openDrawer: () -> Unit) {
        HomeScreen(
            viewModel = mainActivity.finishedTaskViewModel,
            orderScreenTitle = AppCache.get().storeConfig?.app?.orderTagsForNav ?: emptyList(),
            title = "历史看板",
            isStoreTask = AuthCheckUtil.checkAuth("store_level_task"),
            user = user,
            isOldCard = SPUtil.getObject(SPUtil.kOldCard, false) as Boolean,
            showAddButton = selectedDestination.value == MainDestination.History,
            onSearchClick = MainActivityFinishedSearch(mainActivity),
            onTaskClick = MainActivityOpenFinishedTask(mainActivity),
            onStartCreateOrder = MainActivityCreateFinishedOrder(mainActivity),
            onOpenDrawer = openDrawer
        )
    }
}
