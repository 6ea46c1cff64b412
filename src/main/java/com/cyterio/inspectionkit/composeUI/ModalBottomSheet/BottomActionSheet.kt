/*
 * Shows a modal bottom sheet with an optional title, a list of tappable options and a separate
 * cancel button. They appear as two white rounded cards on a transparent sheet. Every close path
 * goes through the local closeAfterHide helper: a swipe or scrim dismissal, an option tap, or
 * cancel. That helper launches a coroutine on the remembered scope and calls hideAndDismiss on the
 * shared sheet state with a callback. An option tap passes a callback that runs the option's own
 * onClick and then onDismiss. The other paths pass onDismiss alone.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.composeUI.comm.Colors

import kotlinx.coroutines.launch

/**
 * The opt-in is required because ModalBottomSheet and rememberModalBottomSheetState are
 * experimental Material3 APIs.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
internal fun BottomActionSheet(
    options: List<SheetOption>,
    onDismiss: () -> Unit,
    title: String? = null,
    cancelText: String = "取消",
) {
    // With skipPartiallyExpanded set to true, the sheet opens straight to full expansion and has
    // no half-height stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Hiding the sheet is a suspend call, but click and dismiss handlers are plain lambdas, so
    // this composition-scoped scope is needed to launch it.
    val coroutineScope = rememberCoroutineScope()

    // Hides the sheet first, then runs the given callback
    fun closeAfterHide(onClosed: () -> Unit = onDismiss) {
        // Each call launches a new coroutine, so two quick taps can start two hide calls on the
        // same state.
        coroutineScope.launch {
            sheetState.hideAndDismiss(onClosed)
        }
    }
    // The options card and the cancel button share this one shape, so both get matching 16dp
    // corners.
    val corner = RoundedCornerShape(16.dp)

    // The sheet itself is rectangular and transparent with no drag handle, so only the inner white
    // cards show.
    ModalBottomSheet(
        onDismissRequest = { closeAfterHide() },
        sheetState = sheetState,
        shape = RectangleShape,
        containerColor = Color.Transparent,
        dragHandle = null
    ) {
        // The navigation bar inset is placed between the two paddings, so the 10dp bottom margin
        // sits above the system navigation bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp)
                .navigationBarsPadding()
                .padding(bottom = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // List container
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(corner)
                    .background(Color.White),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title row and its divider appear only for a non-null, non-blank title, so a
                // title of spaces shows nothing.
                if (!title.isNullOrBlank()) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(46.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = title,
                            color = Color(0xFF8E8E93),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp),
                            textAlign = TextAlign.Center
                        )
                    }
                    HorizontalDivider(thickness = 0.8.dp, color = Color(0xFFE6E8EE))
                }

                // Each option tap hides the sheet first and then runs option.onClick followed by
                // onDismiss. With an empty list and no title, the white card has nothing inside
                // it.
                options.forEachIndexed { index, option ->
                    TextButton(
                        onClick = { closeAfterHide { option.onClick(); onDismiss() } },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(52.dp),
                        shape = RectangleShape,
                        colors = ButtonDefaults.textButtonColors(containerColor = Color.White),
                        contentPadding = PaddingValues(0.dp)
                    ) {
                        Text(
                            text = option.label,
                            color = option.color,
                            fontSize = 19.sp,
                            fontWeight = FontWeight.Normal
                        )
                    }
                    // Dividers go only between options. For three options, indices 0 and 1 get one
                    // and index 2 does not, which gives two lines.
                    if (index != options.lastIndex) {
                        HorizontalDivider(thickness = 0.8.dp, color = Color(0xFFE6E8EE))
                    }
                }
            }

            // Spacer between list and cancel
            Box(modifier = Modifier.height(10.dp))

            // Cancel button
            TextButton(
                onClick = { closeAfterHide() },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp)
                    .clip(corner)
                    .background(Color.White),
                shape = RectangleShape,
                colors = ButtonDefaults.textButtonColors(containerColor = Color.White),
                contentPadding = PaddingValues(0.dp)
            ) {
                // Cancel uses the shared blue colour and the default onDismiss callback, so it
                // behaves the same as tapping outside the sheet.
                Text(
                    text = cancelText,
                    color = Colors.colorBlue,
                    fontSize = 19.sp,
                    fontWeight = FontWeight.Normal
                )
            }
        }
    }
}
