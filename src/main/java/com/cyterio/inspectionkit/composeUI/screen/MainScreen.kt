/*
 * Builds the app's main shell: a drawer lying behind the tab content, which is scaled aside while
 * the drawer opens, plus a nav host whose start route is the tab shell, with detail, rewards and
 * AI routes stacked above it. MainScreen owns the shared state: the nav controller, the
 * drawer-open flag, the flag that a tab's inner stack can pop, and the status bar colours. It
 * hands that state to the drawer, the navigator and MainScreenBodyContent. Caller inputs become
 * navigation through keyed effects: signal counters and the active lead or reservation id. Route
 * changes flow back through onDetailRouteVisibilityChange, onShowLead and onCloseLead. The small
 * top-level functions wrap each route's content class with the current back stack entry, or
 * perform one navigation step, such as returning to the tab shell before a tab is selected.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.SettingActivity
import com.cyterio.inspectionkit.activity.UseIntroduceActivity
import com.cyterio.inspectionkit.apdm.domain.ApdmScope
import com.cyterio.inspectionkit.composeUI.LocalMainStatusBar
import com.cyterio.inspectionkit.composeUI.MainStatusBarState
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.AiChatRouteParams
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.navigateAiChat
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.navigateEuler
import com.cyterio.inspectionkit.entitlements.StoreProductLine
import com.cyterio.inspectionkit.model.Store
import com.cyterio.inspectionkit.model.types.AuthCheckUtil

/** Route of the tab shell inside the main nav host. */
private const val MainContentRoute = "main_content"

/** A slot that gets one string (an id) and a back action. */
typealias UnitContent = @Composable (String, () -> Unit) -> Unit

/** The rewards slot: gets its back action. */
typealias RewardDetailContent = @Composable (() -> Unit) -> Unit

/** The reservation form route's content: gets a back action and what to do with the created reservation's id. */
typealias ReservationCreateDetailContent = @Composable (() -> Unit, (String) -> Unit) -> Unit

/** The reservation detail route's content: gets the reservation's id and a back action. */
internal typealias ReservationDetailDetailContent = UnitContent

/** The reservation form as the activity fills it: what to do with the created id, then the dismiss action. */
typealias ReservationFormContent = @Composable ((String) -> Unit, () -> Unit) -> Unit

/** Scope the coupon scans are opened with. */
internal typealias PrilevioAiNavigatorScope = PrilevioAiNavigator

/** The navigator the main shell hands to its AI screens. */
internal typealias MainScreenPrilevioAiNavigator = MainPrilevioAiNavigator

/** The host class of the main nav graph, under the name the body uses. */
internal typealias MainScreenProvidedContent = MainNavHostContent

/** Bottom bar selections of the AI edition and of the workshop edition. */
internal typealias MainScreenTabsBottomBarAction = DestinationSelectorA
internal typealias MainScreenMainBottomBarAction = DestinationSelectorB

/** Body of a route of the main nav host. */
internal interface AnimatedComposeNavContent {
    /**
     * Route classes get the transition scope for their animations and the entry, which carries the
     * route's arguments, such as a leadId.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry)
}

/**
 * The main screen: a drawer behind the tab shell, the tab shell (its own nav host with the tab
 * content, detail routes and AI routes) and the bottom bar the store's edition selects.
 */
@Composable
fun MainScreen(
    selectedDestination: MainDestination,
    messageCenterUnreadCount: Int,
    onSelectDestination: (MainDestination) -> Unit,
    openRewardsSignal: Int,
    openCoachingSignal: Int,
    activeLeadId: String?,
    activeReservationId: String?,
    onCloseLead: () -> Unit,
    onShowLead: (String) -> Unit,
    pendingBiPage: Pair<String, Map<String, String>>?,
    onConsumePendingBiPage: () -> Unit,
    onDetailRouteVisibilityChange: (Boolean) -> Unit,
    onMessageCenterInnerRouteVisibilityChange: (Boolean) -> Unit,
    onScanLogin: () -> Unit,
    userName: String,
    userRoleName: String?,
    orgName: String,
    storeName: String,
    userAvatarUrl: String?,
    appVersionName: String,
    onOpenLatestVersion: () -> Unit,
    onOpenDashboard: () -> Unit,
    onRefreshAccountInfo: () -> Unit,
    onCreateOrder: () -> Unit,
    onLogout: () -> Unit,
    inStoreContent: @Composable (() -> Unit) -> Unit,
    historyContent: @Composable (() -> Unit) -> Unit,
    maintenanceContent: @Composable (() -> Unit, (String) -> Unit) -> Unit = { _, _ -> },
    biPageContent: @Composable (String, Map<String, String>) -> Unit = { _, _ -> },
    mineContent: @Composable (() -> Unit) -> Unit,
    messageCenterContent: @Composable (() -> Unit) -> Unit = { },
    leadsContent: @Composable (() -> Unit, (String) -> Unit) -> Unit = { _, _ -> },
    leadDetailContent: UnitContent = { _, _ -> },
    reservationsContent: @Composable (() -> Unit, () -> Unit, (String) -> Unit) -> Unit = { _, _, _ -> },
    reservationDetailContent: UnitContent = { _, _ -> },
    reservationFormContent: ReservationFormContent = { _, _ -> },
    rewardContent: RewardDetailContent = { },
    apdmScope: ApdmScope?,
) {
    // Activities are started from this context, and findActivity walks it to reach the window for
    // the status bar.
    val context = LocalContext.current
    val navController = rememberNavController()
    val saveableStateHolder = rememberSaveableStateHolder()
    // This is the single drawer flag shared by the drawer, the tap-to-close overlay, the back
    // handler, the navigator and the body, so setting it anywhere opens or closes the drawer
    // everywhere.
    val drawerOpen = remember { mutableStateOf(false) }
    // The flag is created here so that it outlives tab switches. It is only handed down to the
    // body, whose tab hosts write it.
    val tabStackCanPop = remember { mutableStateOf(false) }
    // The state is remembered once and provided to descendants through LocalMainStatusBar. The
    // SideEffect below copies its colour and icon tone to the window after each composition.
    val statusBar = remember { MainStatusBarState() }
    // The navigator is remembered per nav controller, so it calls through these updated states.
    // Otherwise it would keep the callbacks from the first composition.
    val onSelect by rememberUpdatedState(onSelectDestination)
    val createOrder by rememberUpdatedState(onCreateOrder)
    val navigator = remember(navController) {
        // A new navigator is built only when the nav controller changes. Each lambda reads the
        // current callback at call time.
        MainPrilevioAiNavigator(navController, { onSelect(it) }, drawerOpen, { createOrder() })
    }
    // The edition and the history permission follow the signed-in store.
    val aiEdition = remember(apdmScope?.key) {
        runCatching { Store.getStore()?.editionProductLine }.getOrNull() == StoreProductLine.Ai
    }
    // If the permission check throws, getOrDefault(true) keeps the records visible rather than
    // hiding them.
    val canSeeRecords = remember(apdmScope?.key) {
        runCatching { AuthCheckUtil.checkAuth("service_records", false) }.getOrDefault(true)
    }
    val backStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = backStackEntry?.destination?.route
    // Before the graph has a current entry, the route is null and counts as the tab shell, so the
    // bottom bar shows from the first frame.
    val onMainContent = currentRoute == null || currentRoute == MainContentRoute

    // The effect is keyed on the boolean, so the caller hears only of changes, for example true
    // when the first detail route is pushed and false once the stack is back on the tab shell.
    LaunchedEffect(onMainContent) { onDetailRouteVisibilityChange(!onMainContent) }
    LaunchedEffect(selectedDestination) {
        // The effect reruns only when the selection changes. Each switch to Mine refreshes the
        // account info once, and staying on Mine does not refresh it again.
        if (selectedDestination == MainDestination.Mine) onRefreshAccountInfo()
    }
    LaunchedEffect(openRewardsSignal) {
        // Signals are counters: 0 means never requested, and each increment relaunches the effect.
        // Going from 1 to 2 navigates again, and launchSingleTop keeps a single rewards entry if
        // it is already on top.
        if (openRewardsSignal > 0) navController.navigate("rewards") { launchSingleTop = true }
    }
    LaunchedEffect(openCoachingSignal) {
        if (openCoachingSignal > 0) navigator.openCoaching()
    }
    LaunchedEffect(activeLeadId) {
        if (activeLeadId != null) {
            // A non-null id opens the lead. When the id is cleared while the lead route is
            // showing, that route is popped, so clearing the activity's lead also closes the
            // screen.
            navigator.openLead(activeLeadId)
        } else if (navController.currentDestination?.route == "lead_detail/{leadId}") {
            navController.popBackStack()
        }
    }
    // A lead opened straight onto the route (the lead list, a plan's 查看商机) becomes the activity's
    // lead, so that its closeLead pops the route; leaving the route otherwise closes the activity's lead.
    val routeLeadId = backStackEntry?.arguments?.getString("leadId")
    // Example: the lead list pushes lead_detail with leadId "L1" while activeLeadId is null, so
    // onShowLead("L1") runs. On any other known route, a still-set activeLeadId is closed. A null
    // route, before the graph is ready, closes nothing.
    LaunchedEffect(currentRoute, routeLeadId) {
        if (currentRoute == "lead_detail/{leadId}") routeLeadId?.takeIf { it != activeLeadId }?.let(onShowLead)
        else if (activeLeadId != null && currentRoute != null) onCloseLead()
    }
    LaunchedEffect(activeReservationId) {
        // Unlike leads, clearing the reservation id pops nothing. Blank ids are ignored inside
        // openReservation.
        activeReservationId?.let { openReservation(navController, it) }
    }
    // Each handler is live only while its condition holds. When both are enabled, the BI page
    // handler, composed later, gets back first and closes the overlay before the drawer.
    BackHandler(enabled = drawerOpen.value) { setDrawerOpen(drawerOpen, false) }
    BackHandler(enabled = pendingBiPage != null) { onConsumePendingBiPage() }

    val view = LocalView.current
    // The effect runs after every successful composition, so a colour a descendant writes into
    // statusBar reaches the window on the next pass. Without an activity in the context chain it
    // does nothing.
    SideEffect {
        val activity = context.findActivity() ?: return@SideEffect
        activity.window.statusBarColor = statusBar.color.toArgb()
        WindowCompat.getInsetsController(activity.window, view).isAppearanceLightStatusBars = statusBar.darkIcons
    }
    CompositionLocalProvider(LocalMainStatusBar provides statusBar) {
        ScaledMainDrawer(
            drawerOpen = drawerOpen,
            drawer = {
                MainScreenContent(
                    drawerUserName = userName,
                    drawerOrganizationName = orgName,
                    drawerStoreName = storeName,
                    drawerAvatarUrl = userAvatarUrl.orEmpty(),
                    drawerAppVersionText = appVersionName,
                    aiEdition = aiEdition,
                    canSeeRecords = canSeeRecords,
                    currentRoute = currentRoute,
                    selectedDestination = selectedDestination,
                    onSwitchStoreClick = { SettingActivity.startActivity(context, R.id.switchStoreFragment) },
                    onSettingClick = { SettingActivity.startActivity(context) },
                    onScanClick = onScanLogin,
                    navController = navController,
                    onDestinationSelected = onSelectDestination,
                    drawerOpen = drawerOpen,
                    onLogoutClick = onLogout,
                    onHelpClick = { UseIntroduceActivity.startActivity(context) },
                    onDashboardClick = onOpenDashboard,
                )
            },
        ) {
            // Two adapters sit here. Message center content ignores the second argument, and the
            // reservation form's arguments are swapped from the route's (onBack, onCreated) to the
            // form's (onCreated, onBack). AI back falls back to the tab shell when popBackStack
            // finds nothing to pop.
            MainScreenBodyContent(
                showBottomBar = onMainContent,
                prilevioAiScope = apdmScope,
                selectedDestination = selectedDestination,
                aiEdition = aiEdition,
                messageCenterUnreadCount = messageCenterUnreadCount,
                onCreateOrderClick = onCreateOrder,
                prilevioAiNavigator = navigator,
                navController = navController,
                profileName = userName,
                prilevioAiGoBack = { if (!navController.popBackStack()) navigator.openMain() },
                saveableStateHolder = saveableStateHolder,
                inStoreContent = inStoreContent,
                historyContent = historyContent,
                messageCenterContent = { openDrawer, _ -> messageCenterContent(openDrawer) },
                mineContent = mineContent,
                drawerUserName = userName,
                drawerOpen = drawerOpen,
                maintenanceContent = maintenanceContent,
                leadsContent = leadsContent,
                reservationsContent = reservationsContent,
                tabStackCanPop = tabStackCanPop,
                leadDetailContent = leadDetailContent,
                reservationCreateContent = { onBack, onCreated -> reservationFormContent(onCreated, onBack) },
                reservationDetailContent = reservationDetailContent,
                rewardContent = rewardContent,
                onDestinationSelected = onSelectDestination,
            ).invoke()
            // The BI page is laid over the whole body inside the drawer's content. Its white
            // background hides everything beneath until onConsumePendingBiPage clears it.
            pendingBiPage?.let { (page, params) ->
                Box(Modifier.fillMaxSize().background(Color.White)) {
                    biPageContent(page, params)
                }
            }
        }
    }
}

/**
 * The drawer lies behind the content; opening it slides the content right and scales it down.
 * A tap on the slid content closes the drawer.
 */
@Composable
private fun ScaledMainDrawer(
    drawerOpen: MutableState<Boolean>,
    drawer: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    // Progress moves between 0 (closed) and 1 (open) over 280 ms. All the drawer visuals are
    // derived from this one value.
    val progress = animateFloatAsState(
        targetValue = if (drawerOpen.value) 1f else 0f,
        animationSpec = tween(280),
        label = "mainDrawer",
    )
    BoxWithConstraints(Modifier.fillMaxSize().background(Color(0xFF1F2D4D))) {
        // The drawer is composed only while progress is above 0. It stays during the close
        // animation and leaves composition once the animation reaches 0.
        if (progress.value > 0f) drawer()
        // The content's layer gets these values. For a 1080 px wide screen at p = 1, the offset is
        // 1080 × 0.72 = 777.6 px, the factor is 0.84 and the corner is 16 dp. At p = 0.5 they are
        // 388.8 px, 0.92 and 8 dp.
        val widthPx = with(LocalDensity.current) { maxWidth.toPx() }
        val p = progress.value
        val shape = RoundedCornerShape((16 * p).dp)
        Box(
            Modifier
                .fillMaxSize()
                .graphicsLayer(ScaledMainDrawerGraphicsLayer(widthPx * 0.72f * p, 1f - 0.16f * p, shape, progress))
        ) {
            content()
            // The tap catcher exists only while the flag is true. It vanishes when closing starts,
            // so content is tappable again during the close animation. It has no ripple
            // indication.
            if (drawerOpen.value) {
                val onClose = remember(drawerOpen) { ScaledMainDrawerCloseAction { setDrawerOpen(drawerOpen, false) } }
                Box(
                    Modifier
                        .fillMaxSize()
                        .clickable(remember { MutableInteractionSource() }, indication = null, onClick = onClose)
                )
            }
        }
    }
}

/** The tab shell: the selected tab's content, each tab with its own saved state. */
@Composable
internal fun AnimatedContentScope.MainContent(
    saveableStateHolder: SaveableStateHolder,
    selectedDestination: MainDestination,
    inStoreContent: @Composable (() -> Unit) -> Unit,
    historyContent: @Composable (() -> Unit) -> Unit,
    messageCenterContent: @Composable (() -> Unit, (String) -> Unit) -> Unit,
    mineContent: @Composable (() -> Unit) -> Unit,
    prilevioAiNavigator: PrilevioAiNavigator,
    drawerUserName: String,
    drawerOpenState: MutableState<Boolean>,
    maintenanceContent: @Composable (() -> Unit, (String) -> Unit) -> Unit,
    navController: NavHostController,
    leadsContent: @Composable (() -> Unit, (String) -> Unit) -> Unit,
    reservationsContent: @Composable (() -> Unit, () -> Unit, (String) -> Unit) -> Unit,
    tabStackCanPopState: MutableState<Boolean>,
    mdmUserName: String,
) {
    // The tab shell content is built fresh for each composition and invoked with this route's back
    // stack entry.
    val content = MainScreenNavContent(
        saveableStateHolder, selectedDestination, inStoreContent, historyContent, messageCenterContent,
        mineContent, prilevioAiNavigator, drawerUserName, drawerOpenState, maintenanceContent, navController,
        leadsContent, reservationsContent, tabStackCanPopState, mdmUserName,
    )
    with(content) { invoke(currentEntry()) }
}

/** Holds what the main nav host reads: its controller, the state holders and the content slots. */
internal class MainNavHostContent(
    val navController: NavHostController,
    val prilevioAiNavigator: PrilevioAiNavigator,
    val profileName: String,
    val prilevioAiGoBack: () -> Unit,
    val saveableStateHolder: SaveableStateHolder,
    val selectedDestination: MainDestination,
    val inStoreContent: @Composable (() -> Unit) -> Unit,
    val historyContent: @Composable (() -> Unit) -> Unit,
    val messageCenterContent: @Composable (() -> Unit, (String) -> Unit) -> Unit,
    val mineContent: @Composable (() -> Unit) -> Unit,
    val drawerUserName: String,
    val drawerOpenState: MutableState<Boolean>,
    val maintenanceContent: @Composable (() -> Unit, (String) -> Unit) -> Unit,
    val leadsContent: @Composable (() -> Unit, (String) -> Unit) -> Unit,
    val reservationsContent: @Composable (() -> Unit, () -> Unit, (String) -> Unit) -> Unit,
    val tabStackCanPopState: MutableState<Boolean>,
    val leadDetailContent: UnitContent,
    val reservationCreateContent: ReservationCreateDetailContent,
    val reservationDetailContent: UnitContent,
    val rewardContent: RewardDetailContent,
)

/** The back stack entry of the route being composed (the nav host provides it as the owner). */
@Composable
private fun currentEntry(): NavBackStackEntry = LocalLifecycleOwner.current as NavBackStackEntry

/**
 * This and the following wrappers each build the route's content class and invoke it with this
 * transition scope and the entry the nav host is composing.
 */
@Composable
internal fun AnimatedContentScope.LeadDetailContent(leadDetailContent: UnitContent, navController: NavHostController) =
    LeadDetailRouteContent(leadDetailContent, navController).invoke(this, currentEntry())

@Composable
internal fun AnimatedContentScope.ReservationCreateContent(
    reservationCreateContent: ReservationCreateDetailContent,
    navController: NavHostController,
) = ReservationCreateRouteContent(reservationCreateContent, navController).invoke(this, currentEntry())

@Composable
internal fun AnimatedContentScope.ReservationDetailContent(
    reservationDetailContent: UnitContent,
    navController: NavHostController,
) = ReservationDetailRouteContent(reservationDetailContent, navController).invoke(this, currentEntry())

@Composable
internal fun AnimatedContentScope.RewardContent(rewardContent: RewardDetailContent, navController: NavHostController) =
    RewardsRouteContent(rewardContent, navController).invoke(this, currentEntry())

@Composable
internal fun AnimatedContentScope.AiChatContent(prilevioAiNavigator: PrilevioAiNavigator) =
    AiChatRouteContent(prilevioAiNavigator).invoke(this, currentEntry())

/**
 * The tab hosts take no transition scope and no entry. Each gets the drawer flag and the
 * controller to push its detail routes.
 */
@Composable
internal fun MaintenanceContent(
    maintenanceContent: @Composable (() -> Unit, (String) -> Unit) -> Unit,
    drawerOpen: MutableState<Boolean>,
    navController: NavHostController,
) = MaintenanceContentHost(maintenanceContent, drawerOpen, navController).invoke()

@Composable
internal fun LeadsContent(
    leadsContent: @Composable (() -> Unit, (String) -> Unit) -> Unit,
    drawerOpen: MutableState<Boolean>,
    navController: NavHostController,
) = LeadsContentHost(leadsContent, drawerOpen, navController).invoke()

/**
 * The AI tab hosts also get the shared can-pop flag, which lives in MainScreen so it survives tab
 * switches.
 */
@Composable
internal fun BiDashboardsContent(navigator: PrilevioAiNavigator, tabStackCanPop: MutableState<Boolean>) =
    AiDashboardsTabContent(navigator, tabStackCanPop).invoke()

@Composable
internal fun CoachingContent(navigator: PrilevioAiNavigator, profileName: String, tabStackCanPop: MutableState<Boolean>) =
    AiCoachingTabContent(navigator, profileName, tabStackCanPop).invoke()

/** Collects the coupon codes scanned elsewhere and opens their redemption. */
internal fun MainScreenLaunchedEffectBlock(navigator: PrilevioAiNavigatorScope): suspend kotlinx.coroutines.CoroutineScope.() -> Unit =
    { observePendingCouponScans(navigator) }

/** Shows a main tab: leaves any detail route on top of the tab shell, then selects the tab. */
internal fun selectMainDestination(
    navController: NavController,
    onDestinationSelected: (MainDestination) -> Unit,
    destination: MainDestination,
) {
    // The pop keeps main_content itself (inclusive false) and drops every detail route above it.
    // It is skipped when the tab shell is already on top.
    if (navController.currentDestination?.route != MainContentRoute) {
        navController.popBackStack(MainContentRoute, false)
    }
    onDestinationSelected(destination)
}

internal fun setDrawerOpen(drawerOpen: MutableState<Boolean>, open: Boolean) {
    // Drawer open and close requests outside MainScreen go through this setter.
    drawerOpen.value = open
}

internal fun setTabStackCanPop(tabStackCanPop: MutableState<Boolean>, canPop: Boolean) {
    // The can-pop flag is written through this setter, which replaces its previous value.
    tabStackCanPop.value = canPop
}

internal fun openLead(navController: NavController, leadId: String) {
    // Blank ids are ignored, so an empty leadId never builds a detail route. launchSingleTop
    // avoids a second copy when the same route is already on top.
    if (leadId.isBlank()) return
    navController.navigate(MainRoute.leadDetail(leadId)) { launchSingleTop = true }
}

internal fun openReservation(navController: NavController, reservationId: String) {
    if (reservationId.isBlank()) return
    // Blank reservation ids are ignored in the same way as blank lead ids, and launchSingleTop
    // keeps a single copy of the route on top.
    navController.navigate(MainRoute.reservationDetail(reservationId)) { launchSingleTop = true }
}

/** navigateAiChat in the argument form the main navigator calls it with. */
internal fun navigateAiChat(navController: NavController, params: AiChatRouteParams) = navController.navigateAiChat(params)

/** navigateEuler in the argument form the main navigator calls it with. */
internal fun navigateEuler(
    navController: NavController,
    routePatterns: Set<String>,
    route: String,
    args: android.os.Bundle,
) = navController.navigateEuler(routePatterns, route, args)

/**
 * The loop unwraps ContextWrapper layers until it finds an Activity. It returns null once the
 * chain reaches a context that is not a wrapper.
 */
private fun Context.findActivity(): Activity? {
    var ctx = this
    while (ctx is ContextWrapper) {
        if (ctx is Activity) return ctx
        ctx = ctx.baseContext
    }
    return null
}
