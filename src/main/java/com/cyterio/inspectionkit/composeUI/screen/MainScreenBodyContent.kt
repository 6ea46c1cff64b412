/*
 * Lays out the main screen body as a white full-screen box that holds the tab content area and,
 * when enabled, a bottom bar drawn over its lower edge. MainScreenBodyContent is built with plain
 * state plus every tab's content slot, and its invoke() passes those slots to
 * MainScreenProvidedContent inside a LocalPrilevioAiNavigator provider, next to a LaunchedEffect
 * keyed on the navigator. aiEdition picks the AI edition bar or MainBottomBar, and only
 * MainBottomBar takes the service-records auth result and the create-order callback.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.cyterio.inspectionkit.apdm.domain.ApdmScope
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.LocalPrilevioAiNavigator
import com.cyterio.inspectionkit.model.types.AuthCheckUtil

/**
 * showBottomBar, aiEdition, messageCenterUnreadCount, onCreateOrderClick and prilevioAiScope are
 * read only here, for layout and the bottom bar. The content slots and drawer state pass straight
 * through to MainScreenProvidedContent.
 */
internal class MainScreenBodyContent(
    private val showBottomBar: Boolean,
    private val prilevioAiScope: ApdmScope?,
    private val selectedDestination: MainDestination,
    private val aiEdition: Boolean,
    private val messageCenterUnreadCount: Int,
    private val onCreateOrderClick: () -> Unit,
    private val prilevioAiNavigator: MainScreenPrilevioAiNavigator,
    private val navController: NavHostController,
    private val profileName: String,
    private val prilevioAiGoBack: () -> Unit,
    private val saveableStateHolder: SaveableStateHolder,
    private val inStoreContent: @Composable (() -> Unit) -> Unit,
    private val historyContent: @Composable (() -> Unit) -> Unit,
    private val messageCenterContent: @Composable (() -> Unit, ((String) -> Unit)) -> Unit,
    private val mineContent: @Composable (() -> Unit) -> Unit,
    private val drawerUserName: String,
    private val drawerOpen: MutableState<Boolean>,
    private val maintenanceContent: @Composable (() -> Unit, ((String) -> Unit)) -> Unit,
    private val leadsContent: @Composable (() -> Unit, ((String) -> Unit)) -> Unit,
    private val reservationsContent: @Composable (() -> Unit, (() -> Unit), ((String) -> Unit)) -> Unit,
    private val tabStackCanPop: MutableState<Boolean>,
    private val leadDetailContent: @Composable (String, (() -> Unit)) -> Unit,
    private val reservationCreateContent: @Composable (() -> Unit, ((String) -> Unit)) -> Unit,
    private val reservationDetailContent: @Composable (String, (() -> Unit)) -> Unit,
    private val rewardContent: @Composable (() -> Unit) -> Unit,
    private val onDestinationSelected: (MainDestination) -> Unit,
) {
    @Composable
    operator fun invoke() {
        Box(modifier = Modifier.fillMaxSize().background(Color.White)) {
            // This is the bottom inset of the system navigation bar. With a 24dp inset and the bar
            // shown, content gets 86dp of bottom padding and the inset is consumed, so inner
            // content that applies navigation bar insets does not add it twice. With the bar
            // hidden, the padding is 0dp, nothing is consumed, and content handles the inset
            // itself.
            val navigationBarPadding =
                WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
            // Leave room for the bottom bar (62dp plus the navigation bar) when it is shown
            Box(
                modifier = Modifier.fillMaxSize().padding(
                    bottom = if (showBottomBar) 62.dp + navigationBarPadding else 0.dp
                ).consumeWindowInsets(
                    PaddingValues(
                        bottom = if (!showBottomBar) 0.dp else navigationBarPadding
                    )
                )
            ) {
                // The effect restarts only when prilevioAiNavigator changes. While the navigator
                // stays the same, blocks built on later recompositions are ignored, because
                // LaunchedEffect keeps running the block it first started.
                LaunchedEffect(
                    prilevioAiNavigator,
                    MainScreenLaunchedEffectBlock(prilevioAiNavigator)
                )
                // Descendants reach the navigator through LocalPrilevioAiNavigator rather than by
                // parameter; content outside this provider cannot read it.
                CompositionLocalProvider(LocalPrilevioAiNavigator provides prilevioAiNavigator) {
                    // The arguments are positional, and several slots share a type:
                    // inStoreContent, historyContent, mineContent and rewardContent;
                    // messageCenterContent, maintenanceContent, leadsContent and
                    // reservationCreateContent; and the two detail slots. Reordering them still
                    // compiles but routes the wrong content, so the order must match
                    // MainScreenProvidedContent's constructor.
                    MainScreenProvidedContent(
                        navController,
                        prilevioAiNavigator,
                        profileName,
                        prilevioAiGoBack,
                        saveableStateHolder,
                        selectedDestination,
                        inStoreContent,
                        historyContent,
                        messageCenterContent,
                        mineContent,
                        drawerUserName,
                        drawerOpen,
                        maintenanceContent,
                        leadsContent,
                        reservationsContent,
                        tabStackCanPop,
                        leadDetailContent,
                        reservationCreateContent,
                        reservationDetailContent,
                        rewardContent
                    ).invoke()
                }
            }
            // The bar is drawn after the content box, so it sits on top of it inside the outer
            // Box, aligned over the bottom space the padding left free.
            if (showBottomBar) {
                // A failing auth check still shows the service records tab
                val showServiceRecords = remember(prilevioAiScope?.key, selectedDestination) {
                    // The check is recomputed only when the scope key or the selected tab changes,
                    // so switching tabs runs it again. A null scope gives a null key, which still
                    // works as a key.
                    runCatching {
                        AuthCheckUtil.checkAuth("service_records", false)
                    }.getOrDefault(true)
                }
                // The AI edition bar gets neither showServiceRecords nor onCreateOrderClick, so
                // the auth result affects only MainBottomBar.
                if (aiEdition) {
                    AiEditionBottomBar(
                        selectedDestination,
                        messageCenterUnreadCount,
                        MainScreenTabsBottomBarAction(navController, onDestinationSelected),
                        Modifier.align(Alignment.BottomCenter)
                    )
                } else {
                    MainBottomBar(
                        selectedDestination,
                        showServiceRecords,
                        messageCenterUnreadCount,
                        MainScreenMainBottomBarAction(navController, onDestinationSelected),
                        onCreateOrderClick,
                        Modifier.align(Alignment.BottomCenter)
                    )
                }
            }
        }
    }
}
