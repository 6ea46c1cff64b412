/*
 * Shows a near-full-height modal sheet for picking one contact, with a centred title, a drawn
 * close button and a searchable contact list. Every way out (scrim tap or back, the close button,
 * or choosing a contact) goes through closeAfterHide. closeAfterHide launches a coroutine that
 * calls hideAndDismiss on the shared sheet state before any callback reaches the caller. The
 * contact list and search text come from MessageCenterUiState, and search edits go back up through
 * onSearchChange, so the sheet keeps no list state of its own.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.hideAndDismiss
import com.cyterio.inspectionkit.view_model.MessageCenterUiState
import com.cyterio.inspectionkit.view_model.MessageContactItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun ContactsBottomSheet(
    state: MessageCenterUiState,
    onDismiss: () -> Unit,
    onSearchChange: (String) -> Unit,
    onContactClick: (MessageContactItem) -> Unit
) {
    // With skipPartiallyExpanded set to true, the sheet opens straight to full expansion. The same
    // state object is what closeAfterHide hides, so all three close paths share it.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // This scope is tied to the composition, so hide coroutines launched from click callbacks are
    // cancelled if the sheet leaves composition.
    val scope = rememberCoroutineScope()

    // Setting dragHandle to null drops the default handle so the header row is the top edge. The
    // 20dp bottom padding lifts the rounded sheet off the screen's bottom edge.
    ModalBottomSheet(
        onDismissRequest = {
            closeAfterHide(
                onDismiss = onDismiss,
                scope = scope,
                sheetState = sheetState
            )
        },
        modifier = Modifier.padding(bottom = 20.dp),
        sheetState = sheetState,
        shape = RoundedCornerShape(32.dp),
        containerColor = Color.White,
        scrimColor = Color.Black.copy(alpha = 0.38f),
        dragHandle = null
    ) {
        ContactsSheetContent(
            state = state,
            onDismiss = {
                closeAfterHide(
                    onDismiss = onDismiss,
                    scope = scope,
                    sheetState = sheetState
                )
            },
            onSearchChange = onSearchChange,
            onContactClick = { contact ->
                closeAfterHide(
                    onDismiss = onDismiss,
                    scope = scope,
                    sheetState = sheetState
                ) {
                    // Here onClosed is replaced by the contact callback, so this path hands
                    // hideAndDismiss the selection instead of onDismiss.
                    onContactClick(contact)
                }
            }
        )
    }
}

// Hides the sheet first, then runs onClosed (defaults to onDismiss).
private fun closeAfterHide(
    onDismiss: () -> Unit,
    scope: CoroutineScope,
    sheetState: SheetState,
    onClosed: () -> Unit = onDismiss
) {
    // The call runs inside a coroutine on the caller's scope, so the triggering callback returns
    // at once. Invoking onClosed is left to hideAndDismiss.
    scope.launch {
        sheetState.hideAndDismiss(onClosed)
    }
}

@Composable
private fun ContactsSheetContent(
    state: MessageCenterUiState,
    onDismiss: () -> Unit,
    onSearchChange: (String) -> Unit,
    onContactClick: (MessageContactItem) -> Unit
) {
    // The column height is 90 percent of the screen height, so an 800dp screen gives a 720dp
    // column. imePadding then shrinks the usable space by the keyboard's height, keeping the list
    // and search above it.
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(screenHeight * 0.90f)
            .background(Color.White)
            .imePadding()
    ) {
        // This is a 60dp header box where the title is centred and the close button is aligned to
        // the end with 24dp inset.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
        ) {
            Text(
                text = "通讯录",
                modifier = Modifier.align(Alignment.Center),
                color = Color.Black,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )

            IconButtonCanvas(
                onClick = onDismiss,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 24.dp)
            ) {
                CloseIcon()
            }
        }
        // A 1dp light-grey divider separates the header from the picker.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(Color(0xFFF0F1F4))
        )

        // Single mode is used, and each pick flows into the wrapped onContactClick, which closes
        // the sheet first.
        ContactPickerContent(
            contacts = state.contacts,
            searchText = state.contactSearch,
            onSearchChange = onSearchChange,
            onContactClick = onContactClick,
            modifier = Modifier.fillMaxWidth(),
            mode = ContactPickerMode.Single
        )
    }
}

@Composable
private fun IconButtonCanvas(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: @Composable () -> Unit
) {
    // The 34dp box is clipped to a circle before clickable is applied, so the click area and its
    // indication follow the circular shape.
    Box(
        modifier = modifier
            .size(34.dp)
            .clip(CircleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        icon()
    }
}

@Composable
private fun CloseIcon() {
    // The icon is an X drawn as two 2.6dp round-capped diagonals from 7dp to 23dp on each axis of
    // a 30dp canvas. That leaves a 7dp margin, and the canvas sits centred in the 34dp button.
    Canvas(modifier = Modifier.size(30.dp)) {
        val color = Color(0xFF6F7680)
        drawLine(
            color = color,
            start = Offset(7.dp.toPx(), 7.dp.toPx()),
            end = Offset(23.dp.toPx(), 23.dp.toPx()),
            strokeWidth = 2.6f.dp.toPx(),
            cap = StrokeCap.Round
        )
        drawLine(
            color = color,
            start = Offset(23.dp.toPx(), 7.dp.toPx()),
            end = Offset(7.dp.toPx(), 23.dp.toPx()),
            strokeWidth = 2.6f.dp.toPx(),
            cap = StrokeCap.Round
        )
    }
}
