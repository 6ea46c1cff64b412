/*
 * Shows a modal bottom sheet that lists sites as tappable rows, each with an image, a name and a
 * checkbox, and reports which of them are chosen. The chosen ids live in a local set. It starts
 * from selectedSiteIds, each row tap adds or removes one id, and the confirm button passes the
 * result to onConfirm. Toggling and the checkboxes are turned off only when preInspectionStatus is
 * 2. The sheet never stops half-open, and it is expanded from code 100 ms after it first enters
 * composition.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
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
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.model.ui.UISite
import kotlinx.coroutines.delay

/**
 * 底部弹窗：选择故障灯 - 批量选择模式（可多选，点击即切换）
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TroubleCodeSelectionSheet(
    title: String = "选择故障灯",
    preInspectionStatus: Int = 1,
    sites: List<UISite> = emptyList(),
    selectedSiteIds: List<Int> = emptyList(),
    onDismissRequest: () -> Unit = {},
    onConfirm: (List<Int>) -> Unit = {},
) {
    // With partial expansion skipped, the sheet is either hidden or fully expanded, so the
    // expand() call below opens it all the way.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Only status 2 makes the list read-only; any other value, including the default 1, allows
    // toggling.
    val isStatusEdit = preInspectionStatus != 2

    // 选中项集合（可变）
    var selected by remember(selectedSiteIds) {
        // Keyed on selectedSiteIds, so when the caller passes a list with different contents,
        // local toggles are discarded and the set is rebuilt; duplicate ids in the input collapse
        // into one entry.
        mutableStateOf(selectedSiteIds.toSet())
    }

    // 稍作延迟后展开
    LaunchedEffect(Unit) {
        // The Unit key runs this once per entry into composition; expand() suspends until its
        // animation finishes.
        delay(100)
        sheetState.expand()
    }

    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        containerColor = Color.White,
        dragHandle = { BottomSheetDefaults.DragHandle() }
    ) {
        // Scrolling keeps long site lists and the confirm button reachable, and imePadding lifts
        // the content above the keyboard.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp)
                .imePadding()
                .verticalScroll(rememberScrollState())
                .padding(bottom = 16.dp)
        ) {
            // 标题行
            Text(
                text = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 12.dp),
                color = Colors.color999,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
            HorizontalDivider(thickness = 0.5.dp, color = Color.LightGray)

            sites.forEachIndexed { index, site ->
                val checked = selected.contains(site.id)
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp)
                        .clickable(
                            enabled = isStatusEdit
                        ) {
                            // The checked value was read when this row was composed; assigning a
                            // new set triggers recomposition, which recomputes it. For example,
                            // with the set {3, 8}, tapping site 3 gives {8}, and tapping it again
                            // gives {3, 8}.
                            selected = if (checked) selected - site.id else selected + site.id
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        val context = LocalContext.current
                        // The image source is the first non-null of imgUrl, iconUrl and
                        // siteIconUrl, tried in that order.
                        AsyncImage(
                            model = ImageRequest.Builder(context)
                                .data(site.imgUrl ?: site.iconUrl ?: site.siteIconUrl)
                                .placeholder(R.drawable.icon_place_holder)
                                .crossfade(true)
                                .build(),
                            contentDescription = null,
                            modifier = Modifier
                                .size(24.dp)
                                .clip(RoundedCornerShape(4.dp)),
                            contentScale = ContentScale.Crop
                        )
                        Spacer(modifier = Modifier.width(12.dp))
                        // 文本
                        Text(
                            text = site.name ?: "",
                            modifier = Modifier.weight(1f),
                            color = if (checked) Colors.colorBlue else Colors.color333,
                            fontSize = 14.sp
                        )
                        // 勾选控件（判断可编辑的情况下展示）
                        if (preInspectionStatus != 2) {
                            // This checks the same condition as isStatusEdit, so the checkbox
                            // appears exactly when rows respond to taps.
                            Icon(
                                imageVector = ImageVector.vectorResource(
                                    id = if (checked) R.drawable.icon_checkbox_checked else R.drawable.icon_checkbox_uncheck
                                ),
                                contentDescription = null,
                                modifier = Modifier.size(24.dp),
                                tint = if (checked) Colors.colorBlue else Colors.color999
                            )
                        }
                    }
                }
                // 分割线
                if (index != sites.lastIndex) {
                    // Dividers go only between rows; the row at lastIndex gets none, and the
                    // divider under the title separates it from the first row.
                    HorizontalDivider(thickness = 0.5.dp, color = Color.LightGray)
                }
            }
            Spacer(modifier = Modifier.height(24.dp))
            Button(
                onClick = { onConfirm(sites.filter { selected.contains(it.id) }.map { it.id }) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .height(48.dp),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(0xFF3B71E8)
                )
            ) {
                // The button is enabled in read-only mode too, so it can confirm the unchanged
                // initial selection.
                Text(text = "确定", fontSize = 16.sp)
            }
        }
    }
}
