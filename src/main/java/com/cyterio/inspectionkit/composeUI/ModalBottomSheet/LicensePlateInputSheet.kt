/*
 * Shows a bottom sheet where a Chinese licence plate of seven or eight characters is typed on an
 * in-sheet keyboard. The text lives in one state value inside LicensePlateInputSheet, and its
 * length decides which key layout is drawn and which display boxes are filled. A key press goes
 * from FullWidthKeyboardRow through onKeyClick back into that state. The row only reads the
 * current length, to decide whether the finish key is active.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.comm.Colors
import java.util.Locale

// 省份简称键盘（4行）
private val provinceKeys = listOf(
    listOf("川", "贵", "渝", "云", "京", "沪", "苏", "浙", "粤", "湘"),
    listOf("冀", "鲁", "鄂", "闽", "皖", "赣", "黑", "吉", "辽", "晋"),
    listOf("甘", "蒙", "新", "藏", "宁", "桂", "青", "豫", "津", "删"),
    listOf("", "陕", "琼", "港", "澳", "警", "使", "领", "完成")
)

// 字母数字键盘（4行）
private val charKeys = listOf(
    listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "0"),
    listOf("Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P"),
    listOf("A", "S", "D", "F", "G", "H", "J", "K", "L", "删"),
    listOf("", "Z", "X", "C", "V", "B", "N", "M", "完成")
)

/**
 * The caller receives the text through onConfirm and is then asked to close the sheet through
 * onDismissRequest.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LicensePlateInputSheet(
    initialValue: String = "",
    onDismissRequest: () -> Unit,
    onConfirm: (String) -> Unit
) {
    // initialValue is read only when the state is first remembered, so a later change of the
    // argument does not reset text already being edited.
    val licensePlate = remember { mutableStateOf(initialValue) }
    // Derived on every recomposition, so the layout follows the text: an empty plate shows
    // provinces, typing "川" switches to letters and digits, and deleting back to empty shows
    // provinces again.
    val keyboardType = licensePlate.value.isEmpty() // true=省份键盘, false=字母数字

    // skipPartiallyExpanded opens the sheet at full height, dragHandle = null draws no handle, and
    // the transparent scrim leaves the screen behind uncovered.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        shape = RoundedCornerShape(0.dp),
        containerColor = Color(0xCCD1D2D9), // 半透明背景
        scrimColor = Color.Transparent, // 遮罩颜色 - 完全透明
        dragHandle = null
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xCCD1D2D9)) // 半透明背景
                .padding(bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Eight boxes are always drawn, one per possible character, so a seven-character
                // plate leaves the last box blank.
                for (i in 0 until 8) {
                    Column(
                        modifier = Modifier.padding(horizontal = 0.dp, vertical = 8.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Every column gets a label line so the eight boxes stay aligned; only the
                        // eighth carries text, marking the extra slot.
                        Text(
                            text = if (i == 7) "新能源" else "",
                            fontSize = 8.sp,
                            color = Colors.deepGreen,
                        )
                        Box(
                            modifier = Modifier
                                .padding(horizontal = 3.dp, vertical = 3.dp)
                                .size(36.dp)
                                .background(Color.White),
                            contentAlignment = Alignment.Center
                        ) {
                            // Box i shows character i once the text is long enough; for "川A1234",
                            // boxes 0 to 5 are filled and boxes 6 and 7 stay empty.
                            Text(
                                text = if (licensePlate.value.length > i) licensePlate.value[i].toString() else "",
                                color = Colors.color333,
                                style = TextStyle(
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Bold,
                                    letterSpacing = 1.sp
                                )
                            )
                        }
                    }
                }

            }
            // 键盘区域 - 全部展开，无需滚动
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 4.dp) // 左右留空隙
                    .padding(bottom = 8.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // 根据键盘类型选择对应的键盘布局
                val currentKeyboard = if (keyboardType) provinceKeys else charKeys
                // All rows share one handler. Delete on empty text does nothing, and a key is
                // appended only while fewer than eight characters are present.
                currentKeyboard.forEachIndexed { rowIndex, row ->
                    FullWidthKeyboardRow(
                        keys = row,
                        rowIndex = rowIndex,
                        totalRows = currentKeyboard.size,
                        licensePlateLength = licensePlate.value.length,
                        onKeyClick = { key ->
                            when (key) {
                                "删" -> if (licensePlate.value.isNotEmpty()) licensePlate.value =
                                    licensePlate.value.dropLast(1)
                                "完成" -> {
                                    // Finishing is ignored below seven characters. The row also
                                    // gives the finish key no click handler in that case, so both
                                    // places keep the same limit.
                                    if (licensePlate.value.length >= 7) {
                                        onConfirm(licensePlate.value)
                                        // The value reaches onConfirm before dismissal is
                                        // requested, so the caller already has the plate when it
                                        // closes the sheet.
                                        onDismissRequest()
                                    }
                                }

                                "" -> {} // 占位按钮，不执行任何操作
                                else -> if (key.isNotEmpty() && licensePlate.value.length < 8) licensePlate.value += key
                            }
                        }
                    )
                }
            }
        }
    }
}

/**
 * Lays out one keyboard row at full width, giving each key a share of the width from its weight.
 * onKeyClick is attached only to keys that may be pressed.
 */
@Composable
private fun FullWidthKeyboardRow(
    keys: List<String>,
    rowIndex: Int,
    totalRows: Int,
    licensePlateLength: Int,
    onKeyClick: (String) -> Unit
) {
    // Row index 2 holds nine character keys plus the wider delete key (weights sum to 10.2), so it
    // drops the side padding to get the most room.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = if (rowIndex == 2) 0.dp else 4.dp,
                vertical = 0.dp
            ), // 第3行左右不留空隙，其他行左右留空隙
        horizontalArrangement = Arrangement.spacedBy(4.dp), // 按钮间距
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weights are relative within a row. In the last row the spacer's 0.5, seven keys at 1.0
        // and the finish key's 1.5 sum to 9.0, so the finish key takes 1.5/9.0 of the width left
        // after the 4 dp gaps.
        keys.forEach { key ->
            val isLetterOrNumber = key != "删" && key != "完成" && key.isNotEmpty()
            // Active from seven characters on, the same threshold the click handler checks.
            val isFinishEnabled = key == "完成" && licensePlateLength >= 7
            // 设置不同的权重，形成明显的宽度差异
            val weight = when (key) {
                "" -> 0.5f // 占位按钮 - 较窄
                "删" -> 1.2f // 删除按钮 - 中等宽度
                "完成" -> 1.5f // 完成按钮 - 更宽
                else -> 1.0f // 字母数字按钮 - 标准宽度
            }
            Box(
                modifier = Modifier
                    .weight(weight)
                    .height(40.dp) // 统一高度
                    .clip(RoundedCornerShape(6.dp))
                    .background(
                        when {
                            // Conditions are tried in order, so the finish key's colour depends on
                            // isFinishEnabled, and "I" and "O" are grey to show they cannot be
                            // pressed.
                            key == "删" -> Color(0XFFADB3BC)
                            key == "完成" && isFinishEnabled -> Colors.colorBlue // 完成按钮
                            key == "完成" -> Color(0XFFCCCCCC) // 完成按钮
                            key == "I" || key == "O" -> Color.LightGray // I和O按钮
                            key.isEmpty() -> Color.Transparent // 占位按钮完全透明
                            else -> Color.White
                        }
                    )
                    // 只有字母、数字按钮才有灰色外边框
                    .then(
                        if (isLetterOrNumber) {
                            // Only character keys get the thin outline; delete, finish and the
                            // blank spacer do not.
                            Modifier.border(0.5.dp, Color(0xFFDDDDDD), RoundedCornerShape(6.dp))
                        } else {
                            Modifier
                        }
                    )
                    .then(
                        // 完成按钮在禁用状态下不响应点击事件
                        if (key == "完成" && !isFinishEnabled) {
                            // Keys without a click modifier are inert: the disabled finish key,
                            // "I", "O" and the blank spacer never reach onKeyClick.
                            Modifier // 禁用状态下不添加点击事件
                        } else if (key.uppercase(Locale.ROOT) == "I" || key.uppercase(Locale.ROOT) == "O") {
                            Modifier // I和O按钮不响应点击事件
                        } else if (key.isNotEmpty()) {
                            Modifier.clickable { onKeyClick(key) }
                        } else {
                            Modifier
                        }
                    ),
                contentAlignment = Alignment.Center
            ) {
                // Delete is drawn as a drawable icon rather than its text label.
                if (key == "删") {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.icon_back_code),
                        contentDescription = "",
                        tint = Color.Black
                    )
                } else {

                    // The spacer's label is transparent, and the finish label is white and smaller
                    // than the 16 sp used on the other keys.
                    Text(
                        text = key,
                        color = when {
                            key == "完成" -> Color.White
                            key.isEmpty() -> Color.Transparent
                            else -> Colors.color333
                        },
                        style = TextStyle(
                            fontSize = if (key == "完成") 14.sp else 16.sp,
                            fontWeight = FontWeight.Medium
                        )
                    )
                }
            }
        }
    }
}
