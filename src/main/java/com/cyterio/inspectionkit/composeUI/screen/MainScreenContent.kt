/*
 * Fills the main drawer with user, store and version data and wires its items to navigation. Most
 * drawer callbacks set drawerOpen to false before running the caller's handler, so the drawer is
 * closed by the time that handler acts. Destination picks go through selectMainDestination with
 * the NavHostController and the caller's listener, and the help item also selects Mine before
 * calling onHelpClick.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.isPrilevioAiRoute

@Composable
internal fun MainScreenContent(
    drawerUserName: String,
    drawerOrganizationName: String,
    drawerStoreName: String,
    drawerAvatarUrl: String,
    drawerAppVersionText: String,
    aiEdition: Boolean,
    canSeeRecords: Boolean,
    currentRoute: String?,
    selectedDestination: MainDestination,
    onSwitchStoreClick: () -> Unit,
    onSettingClick: () -> Unit,
    onScanClick: () -> Unit,
    navController: NavHostController,
    onDestinationSelected: (MainDestination) -> Unit,
    drawerOpen: MutableState<Boolean>,
    onLogoutClick: () -> Unit,
    onHelpClick: () -> Unit,
    onDashboardClick: () -> Unit,
) {
    // currentRoute may be null and is passed to isPrilevioAiRoute unchanged.
    val aiInspectionDestinationSelected = isPrilevioAiRoute(currentRoute)
    // On an AI route the drawer highlights AiHome whatever the caller selected. For example,
    // selectedDestination Mine on an AI route still shows AiHome.
    val effectiveSelectedDestination =
        if (aiInspectionDestinationSelected) MainDestination.AiHome else selectedDestination
    // Navigates first, then sets the drawer closed, so tapping any destination item leaves the
    // drawer shut.
    val selectDestination = { destination: MainDestination ->
        selectMainDestination(navController, onDestinationSelected, destination)
        setDrawerOpen(drawerOpen, false)
    }
    // onLogoutClick is passed through without touching drawerOpen, unlike the other item
    // callbacks, which close the drawer first.
    MainDrawerContent(
        userName = drawerUserName,
        organizationName = drawerOrganizationName,
        storeName = drawerStoreName,
        avatarUrl = drawerAvatarUrl,
        appVersionText = drawerAppVersionText,
        aiEdition = aiEdition,
        canSeeRecords = canSeeRecords,
        selectedDestination = effectiveSelectedDestination,
        onDestinationSelected = selectDestination,
        onLogoutClick = onLogoutClick,
        onSwitchStoreClick = {
            setDrawerOpen(drawerOpen, false)
            onSwitchStoreClick()
        },
        onSettingsClick = {
            setDrawerOpen(drawerOpen, false)
            onSettingClick()
        },
        onHelpClick = {
            setDrawerOpen(drawerOpen, false)
            selectMainDestination(navController, onDestinationSelected, MainDestination.Mine)
            onHelpClick()
        },
        onScanClick = {
            setDrawerOpen(drawerOpen, false)
            onScanClick()
        },
        onDashboardClick = {
            setDrawerOpen(drawerOpen, false)
            onDashboardClick()
        },
        onClose = { setDrawerOpen(drawerOpen, false) },
    )
}
