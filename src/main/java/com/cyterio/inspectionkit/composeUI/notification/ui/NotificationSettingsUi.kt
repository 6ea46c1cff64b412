/*
 * Renders the notification settings either as a full page with a back bar or as a modal bottom
 * sheet, and both pass the same state, the Inbox and Push channels and the toggle callback to
 * NotificationSettingsContent. That content draws one section per channel, and each section has
 * one switch row per category that NotificationCategory.of returns. A row's checked value is read
 * through settingsFor and enabled, and its switch is disabled while the row's settingKey is in
 * state.updatingKeys. Toggles are only reported through onToggle; nothing here changes state, so a
 * switch moves only when the caller supplies new state. While state.loading is true, a translucent
 * overlay with a spinner covers the list.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.cyterio.inspectionkit.composeUI.notification.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.exclude
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.composeUI.AppSystemBarsEffect
import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.hideAndDismiss
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.composeUI.notification.model.NotificationCategory
import com.cyterio.inspectionkit.composeUI.notification.model.NotificationChannel
import com.cyterio.inspectionkit.composeUI.notification.viewmodel.NotificationSettingsUiState
import com.cyterio.inspectionkit.composeUI.notification.viewmodel.settingKey
import com.cyterio.inspectionkit.composeUI.notification.viewmodel.settingsFor

import kotlinx.coroutines.launch

/**
 * Full-page form: a top bar whose back button calls onBack, above the settings list, which fills
 * the remaining height.
 */
@Composable
fun NotificationSettingsScreen(
    state: NotificationSettingsUiState,
    onBack: () -> Unit,
    onToggle: (NotificationChannel, NotificationCategory, Boolean) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(NotificationSettingsColors.PageBackground)
    ) {
        NotificationSettingsTopBar(title = "通知设置", onBack = onBack)
        // weight(1f) gives the list the height left under the bar, so verticalScroll gets a
        // bounded viewport. Because navigationBarsPadding comes after verticalScroll, the padding
        // belongs to the scrolled content, and the last row can scroll clear of the navigation
        // bar.
        NotificationSettingsContent(
            state = state,
            channels = listOf(NotificationChannel.Inbox, NotificationChannel.Push),
            onToggle = onToggle,
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding()
        )
    }
}

/**
 * Sheet form of the same settings. Both close paths run sheetState.hideAndDismiss(onDismiss)
 * inside a coroutine from the composition's scope, rather than calling onDismiss directly.
 */
@Composable
fun NotificationSettingsBottomSheet(
    state: NotificationSettingsUiState,
    onDismiss: () -> Unit,
    onToggle: (NotificationChannel, NotificationCategory, Boolean) -> Unit
) {
    // skipPartiallyExpanded = true makes the sheet open straight to its full height, with no
    // half-open stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()

    // onDismissRequest covers scrim taps and back gestures. contentWindowInsets removes the IME
    // inset from the default sheet insets, so an open keyboard does not pad the sheet content.
    ModalBottomSheet(
        onDismissRequest = { scope.launch { sheetState.hideAndDismiss(onDismiss) } },
        sheetState = sheetState,
        modifier = Modifier.padding(bottom = 18.dp),
        shape = RoundedCornerShape(32.dp),
        containerColor = Color.White,
        scrimColor = Color.Black.copy(alpha = 0.38f),
        contentWindowInsets = { BottomSheetDefaults.windowInsets.exclude(WindowInsets.ime) }
    ) {
        // Fixed 660dp height: the 58dp header and the 1dp divider leave 601dp for the list through
        // weight(1f). A long list therefore scrolls inside the sheet instead of making the sheet
        // taller.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(660.dp)
                .background(Color.White)
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(58.dp)
            ) {
                Text(
                    text = "通知设置",
                    modifier = Modifier.align(Alignment.Center),
                    color = NotificationSettingsColors.TextPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
                // Close button at the header's end edge; it does the same hide-then-dismiss as
                // onDismissRequest, so both exits behave alike.
                IconButton(
                    onClick = { scope.launch { sheetState.hideAndDismiss(onDismiss) } },
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 16.dp)
                        .size(40.dp)
                ) { Res.Img.Ic.Close.Render() }
            }

            HorizontalDivider(
                thickness = 1.dp,
                color = NotificationSettingsColors.Divider
            )

            NotificationSettingsContent(
                state = state,
                channels = listOf(NotificationChannel.Inbox, NotificationChannel.Push),
                onToggle = onToggle,
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .navigationBarsPadding()
            )
        }
    }
}

/**
 * Draws the sections in the order of channels, so the callers' list order sets the page order. The
 * caller's modifier goes on the outer Box, and the Box lets the loading overlay stack over the
 * column.
 */
@Composable
fun NotificationSettingsContent(
    state: NotificationSettingsUiState,
    channels: List<NotificationChannel>,
    onToggle: (NotificationChannel, NotificationCategory, Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            channels.forEach { channel ->
                NotificationSettingsSection(
                    channel = channel,
                    state = state,
                    onToggle = onToggle
                )
            }
        }

        // matchParentSize sizes the overlay to the Box, and the Box takes its size from the
        // column. When the Box is scrollable, the overlay spans the whole list, and the spinner
        // sits at the list's centre rather than the viewport's centre. The white at 0.55 alpha
        // dims the rows without hiding them.
        if (state.loading) {
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(Color.White.copy(alpha = 0.55f)),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(28.dp),
                    color = Colors.colorBlue,
                    strokeWidth = 2.5.dp
                )
            }
        }
    }
}

/**
 * Used only by the full-page form. AppSystemBarsEffect asks for a white status bar with
 * lightStatusBar set, so the status bar matches this white 46dp bar.
 */
@Composable
private fun NotificationSettingsTopBar(
    title: String,
    onBack: () -> Unit
) {
    AppSystemBarsEffect(
        statusBarColor = Color.White,
        lightStatusBar = true
    )
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(46.dp)
            .background(Color.White)
    ) {
        IconButton(
            onClick = onBack,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 6.dp)
                .size(46.dp)
        ) {
            Res.Img.Ic.ArrowBack.Render()
        }
        Text(
            text = title,
            modifier = Modifier.align(Alignment.Center),
            color = NotificationSettingsColors.TextPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal
        )
    }
}

/**
 * One channel section: a 44dp shaded header with channel.title, then one row for each category
 * that NotificationCategory.of(channel) returns, in that order.
 */
@Composable
private fun NotificationSettingsSection(
    channel: NotificationChannel,
    state: NotificationSettingsUiState,
    onToggle: (NotificationChannel, NotificationCategory, Boolean) -> Unit
) {
    Text(
        text = channel.title,
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .background(NotificationSettingsColors.SectionBackground)
            .padding(horizontal = 20.dp, vertical = 13.dp),
        color = NotificationSettingsColors.TextSecondary,
        fontSize = 14.sp
    )

    val categories = NotificationCategory.of(channel)
    // Each row's two flags are derived here. checked comes from the channel's settings through
    // settingsFor, and updating is true while the settingKey for this channel and category is in
    // updatingKeys.
    categories.forEachIndexed { index, category ->
        NotificationSettingRow(
            channel = channel,
            category = category,
            checked = state.settings.settingsFor(channel).enabled(category),
            updating = state.updatingKeys.contains(settingKey(channel, category)),
            onToggle = onToggle
        )
        // Dividers go only between rows. With 3 categories, indexes 0 and 1 each get one and index
        // 2 (lastIndex) gets none, so there are 2 dividers. A single category gives none.
        if (index != categories.lastIndex) {
            HorizontalDivider(
                modifier = Modifier.padding(start = 20.dp),
                thickness = 1.dp,
                color = NotificationSettingsColors.Divider
            )
        }
    }
}

/**
 * One 62dp row: the category title and subtitle on the left, and a switch that reports requested
 * changes through onToggle.
 */
@Composable
private fun NotificationSettingRow(
    channel: NotificationChannel,
    category: NotificationCategory,
    checked: Boolean,
    updating: Boolean,
    onToggle: (NotificationChannel, NotificationCategory, Boolean) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(62.dp)
            .background(Color.White)
            .padding(start = 20.dp, end = 18.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column all the width the switch does not need, which keeps the
        // switch at the end edge.
        Column(
            modifier = Modifier.weight(1f)
        ) {
            Text(
                text = category.title,
                color = NotificationSettingsColors.TextPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(Modifier.height(3.dp))
            Text(
                text = category.subtitle,
                color = NotificationSettingsColors.TextSecondary,
                fontSize = 13.sp
            )
        }

        // The switch is controlled: checked comes only from state, and onCheckedChange just
        // forwards the requested value with its channel and category. While updating, the switch
        // is disabled. A disabled checked track uses the on colour at 0.55 alpha, while a disabled
        // unchecked track keeps the normal off colour, so it looks the same as an idle off switch.
        Switch(
            checked = checked,
            onCheckedChange = { onToggle(channel, category, it) },
            enabled = !updating,
            colors = SwitchDefaults.colors(
                checkedThumbColor = Color.White,
                checkedTrackColor = NotificationSettingsColors.SwitchOn,
                uncheckedThumbColor = Color.White,
                uncheckedTrackColor = NotificationSettingsColors.SwitchOff,
                uncheckedBorderColor = Color.Transparent,
                disabledCheckedThumbColor = Color.White,
                disabledCheckedTrackColor = NotificationSettingsColors.SwitchOn.copy(alpha = 0.55f),
                disabledUncheckedThumbColor = Color.White,
                disabledUncheckedTrackColor = NotificationSettingsColors.SwitchOff
            )
        )
    }
}
