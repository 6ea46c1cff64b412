package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.view_model.MessageContactItem

// This part of the file holds the contact action bottom sheet: a modal sheet with a
// title, a cancel action and the contact picker, wired to the search, dismiss and
// contact-click callbacks.
private val BubbleBlue = Color(0xFF2F80ED)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ContactActionBottomSheet(
    title: String,
    contacts: List<MessageContactItem>,
    searchText: String,
    onSearchChange: (String) -> Unit,
    onDismiss: () -> Unit,
    onContactClick: (MessageContactItem) -> Unit
) {
    // Skipping the partial state opens the sheet fully, so the fixed-height column with its search
    // field is visible at once, not cut at half height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
        containerColor = Color.White,
        scrimColor = Color.Black.copy(alpha = 0.38f)
    ) {
        // The height is fixed at 560dp; imePadding shrinks the content when the keyboard opens, so
        // the list stays above it while searching.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(560.dp)
                .background(Color.White)
                .imePadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 标题栏
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(62.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The explicit Center alignment overrides the Box's TopStart, keeping the title
                // centred.
                Text(
                    text = title,
                    modifier = Modifier.align(Alignment.Center),
                    color = Color.Black,
                    fontSize = 21.sp,
                    fontWeight = FontWeight.Bold
                )
                // Cancel uses the same onDismiss as a scrim tap or swipe, so every way out goes
                // through one callback. The padding comes before clickable, which keeps the 22dp
                // inset outside the touch area.
                Text(
                    text = "取消",
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 22.dp)
                        .clickable(onClick = onDismiss),
                    color = BubbleBlue,
                    fontSize = 16.sp
                )
            }

            // The search text is hoisted: the caller owns it and feeds changes back through
            // onSearchChange.
            ContactPickerContent(
                contacts = contacts,
                searchText = searchText,
                onSearchChange = onSearchChange,
                onContactClick = onContactClick,
                modifier = Modifier.fillMaxWidth(),
                selectionMode = ContactPickerMode.Single,
                horizontalPadding = 18.dp,
                bottomPadding = 22.dp
            )
        }
    }
}
