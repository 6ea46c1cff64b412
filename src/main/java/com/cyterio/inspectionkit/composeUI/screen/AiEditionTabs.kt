/*
 * Builds the AI edition's bottom tab bar and the content of three of its tabs, each tab hosting
 * its own navigation or screen under a navigator adapted from the outer PrilevioAiNavigator. The
 * bar reads store entitlements as state, so a tab whose feature is revoked disappears on the next
 * recomposition, and reports taps back through onDestinationSelected. The dashboards and coaching
 * tabs each own a NavController, expose it through LocalPrilevioAiNavigator, and use ReportCanPop
 * to tell the caller whether back should pop inside the tab. coachingOverTabs maps coaching
 * screens when shown inside tabs, turning Replace into Navigate and returning null for screens it
 * does not handle.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController

import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.apdm.ui.dashboard.ApdmDashboardScreen
import com.cyterio.inspectionkit.bi.navigation.biGraph
import com.cyterio.inspectionkit.coaching.navigation.CoachingNavMode
import com.cyterio.inspectionkit.coaching.navigation.CoachingScreen
import com.cyterio.inspectionkit.coaching.navigation.coachingGraph
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiStatusBar
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.LocalPrilevioAiNavigator
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator
import com.cyterio.inspectionkit.entitlements.StoreEntitlements
import com.cyterio.inspectionkit.entitlements.storeFeatureAccessOf

/** 平台版底部 Tab 条：白底，顶部 1dp 分隔线，按 store 订阅过滤 Tab。
 *  无 feature 的 Tab 带未读角标。 */
@Composable
internal fun AiEditionBottomBar(
    selectedDestination: MainDestination,
    messageCenterUnreadCount: Int,
    onDestinationSelected: (MainDestination) -> Unit,
    modifier: Modifier = Modifier
) {
    // Tab 显隐响应 store 订阅
    val entitlements by StoreEntitlements.repository.entitlements.collectAsState()

    // Background comes before navigationBarsPadding, so the white fill also covers the system
    // navigation inset, and height(62.dp) sizes only the content above it, making the total height
    // 62dp plus the inset.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White)
            .navigationBarsPadding()
            .height(62.dp)
            .drawBehind {
                // Drawn at y = 0 of the area below the inset padding and before the horizontal
                // padding, so the divider spans the full row width along the top edge of the 62dp
                // bar.
                drawLine(
                    color = Color(0xFFE5E7EB),
                    start = Offset.Zero,
                    end = Offset(size.width, 0f),
                    strokeWidth = 1.dp.toPx()
                )
            }
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 过滤：含 feature 的 Tab 无权限即整体隐藏；不可见 Tab 不占栏。
        kAiEditionTabs.filter { it.feature == null || storeFeatureAccessOf(entitlements, it.feature).enabled }.forEach { tab ->
            val selected = tab.destination == selectedDestination
            // This color tints the vector icons and the label; the message center icon ignores it
            // and switches drawables instead.
            val color = if (selected) androidx.compose.ui.res.colorResource(R.color.colorBlue) else androidx.compose.ui.res.colorResource(R.color.deep_gray)
            // Passing this source with indication = null makes the whole column clickable without
            // any ripple or pressed highlight.
            val interactionSource = remember { MutableInteractionSource() }
            // weight(1f) gives every visible tab an equal share of the row, so the widths change
            // when filtering hides a tab.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .height(56.dp)
                    .clickable(interactionSource = interactionSource, indication = null) { onDestinationSelected(tab.destination) },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // 固定外框：图标 + 角标叠放在同一 24dp 内
                Box(Modifier.size(24.dp), contentAlignment = Alignment.Center) {
                    // Icon choice depends only on destination, while the badge below depends only
                    // on whether the tab has a feature.
                    when (tab.destination) {
                        MainDestination.MessageCenter -> {
                            // The message center uses two separate bitmap drawables for its
                            // selected and unselected states rather than a tinted vector.
                            val iconRes = if (selected) R.drawable.ic_tab_message_center_selected else R.drawable.ic_tab_message_center
                            Image(
                                painter = painterResource(id = iconRes),
                                contentDescription = tab.label,
                                modifier = Modifier.size(22.dp)
                            )
                        }
                        else -> {
                            // 非消息中心 Tab：用 PrilevioAiIcons，按 destination 分发
                            val icon = when (tab.destination) {
                                // Destinations not listed here fall back to the sparkles icon.
                                MainDestination.AiDashboards -> PrilevioAiIcons.chartColumn
                                MainDestination.AiCoaching   -> PrilevioAiIcons.messagesSquare
                                MainDestination.AiMarketing  -> PrilevioAiIcons.users
                                else                         -> PrilevioAiIcons.sparkles
                            }
                            Icon(
                                imageVector = icon,
                                contentDescription = tab.label,
                                modifier = Modifier.size(22.dp),
                                tint = color
                            )
                        }
                    }
                    // 未读角标：无 feature 的 Tab 才显示
                    if (tab.feature == null) {
                        // The badge reads messageCenterUnreadCount, so any feature-less tab shows
                        // that same count, not only the message center tab.
                        MessageCenterUnreadBadge(
                            count = messageCenterUnreadCount,
                            modifier = Modifier.align(Alignment.TopEnd)
                        )
                    }
                }
                // Label weight and color both follow selection, so the selected tab is marked by
                // text and icon tint together.
                Text(
                    text = tab.label,
                    modifier = Modifier.padding(top = 3.dp),
                    color = color,
                    fontSize = 10.sp,
                    fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal
                )
            }
        }
    }
}

/** 平台版 Tab 状态栏：白底。 */
@Composable
internal fun AiEditionTabStatusBar() = PrilevioAiStatusBar(Color.White, true)

/** 看板 Tab：bi 图谱独立导航栈，顶层注入 BiTabNavigator；
 *  onCanPopChanged 上报栈是否可返回。 */
@Composable
internal fun AiDashboardsTab(outer: PrilevioAiNavigator, onCanPopChanged: (Boolean) -> Unit) {
    // Each tab keeps a separate back stack, so navigating in one tab does not affect another.
    val navController = rememberNavController()
    // Must be called with this same controller so the reported state matches the stack this
    // NavHost shows.
    ReportCanPop(navController, onCanPopChanged)
    // Keyed on both controller and outer, so the graph and the composition local share one
    // instance that is rebuilt only if either changes.
    val biNav = remember(navController, outer) { BiTabNavigator(outer, navController) }
    AiEditionTabStatusBar()
    CompositionLocalProvider(LocalPrilevioAiNavigator provides biNav) {
        // The start route "bi" has to be a route that biGraph registers, or the host has no start
        // screen.
        NavHost(navController = navController, startDestination = "bi") {
            biGraph(biNav)
        }
    }
}

/** AI 战教 Tab：coaching 独立导航栈，顶层注入 CoachingTabNavigator；
 *  栈底再返回则回到 AI 主页。 */
@Composable
internal fun AiCoachingTab(outer: PrilevioAiNavigator, userName: String, onCanPopChanged: (Boolean) -> Unit) {
    // This stack is separate from the dashboards tab's stack and from the outer navigation.
    val navController = rememberNavController()
    ReportCanPop(navController, onCanPopChanged)
    // Keyed on the controller and outer so coachingGraph and the composition local see the same
    // navigator.
    val coachNav = remember(navController, outer) { CoachingTabNavigator(outer, navController) }
    CompositionLocalProvider(LocalPrilevioAiNavigator provides coachNav) {
        NavHost(navController = navController, startDestination = "coaching") {
            // With homeShowsBack = false the root shows no back button; onBack pops when at least
            // two entries exist and otherwise goes to the AI home, so back on the root leaves the
            // tab instead of doing nothing.
            coachingGraph(coachNav, userName = userName, homeShowsBack = false, onBack = {
                if (navController.previousBackStackEntry != null) navController.popBackStack()
                else outer.openAiHome()
            })
        }
    }
}

/** 战教 Tab 内的场景跳转：Replace 改为 Navigate；Transcript 原样，其余场景返回 null。 */
internal fun coachingOverTabs(screen: CoachingScreen): CoachingScreen? = when (screen) {
    is CoachingScreen.Practice -> if (screen.mode == CoachingNavMode.Replace) screen.copy(mode = CoachingNavMode.Navigate) else screen
    is CoachingScreen.Report -> if (screen.mode == CoachingNavMode.Replace) screen.copy(mode = CoachingNavMode.Navigate) else screen
    is CoachingScreen.Transcript -> screen
    else -> null
}

/** 导航栈可返回态观察：currentBackStackEntry 变化即重算并经回调上报；
 *  离开组合时上报 false。 */
@Composable
private fun ReportCanPop(navController: NavHostController, onCanPopChanged: (Boolean) -> Unit) {
    // As State, each push or pop of the top entry triggers recomposition and restarts the effect
    // below.
    val backStackEntry by navController.currentBackStackEntryAsState()
    // A previous entry exists only with two or more entries on the stack: on the start route this
    // reports false, and after one navigation it reports true.
    LaunchedEffect(backStackEntry) { onCanPopChanged(navController.previousBackStackEntry != null) }
    // On leaving composition, or if the controller changes, the caller gets false, so a removed
    // tab is never treated as able to pop.
    DisposableEffect(navController) { onDispose { onCanPopChanged(false) } }
}

/** 营销 Tab：直接复用 [ApdmDashboardScreen]，顶层注入 PrilevioAiNavigator。 */
@Composable
internal fun AiMarketingTab(outer: PrilevioAiNavigator) {
    // openMain 改为回到 AI 主页，其余跳转仍委托 outer。
    val navigator = remember(outer) {
        // Kotlin interface delegation sends every navigator call to outer except the one
        // overridden below.
        object : PrilevioAiNavigator by outer {
            /**
             * Marketing screen calls to return to the main screen go to the AI home instead.
             */
            override fun openMain() = outer.openAiHome()
        }
    }
    // Same white status bar as the dashboards tab; the coaching tab does not set one here.
    AiEditionTabStatusBar()
    // The navigator is both provided as a composition local and passed directly, so nested
    // composables reading the local see the same override.
    CompositionLocalProvider(LocalPrilevioAiNavigator provides navigator) {
        ApdmDashboardScreen(navigator)
    }
}
