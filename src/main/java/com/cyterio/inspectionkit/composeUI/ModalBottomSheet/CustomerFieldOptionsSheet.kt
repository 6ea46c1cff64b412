/*
 * Shows a full-height bottom sheet that lists SelectOption rows as check boxes or radio-style
 * buttons, with an optional free-text remark, and returns the edited list only when the confirm
 * button is pressed. The selection and the remark live in local remembered state, seeded once from
 * options on first composition, so a later change to the options argument is not picked up while
 * the sheet stays composed. Each tap rebuilds the whole list through copy, matching rows by id. On
 * confirm, the single remark is stamped onto every option before onConfirm is called, while
 * onDismiss passes back no result.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.NoPaddingOutlinedTextField
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.composeUI.comm.IconCheckBox
import com.cyterio.inspectionkit.model.ui.SelectOption

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CustomerFieldOptionsSheet(options: List<SelectOption>,
                              title: String = "",
                              showRemark: Boolean = false,
                              multi: Boolean = false,
                              onDismiss: () -> Unit,
                              onConfirm: (result: List<SelectOption>) -> Unit) {
    // skipPartiallyExpanded makes the sheet open straight to full expansion instead of stopping at
    // a half-height state.
    val uiFieldDescribeSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // options must be non-empty, because first() throws on an empty list. The remark is seeded
    // from the first option only, and on confirm that one value is written back to every option.
    val remark = remember { mutableStateOf(options.first().remark) }
    // Working copy of the selection. The caller's list is only replaced here, never changed, and
    // edits reach the caller only through onConfirm.
    val uiData = remember { mutableStateOf(options) }

    val shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
    // The 80 dp top padding leaves a strip of screen above the sheet. The empty dragHandle lambda
    // removes the default handle.
    ModalBottomSheet(onDismissRequest = onDismiss,
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 80.dp),
        sheetState = uiFieldDescribeSheetState,
        shape = shape,
        containerColor = Color.White,
        dragHandle = { }) {
        Box(modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Box(modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
                    contentAlignment = Alignment.Center) {
                    Text(text = title,
                        color = Color.Black,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold)
                }
                HorizontalDivider(thickness = 1.dp, color = Colors.mainBg)
                // Each row reads its checked state from uiData, so assigning a new list to
                // uiData.value recomposes the rows with the new marks.
                uiData.value.forEach {
                    IconCheckBox(size = 24.dp,
                        padding = PaddingValues(vertical = 4.dp),
                        icon = if (multi) {
                            R.drawable.icon_checkbox_uncheck
                        } else R.drawable.icon_uncheck_circle,
                        iconChecked = if (multi) {
                            R.drawable.icon_checkbox_checked
                        } else R.drawable.icon_checked_circle,
                        label = it.label,
                        horizontalSpace = 16.dp,
                        checked = it.selected,
                        onCheckChanged = { check ->
                            uiData.value = uiData.value.map { data ->
                                if (multi) {
                                    // Multi mode flips only the tapped option, matched by id, so
                                    // options sharing an id would flip together.
                                    if (data.id == it.id) {
                                        data.copy(selected = !it.selected)
                                    } else {
                                        data
                                    }
                                } else {
                                    // Single mode clears every option except the tapped one, which
                                    // becomes selected only if it was not already. Example: with A
                                    // selected, tapping B gives A=false and B=true, and tapping B
                                    // again gives all false, so nothing may be selected on
                                    // confirm.
                                    data.copy(selected = data.id == it.id && !it.selected)
                                }

                            }
                        },
                    )
                }
                // Typing updates only the local remark state, so the text is lost if the sheet is
                // dismissed.
                if (showRemark) {
                    NoPaddingOutlinedTextField(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(140.dp)
                            .padding(vertical = 8.dp),
                        value = remark.value,
                        onValueChange = { remark.value = it },
                        singleLine = false,
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = Color.Black,
                            focusedContainerColor = Color.White,
                            unfocusedContainerColor = Color.White,
                            cursorColor = Colors.colorBlue,
                            focusedBorderColor = Colors.colorBlue,
                            unfocusedBorderColor = Colors.colorBlue
                        ),
                        shape = RoundedCornerShape(5.dp),
                        contentPadding = PaddingValues(8.dp)
                    )
                }
            }
            // The button is aligned to the bottom of the outer Box and sits over the Column rather
            // than after it. The result carries the remark even when showRemark is false, and in
            // that case it is the first option's original remark.
            TextButton(onClick = { onConfirm(uiData.value.map { it.copy(remark = remark.value) }) },
                shape = RoundedCornerShape(5.dp),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 48.dp)
                    .height(48.dp)
                    .align(Alignment.BottomCenter),
                colors = Colors.defaultButtonColor) { Text(text = "确定") }
        }
    }
}
