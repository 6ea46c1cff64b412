/*
 * Shows a full-height bottom sheet that lists the given options as tappable rows under an optional
 * title, with a separate cancel button pinned at the bottom. Tapping a row reports that option's
 * name through onConfirm. The cancel button, tapping outside the sheet and swiping it away all go
 * through onDismissRequest. The sheet holds no selection state of its own, so the caller decides
 * when to remove it from composition.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.composeUI.comm.Colors

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SelectionBottomSheet(
    title: String = "请选择业务类", // 可选的标题
    options: List<ModalOption> = emptyList(),// 可选项
    onDismissRequest: () -> Unit = {},
    onConfirm: (String) -> Unit = {} // 传回用户选中的选项
) {
    // With skipPartiallyExpanded set, the sheet opens straight to its expanded state and never
    // rests half open, so a long option list is not cut off at mid-screen.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The container colour is a mostly transparent grey, so the white list and button read as
    // separate cards. With dragHandle null, no handle bar is drawn above them.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        containerColor = Color(0x1AF5F5F5),
        dragHandle = null
    ) {
        // The Box stacks the cancel button over the bottom of the list column. The column's 80 dp
        // bottom padding matches the button's footprint, 48 dp of height plus 16 dp of padding
        // above and below, so the last row is never hidden behind the button.
        Box(modifier = Modifier) {
            // 列表主体
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 8.dp,
                        top = 0.dp,
                        end = 8.dp,
                        bottom = 80.dp
                    ) // 底部让出按钮高度
                    .background(Color.White, RoundedCornerShape(16.dp))
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // 标题（仅当 title 非空时显示）
                if (!title.isNullOrBlank()) {
                    // A title that is empty or only whitespace, such as "  ", hides both this
                    // header and the divider under it.
                    Text(
                        text = title,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 12.dp, horizontal = 0.dp),
                        textAlign = TextAlign.Center,
                        style = androidx.compose.ui.text.TextStyle(
                            color = Colors.color999,
                            fontSize = 14.sp
                        )
                    )
                    HorizontalDivider(thickness = 0.5.dp, color = Color.LightGray)
                }

                // 可选项，以横向细线分隔
                HorizontalDivider(thickness = 0.5.dp, color = Color.LightGray)
                // Each option becomes a 48 dp row. When options is empty, only the divider above
                // is drawn.
                options.forEachIndexed { index, option ->
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp)
                            .clickable {
                                // Only the name is passed back, not the index, so two options with
                                // the same name cannot be told apart. Tapping a row does not close
                                // the sheet; the caller must do that.
                                onConfirm(option.name)
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = option.name,
                            style = androidx.compose.ui.text.TextStyle(
                                color = option.textColor,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold
                            )
                        )
                    }
                    // Dividers go only between rows. For example, three options give indices 0 to
                    // 2, so dividers follow rows 0 and 1 and none follows row 2.
                    if (index != options.lastIndex) {
                        HorizontalDivider(thickness = 0.5.dp, color = Color.LightGray)
                    }
                }
            }

            // 底部“取消”按钮
            Button(
                onClick = { onDismissRequest() },
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(horizontal = 8.dp, vertical = 16.dp)
                    .height(48.dp),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.White,
                    contentColor = Color.White
                )
            ) {
                // The button's content colour is white on a white container, so this explicit dark
                // text colour is what keeps the label visible.
                Text(
                    text = "取消",
                    style = androidx.compose.ui.text.TextStyle(
                        color = Colors.color333,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = FontFamily.Default,
                        textAlign = TextAlign.Center
                    )
                )
            }
        }

    }
}
