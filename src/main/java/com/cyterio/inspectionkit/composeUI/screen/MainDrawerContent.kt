/*
 * Builds the main screen's navigation chrome: the side drawer, the workshop edition's bottom bar,
 * the unread badge and a placeholder screen, beside the AI edition's tab list. The drawer and
 * bottom bar keep no selection of their own. They compare each entry's MainDestination with the
 * selectedDestination passed in and report taps through onDestinationSelected, so the caller owns
 * navigation. Feature-gated drawer entries read the StoreEntitlements entitlements flow and check
 * storeFeatureAccessOf(...).enabled, so they appear or vanish when entitlements change. Selected
 * and unselected items follow shared alpha and colour rules.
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
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Event
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PersonSearch
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Email
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.cyterio.inspectionkit.R
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.cyterio.inspectionkit.entitlements.StoreEntitlements
import com.cyterio.inspectionkit.entitlements.storeFeatureAccessOf
import com.cyterio.inspectionkit.model.StoreFeature

/** Tabs of the AI edition's bottom bar; a tab with a feature shows only while the store has it. */
internal val kAiEditionTabs: List<AiEditionTab> = listOf(
    AiEditionTab(MainDestination.AiHome, "知车AI", StoreFeature.AiAssistant),
    AiEditionTab(MainDestination.AiMarketing, "营销", StoreFeature.Apdm),
    AiEditionTab(MainDestination.AiDashboards, "看板", StoreFeature.Bi),
    AiEditionTab(MainDestination.AiCoaching, "战教", StoreFeature.Coaching),
    AiEditionTab(MainDestination.MessageCenter, "消息", null),
)

/** The drawer: the user and store, the destinations the store has, and the account actions. */
@Composable
internal fun MainDrawerContent(
    userName: String,
    organizationName: String,
    storeName: String,
    avatarUrl: String,
    appVersionText: String,
    aiEdition: Boolean,
    canSeeRecords: Boolean,
    selectedDestination: MainDestination,
    onDestinationSelected: (MainDestination) -> Unit,
    onLogoutClick: () -> Unit,
    onSwitchStoreClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onHelpClick: () -> Unit,
    onScanClick: () -> Unit,
    onDashboardClick: () -> Unit,
    onClose: () -> Unit,
) {
    // The drawer takes 72% of the available width. Status and navigation bar padding keep its
    // content clear of system bars. All text is white or translucent white, so it relies on a dark
    // background supplied by the caller.
    Column(
        Modifier
            .fillMaxHeight()
            .fillMaxWidth(0.72f)
            .statusBarsPadding()
            .navigationBarsPadding()
            .padding(start = 28.dp, top = 12.dp, bottom = 16.dp)
    ) {
        // onClose only reports the tap; closing the drawer is up to the caller.
        IconButton(onClick = onClose, modifier = Modifier.align(Alignment.End)) { drawerCloseIcon() }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A blank avatar URL is turned into a null model. Since placeholder and error both use
            // default_head, that image shows while loading and whenever no image loads.
            AsyncImage(
                model = avatarUrl.ifBlank { null },
                contentDescription = "头像",
                placeholder = painterResource(R.mipmap.default_head),
                error = painterResource(R.mipmap.default_head),
                modifier = Modifier.size(52.dp).clip(CircleShape)
            )
            // Gap between the 52dp avatar and the name column.
            Spacer(Modifier.width(12.dp))
            Column {
                // Name and organisation are each capped at one line with an ellipsis, so long
                // values cannot push the layout down.
                Text(userName, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Medium, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text(organizationName, color = Color.White.copy(alpha = 0.6f), fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
        // The whole store line, including the "切换门店" suffix, is the tap target for
        // onSwitchStoreClick.
        Text(
            text = "$storeName  切换门店",
            color = Color.White.copy(alpha = 0.8f),
            fontSize = 13.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(top = 14.dp, bottom = 18.dp).clickable(onClick = onSwitchStoreClick)
        )
        // Destinations follow the store's subscription.
        val entitlements by StoreEntitlements.repository.entitlements.collectAsState()
        // weight(1f) lets the destination list scroll in the space left over, while the account
        // actions and version text below stay pinned at the bottom.
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState())) {
            // The AI entry goes first in the AI edition and last otherwise. The two conditions are
            // opposites, so exactly one copy is shown.
            if (aiEdition) PrilevioAiDrawerItem(selectedDestination == MainDestination.AiHome) { onDestinationSelected(MainDestination.AiHome) }
            // In-store, messages and mine are listed unconditionally; the other destinations
            // depend on a permission flag or a store feature.
            DrawerDestination("在店工单", Icons.Default.Home, MainDestination.InStore, selectedDestination, onDestinationSelected)
            // History depends on the caller's canSeeRecords flag, not on store entitlements.
            if (canSeeRecords) DrawerDestination("历史工单", Icons.Default.History, MainDestination.History, selectedDestination, onDestinationSelected)
            // Each feature entry is re-evaluated against the latest entitlements on every
            // recomposition; a disabled feature simply leaves its entry out.
            if (storeFeatureAccessOf(entitlements, StoreFeature.MaintenancePlan).enabled)
                DrawerDestination("保养计划", Icons.Default.Build, MainDestination.Maintenance, selectedDestination, onDestinationSelected)
            if (storeFeatureAccessOf(entitlements, StoreFeature.Lead).enabled)
                DrawerDestination("线索", Icons.Default.PersonSearch, MainDestination.Leads, selectedDestination, onDestinationSelected)
            if (storeFeatureAccessOf(entitlements, StoreFeature.Reservation).enabled)
                DrawerDestination("预约", Icons.Default.Event, MainDestination.Reservations, selectedDestination, onDestinationSelected)
            if (storeFeatureAccessOf(entitlements, StoreFeature.MpDataDashboard).enabled)
                // The data dashboard is not a MainDestination, so it uses DrawerEntry with
                // selected fixed to false. It always looks dimmed and calls onDashboardClick
                // instead of onDestinationSelected.
                DrawerEntry("数据看板", Icons.Default.BarChart, false, onDashboardClick)
            DrawerDestination("消息", Icons.Default.Email, MainDestination.MessageCenter, selectedDestination, onDestinationSelected)
            DrawerDestination("我的", Icons.Default.Person, MainDestination.Mine, selectedDestination, onDestinationSelected)
            if (!aiEdition) PrilevioAiDrawerItem(selectedDestination == MainDestination.AiHome) { onDestinationSelected(MainDestination.AiHome) }
        }
        // These account actions sit outside the scrolling list, so they stay visible however many
        // destinations are shown.
        DrawerAction("扫码登录", onScanClick)
        DrawerAction("设置", onSettingsClick)
        DrawerAction("帮助", onHelpClick)
        DrawerAction("退出登录", onLogoutClick)
        // Dimmed to 40% opacity so the version text sits below the actions visually.
        Text(appVersionText, color = Color.White.copy(alpha = 0.4f), fontSize = 11.sp, modifier = Modifier.padding(top = 8.dp))
    }
}

/**
 * Derives the selected flag by comparing this entry's destination with the current one, and
 * reports its own destination when tapped.
 */
@Composable
private fun DrawerDestination(
    label: String,
    icon: ImageVector,
    destination: MainDestination,
    selectedDestination: MainDestination,
    onDestinationSelected: (MainDestination) -> Unit,
) {
    // Equality on MainDestination decides selection, so at most one drawer destination looks
    // selected for a given selectedDestination.
    DrawerEntry(label, icon, destination == selectedDestination) { onDestinationSelected(destination) }
}

/**
 * One drawer row: icon and label, full opacity when selected and dimmed otherwise.
 */
@Composable
private fun DrawerEntry(label: String, icon: ImageVector, selected: Boolean, onClick: () -> Unit) {
    // The row has a 44dp minimum height as a touch target. A remembered interaction source with
    // indication = null makes the tap show no ripple.
    Row(
        Modifier
            .fillMaxWidth()
            .heightIn(min = 44.dp)
            .clickable(remember { MutableInteractionSource() }, indication = null, onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Icon and label share the same 1f / 0.42f alpha, so selection is shown by opacity, plus a
        // medium font weight on the label.
        Icon(icon, contentDescription = label, tint = Color.White, modifier = Modifier.size(24.dp).alpha(if (selected) 1f else 0.42f))
        Spacer(Modifier.width(22.dp))
        Text(
            label,
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal,
            modifier = Modifier.alpha(if (selected) 1f else 0.42f)
        )
    }
}

/**
 * Plain text action with an ordinary clickable, so unlike DrawerEntry it keeps the default tap
 * indication.
 */
@Composable
private fun DrawerAction(label: String, onClick: () -> Unit) {
    Text(
        label,
        color = Color.White.copy(alpha = 0.8f),
        fontSize = 15.sp,
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 8.dp)
    )
}

/** The workshop edition's bottom bar: in store, history, create order, messages and mine. */
@Composable
internal fun MainBottomBar(
    selectedDestination: MainDestination,
    showServiceRecords: Boolean,
    messageCenterUnreadCount: Int,
    onDestinationSelected: (MainDestination) -> Unit,
    onCreateOrderClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Every child takes weight(1f), so the slots share the width equally: five when
    // showServiceRecords is true, four when it is false. SpaceAround then has no spare room to
    // distribute.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White)
            .navigationBarsPadding()
            .height(62.dp),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // In store, create, messages and mine are always present; only history depends on
        // showServiceRecords.
        BottomBarTab("在店", Icons.Default.Home, MainDestination.InStore, selectedDestination, onDestinationSelected)
        if (showServiceRecords) {
            BottomBarTab("历史", Icons.Default.DateRange, MainDestination.History, selectedDestination, onDestinationSelected)
        }
        // The create-order slot is an action, not a destination, so it never shows a selected
        // state. Its 44dp blue circle sits centred in a 56dp tap area.
        Box(
            Modifier
                .weight(1f)
                .height(56.dp)
                .clickable(remember { MutableInteractionSource() }, indication = null, onClick = onCreateOrderClick),
            contentAlignment = Alignment.Center
        ) {
            Box(
                Modifier.size(44.dp).clip(CircleShape).background(colorResource(R.color.colorBlue)),
                contentAlignment = Alignment.Center
            ) {
                Icon(Icons.Default.Add, contentDescription = "新建工单", tint = Color.White)
            }
        }
        // The message tab is built inline instead of through BottomBarTab because it uses drawable
        // images and carries the unread badge.
        Column(
            Modifier
                .weight(1f)
                .height(56.dp)
                .clickable(remember { MutableInteractionSource() }, indication = null) { onDestinationSelected(MainDestination.MessageCenter) },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The selected flag picks between the two message-center drawables and is passed to
            // the shared label.
            val selected = selectedDestination == MainDestination.MessageCenter
            // The 24dp box is slightly larger than the 22dp image, so the badge aligned to its
            // top-end corner overlaps the icon's corner.
            Box(Modifier.size(24.dp), contentAlignment = Alignment.Center) {
                Image(
                    painter = painterResource(if (selected) R.drawable.ic_tab_message_center_selected else R.drawable.ic_tab_message_center),
                    contentDescription = "消息",
                    modifier = Modifier.size(22.dp)
                )
                // The badge draws nothing when the count is zero or below.
                MessageCenterUnreadBadge(messageCenterUnreadCount, Modifier.align(Alignment.TopEnd))
            }
            BottomBarLabel("消息", selected)
        }
        // Mine is always the last slot.
        BottomBarTab("我的", Icons.Default.Person, MainDestination.Mine, selectedDestination, onDestinationSelected)
    }
}

/**
 * Declared on RowScope so the tab can use weight(1f) and take an equal share of the bottom bar.
 */
@Composable
private fun androidx.compose.foundation.layout.RowScope.BottomBarTab(
    label: String,
    icon: ImageVector,
    destination: MainDestination,
    selectedDestination: MainDestination,
    onDestinationSelected: (MainDestination) -> Unit,
) {
    // Selection is by equality with the current destination, so the tab for selectedDestination is
    // the one highlighted.
    val selected = destination == selectedDestination
    Column(
        Modifier
            .weight(1f)
            .height(56.dp)
            .clickable(remember { MutableInteractionSource() }, indication = null) { onDestinationSelected(destination) },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Icon tint switches between colorBlue and deep_gray, matching the label's colour.
        Icon(
            icon,
            contentDescription = label,
            modifier = Modifier.size(22.dp),
            tint = if (selected) colorResource(R.color.colorBlue) else colorResource(R.color.deep_gray)
        )
        BottomBarLabel(label, selected)
    }
}

/**
 * Shared by BottomBarTab and the message tab, so every label follows the same colour and weight
 * rules.
 */
@Composable
private fun BottomBarLabel(label: String, selected: Boolean) {
    Text(
        text = label,
        modifier = Modifier.padding(top = 3.dp),
        color = if (selected) colorResource(R.color.colorBlue) else colorResource(R.color.deep_gray),
        fontSize = 10.sp,
        fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal
    )
}

/** Red count badge; nothing for zero, "99+" above 99. */
@Composable
internal fun MessageCenterUnreadBadge(count: Int, modifier: Modifier = Modifier) {
    // Zero or negative counts return before any layout, so no empty badge is drawn.
    if (count <= 0) return
    // CircleShape rounds by half the size, so a one-digit badge is a small round dot and "99+"
    // becomes a pill, with 4dp of horizontal padding around the text.
    Box(
        modifier
            .graphicsLayer(MessageCenterBadgeGraphicsLayer)
            .heightIn(min = 16.dp)
            .clip(CircleShape)
            .background(Color(0xFFF53F3F))
            .padding(horizontal = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        // For example, 7 shows "7", 99 shows "99", and 120 shows "99+".
        Text(if (count > 99) "99+" else count.toString(), color = Color.White, fontSize = 10.sp)
    }
}

/** A tab whose screen is not there yet: its title, centred. */
@Composable
internal fun MainPlaceholderScreen(title: String) {
    // Fills the tab with white and centres the title in grey.
    Box(Modifier.fillMaxSize().background(Color.White), contentAlignment = Alignment.Center) {
        Text(title, color = Color.Gray, fontSize = 16.sp)
    }
}
