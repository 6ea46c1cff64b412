/*
 * Builds the "mine" tab. The first MineScreen overload turns the activity's user, store name,
 * balance and version info into a MineUiState and binds each row to starting an activity, a dialog
 * or a helper. The second overload draws the page from that state: header, optional balance card,
 * performance cards and tool rows. Pull-to-refresh both asks the activity-scoped UserViewModel for
 * account info and reloads MyPerformanceViewModel, while the spinner follows only the caller's
 * accountRefreshing flag. Performance data is first requested when the page is visible.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.AvatarActivity
import com.cyterio.inspectionkit.activity.OBDManagerActivity
import com.cyterio.inspectionkit.activity.SettingActivity
import com.cyterio.inspectionkit.activity.StatisticsActivity
import com.cyterio.inspectionkit.activity.StoreInfoActivity
import com.cyterio.inspectionkit.activity.UseIntroduceActivity
import com.cyterio.inspectionkit.activity.VersionActivity
import com.cyterio.inspectionkit.activity.WithDrawActivity
import com.cyterio.inspectionkit.composeUI.AppSystemBarsEffect
import com.cyterio.inspectionkit.composeUI.mine.AchievementsCard
import com.cyterio.inspectionkit.composeUI.mine.MyPerformanceState
import com.cyterio.inspectionkit.composeUI.mine.MyPerformanceViewModel
import com.cyterio.inspectionkit.composeUI.mine.WeeklyActivityCard
import com.cyterio.inspectionkit.dialog.ShareDialog
import com.cyterio.inspectionkit.model.Store
import com.cyterio.inspectionkit.model.User
import com.cyterio.inspectionkit.utils.ApkUtil
import com.cyterio.inspectionkit.utils.NumUtil
import com.cyterio.inspectionkit.utils.OBDUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view_model.AppCache
import com.cyterio.inspectionkit.view_model.UserViewModel
import com.cyterio.inspectionkit.wxapi.WXShare

/**
 * The "mine" tab as the main screen shows it: the signed-in user, the balance in fen and the
 * version state come from the activity; the rows open their screens from here.
 */
@Composable
fun MineScreen(
    user: User?,
    storeName: String?,
    balance: Long?,
    isRefreshing: Boolean,
    latestVersionName: String?,
    showVersionBadge: Boolean,
    onSelectDestination: (MainDestination) -> Unit,
) {
    // The composition's context is used both to start activities and, through casts, as the
    // activity to pass to helpers that need one.
    val context = LocalContext.current
    // When the context isn't an Activity, the avatar, cash, fault detection and share rows do
    // nothing, and the system update row falls back to opening the version screen.
    val activity = context as? Activity
    // The name is the first non-blank of name, nick and userName, else "用户"; for example, a blank
    // name with nick "A" shows "A". The balance is in fen: 12345 becomes 123.45 before NumUtil
    // formats it, and a null balance shows "--". The reward card is enabled when AppCache reports
    // a product, or when the cached store's flag is exactly true.
    MineScreen(
        MineUiState(
            avatarUrl = user?.avatar,
            userName = user?.name?.takeIf { it.isNotBlank() }
                ?: user?.nick?.takeIf { it.isNotBlank() }
                ?: user?.userName?.takeIf { it.isNotBlank() }
                ?: "用户",
            storeName = storeName.orEmpty(),
            rewardText = balance?.let { "￥${NumUtil.formatDouble(it / 100.0)}" } ?: "--",
            rewardEnabled = AppCache.get().hasProduct || Store.getStore()?.isProductRewardEnabled == true,
            latestVersion = latestVersionName,
            showVersionBadge = showVersionBadge,
        ),
        visible = true,
        accountRefreshing = isRefreshing,
        onRefreshAccount = {
            (context as? ComponentActivity)?.let { ViewModelProvider(it)[UserViewModel::class.java].getAccountInfo(false) }
        },
        onAvatarClick = { activity?.let { AvatarActivity.startActivity(UserCache.cache.user?.avatar, it) } },
        onCashClick = { activity?.let { WithDrawActivity.startActivity(it) } },
        onVersionClick = { context.startActivity(Intent(context, VersionActivity::class.java)) },
        onDashboardClick = { StatisticsActivity.startActivity(context) },
        onFaultDetectClick = { activity?.let { OBDUtil.goToOBD("read_trouble_code", null, it) } },
        onOpenOBDClick = { OBDManagerActivity.startActivity(context) },
        onSettingClick = { SettingActivity.startActivity(context) },
        onStoreInfoClick = { StoreInfoActivity.startActivity(context) },
        onRemoteClick = { WXShare.getInstance().startRemote() },
        onIntroduceClick = { UseIntroduceActivity.startActivity(context) },
        onSystemUpdateClick = {
            if (showVersionBadge && activity != null) ApkUtil.checkIsAndroidO(activity)
            else context.startActivity(Intent(context, VersionActivity::class.java))
        },
        onShareClick = { activity?.let { ShareDialog(true, it).show() } },
    )
}

/** The "mine" page: header, balance, my performance and the tool rows. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MineScreen(
    uiState: MineUiState,
    visible: Boolean,
    accountRefreshing: Boolean,
    onRefreshAccount: () -> Unit,
    onAvatarClick: () -> Unit,
    onCashClick: () -> Unit,
    onVersionClick: () -> Unit,
    onDashboardClick: () -> Unit,
    onFaultDetectClick: () -> Unit,
    onOpenOBDClick: () -> Unit,
    onSettingClick: () -> Unit,
    onStoreInfoClick: () -> Unit,
    onRemoteClick: () -> Unit,
    onIntroduceClick: () -> Unit,
    onSystemUpdateClick: () -> Unit,
    onShareClick: () -> Unit,
) {
    // Scoped to the nearest ViewModelStoreOwner, so performance data outlives recomposition of
    // this page.
    val performanceVM: MyPerformanceViewModel = viewModel()
    val performance by performanceVM.state.collectAsState()
    // Keyed on visible, so loadOnce is called each time visible becomes true. The first overload
    // always passes true, so there it is called on first composition.
    LaunchedEffect(visible) { if (visible) performanceVM.loadOnce() }
    // Sets the status bar to the header's blue, with light icons on the dark background.
    AppSystemBarsEffect(statusBarColor = Color(0xFF2669DB), lightStatusBar = false)
    // The spinner reflects only accountRefreshing. The performance reload started by the same
    // gesture doesn't hold it open.
    PullToRefreshBox(
        isRefreshing = accountRefreshing,
        onRefresh = {
            onRefreshAccount()
            performanceVM.reload()
        },
        modifier = Modifier.fillMaxSize().background(Color(0xFFF5F6F8)),
    ) {
        // The header, cards and rows scroll together as one column inside the refresh box.
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .background(Color(0xFF2669DB))
                    .statusBarsPadding()
                    .padding(horizontal = 20.dp, vertical = 24.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A blank avatar URL becomes null, so the default head painter is used instead of
                // a load attempt.
                AsyncImage(
                    model = uiState.avatarUrl?.ifBlank { null },
                    contentDescription = "头像",
                    placeholder = painterResource(R.mipmap.default_head),
                    error = painterResource(R.mipmap.default_head),
                    modifier = Modifier.size(60.dp).clip(CircleShape).clickable(onClick = onAvatarClick),
                )
                Spacer(Modifier.width(14.dp))
                Column(Modifier.weight(1f)) {
                    Text(uiState.userName, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    Text(uiState.storeName, color = Color.White.copy(alpha = 0.8f), fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
            // The balance card is drawn only when rewards are enabled. Tapping anywhere on it
            // calls the cash callback.
            if (uiState.rewardEnabled) {
                Row(
                    Modifier
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(16.dp))
                        .background(Color.White)
                        .clickable(onClick = onCashClick)
                        .padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(Modifier.weight(1f)) {
                        Text("我的余额", fontSize = 13.sp, color = Color(0xFF6B7280))
                        Text(uiState.rewardText, fontSize = 22.sp, fontWeight = FontWeight.Bold, color = Color(0xFF111827))
                    }
                    Text("提现", fontSize = 14.sp, color = Color(0xFF2669DB))
                }
            }
            // The achievements card gets the current performance state and reload, for example to
            // retry after a failure. The weekly card appears only once the state is Ready.
            AchievementsCard(performance, performanceVM::reload)
            (performance as? MyPerformanceState.Ready)?.let { WeeklyActivityCard(it.performance) }
            Column(
                Modifier
                    .padding(horizontal = 16.dp, vertical = 8.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color.White),
            ) {
                MineRow("数据统计", onClick = onDashboardClick)
                MineRow("故障检测", onClick = onFaultDetectClick)
                MineRow("OBD 设备", onClick = onOpenOBDClick)
                MineRow("门店信息", onClick = onStoreInfoClick)
                MineRow("远程协助", onClick = onRemoteClick)
                MineRow("使用介绍", onClick = onIntroduceClick)
                MineRow("分享应用", onClick = onShareClick)
                MineRow("版本信息", onClick = onVersionClick)
                // The trailing text shows only when a latest version name is known, for example
                // "新版本 2". The red dot follows showVersionBadge.
                MineRow(
                    "系统更新",
                    trailing = uiState.latestVersion?.let { "新版本 $it" },
                    badge = uiState.showVersionBadge,
                    onClick = onSystemUpdateClick,
                )
                // The last row draws no divider, so no line sits at the card's bottom edge.
                MineRow("设置", divider = false, onClick = onSettingClick)
            }
            Spacer(Modifier.height(16.dp))
        }
    }
}

/**
 * One tappable row with a title, optional trailing text, optional badge dot and an arrow. The
 * divider is drawn below the row, outside its click area, and inset to line up with the title.
 */
@Composable
private fun MineRow(
    title: String,
    trailing: String? = null,
    badge: Boolean = false,
    divider: Boolean = true,
    onClick: () -> Unit,
) {
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 15.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(title, fontSize = 15.sp, color = Color(0xFF111827), modifier = Modifier.weight(1f))
        if (trailing != null) Text(trailing, fontSize = 13.sp, color = Color(0xFF6B7280))
        if (badge) Box(Modifier.padding(start = 6.dp).size(8.dp).clip(CircleShape).background(Color(0xFFF53F3F)))
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = Color(0xFF9CA3AF))
    }
    if (divider) HorizontalDivider(Modifier.padding(start = 16.dp), color = Color(0xFFF0F0F0))
}
