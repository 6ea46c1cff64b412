/*
 * Shows a full-screen multi-select contact picker for inviting members, keeping the selection as a
 * set of platformUserId values held locally in the composable rather than in the UI state.
 * Contacts and the search text come from MessageCenterUiState, and search edits are passed up
 * through onSearchChange. Each tap on a contact that is not disabled toggles its id in the set.
 * The top bar shows how many are selected, and its done action hands the matching contacts back
 * through onDone.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.composeUI.AppSystemBarsEffect
import com.cyterio.inspectionkit.view_model.MessageCenterUiState
import com.cyterio.inspectionkit.view_model.MessageContactItem

/**
 * Accent colour shared by the cancel text and the done button background.
 */
private val InviteBlue = Color(0xFF2F80ED)

@Composable
fun InviteMembersScreen(
    state: MessageCenterUiState,
    disabledIds: Set<String> = emptySet(),
    onCancel: () -> Unit,
    onDone: (List<MessageContactItem>) -> Unit,
    onSearchChange: (String) -> Unit,
) {
    // Kept with remember, so the selection survives recomposition but is lost when the screen
    // leaves composition; it holds ids, not contact objects.
    var selectedIds by remember { mutableStateOf<Set<String>>(emptySet()) }
    // Disabled contacts can never stay selected
    LaunchedEffect(state.contacts, disabledIds) {
        // Runs again whenever the contact list or disabledIds change. For example, with {a, b}
        // selected and {b} disabled, the selection becomes {a}.
        selectedIds = selectedIds - disabledIds
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .statusBarsPadding(),
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // The count shown is the size of the id set, which can include ids that are missing
            // from the current state.contacts.
            InviteTopBar(
                selectedCount = selectedIds.size,
                onCancel = onCancel,
                onDone = { onDone(state.contacts.filter { it.platformUserId in selectedIds }) },
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(Color(0xFFF0F1F4)),
            )
            // The bottom padding of 120dp keeps the last rows from ending flush with the bottom
            // edge of the screen.
            ContactPickerContent(
                contacts = state.contacts,
                searchText = state.contactSearch,
                onSearchChange = onSearchChange,
                onContactClick = { contact ->
                    if (contact.platformUserId !in disabledIds) {
                        // Toggles one id. With {a} selected, tapping a gives {} and tapping c
                        // gives {a, c}. Taps on disabled ids are ignored because of the check
                        // above.
                        selectedIds = if (contact.platformUserId in selectedIds) {
                            selectedIds - contact.platformUserId
                        } else {
                            selectedIds + contact.platformUserId
                        }
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                mode = ContactPickerMode.Multiple,
                selectedIds = selectedIds,
                disabledIds = disabledIds,
                rowHorizontalPadding = 14.dp,
                contentPadding = PaddingValues(bottom = 120.dp),
            )
        }
    }
}

@Composable
private fun InviteTopBar(
    selectedCount: Int,
    onCancel: () -> Unit,
    onDone: () -> Unit,
) {
    // Sets a white status bar with light-style icons to match the white header.
    AppSystemBarsEffect(
        statusBarColor = Color.White,
        lightStatusBar = true,
    )
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(84.dp)
            .padding(horizontal = 22.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text("取消",
            modifier = Modifier
                .clip(RoundedCornerShape(4.dp))
                .clickable(onClick = onCancel)
                .padding(vertical = 8.dp),
            color = InviteBlue, fontSize = 18.sp)
        // The weight lets the title take the space left between the cancel text and the done
        // button, and centres it there.
        Text("邀请成员 ($selectedCount)",
            modifier = Modifier.weight(1f),
            color = Color.Black, fontSize = 22.sp, fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center)
        // The clickable sits after the clip and background, so taps match the rounded, coloured
        // area, and the padding inside it enlarges the touch area.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(InviteBlue)
                .clickable(onClick = onDone)
                .padding(horizontal = 14.dp, vertical = 7.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text("完成", color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        }
    }
}
