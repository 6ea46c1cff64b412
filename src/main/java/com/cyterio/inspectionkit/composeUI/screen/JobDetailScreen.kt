/*
 * Renders one construction job as a fixed title row, a scrolling body and a fixed action row,
 * taking display data from JobDetailUiState and live lists from the JobViewModel. Fault items and
 * local procedure names are collected from view model flows, so the body recomposes when they
 * emit. Procedure group edits, photo viewing and the remark go straight to the view model.
 * Navigation, dialogs and job-level actions go out through JobDetailCallbacks. Apart from scroll
 * positions, the only state held here is the procedure name being typed.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.composeUI.comm.LazyImage
import com.cyterio.inspectionkit.activity.UpdateJobTechAuthCheck
import com.cyterio.inspectionkit.dialog.ChooseTechDialog
import com.cyterio.inspectionkit.model.GongXBean
import com.cyterio.inspectionkit.model.UIMedia
import com.cyterio.inspectionkit.product.ui.ProductManifestList
import com.cyterio.inspectionkit.view_model.JobViewModel

/**
 * A construction job: the vehicle and technician, the job's products, the resolved faults, the
 * procedures with their photos, the remark, and cancel / pause / complete.
 */
@Composable
fun JobDetailScreen(
    vm: JobViewModel,
    state: JobDetailUiState,
    callbacks: JobDetailCallbacks
) {
    // Read once during composition so the click lambdas below, which run outside composition, can
    // still open the technician dialog and the media detail.
    val context = LocalContext.current
    // collectAsState subscribes to the view model flow; each new list triggers a recomposition of
    // this screen.
    val faults by vm.faultItems.collectAsState()
    val localProcedures by vm.localProcedures.collectAsState()
    // Draft text for a new procedure name. It lives only while the screen is in composition,
    // because plain remember is used rather than a saveable state.
    val newProcedure = remember { mutableStateOf("") }
    // The body below takes weight(1f), so the title row and the bottom action row stay fixed while
    // only the middle scrolls.
    Column(Modifier.fillMaxSize().background(Color(0xFFF7F7F7))) {
        Row(Modifier.fillMaxWidth().background(Color.White).padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = callbacks.onBack) { Text("返回") }
            Text(state.title, fontSize = 17.sp, fontWeight = FontWeight.Bold, color = Colors.color333)
        }
        // weight(1f) gives the scrolling body a bounded height: whatever remains between the title
        // row and the action row.
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(12.dp)) {
            Row(Modifier.fillMaxWidth().background(Color.White).padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                LazyImage(url = state.vehicle.imageUrl, size = DpSize(48.dp, 48.dp))
                Column(Modifier.weight(1f).padding(start = 10.dp)) {
                    Text(state.vehicle.licensePlateNo, fontSize = 15.sp, fontWeight = FontWeight.Bold, color = Colors.color333)
                    Text(state.vehicle.displayName, fontSize = 13.sp, color = Colors.color666)
                }
            }
            Row(Modifier.fillMaxWidth().padding(top = 8.dp).background(Color.White).padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                // A job without a technician still shows the label, with nothing after the colon.
                Text("施工员：${state.vehicle.technician?.name.orEmpty()}", Modifier.weight(1f), color = Colors.color333)
                // The technician chooser opens only when UpdateJobTechAuthCheck() returns true.
                // The picked user is passed to onSelectConstructer.
                TextButton(onClick = {
                    if (UpdateJobTechAuthCheck()) ChooseTechDialog.fastShow(context, onConfirm = callbacks.onSelectConstructer)
                }) { Text("更换") }
            }
            // Product editing is gated by state.productEnabled; when it is false, the whole
            // section and its two buttons are absent.
            if (state.productEnabled) {
                Column(Modifier.fillMaxWidth().padding(top = 8.dp).background(Color.White).padding(12.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("产品", Modifier.weight(1f), fontWeight = FontWeight.Bold, color = Colors.color333)
                        TextButton(onClick = callbacks.onEditProducts) { Text("确认产品") }
                        TextButton(onClick = callbacks.onAddProduct) { Text("添加产品") }
                    }
                    ProductManifestList(items = state.products, onAction = callbacks.onProductAction)
                }
            }
            // The fault row is hidden when there are no fault items. Otherwise it shows selected
            // over total, e.g. 2 of 5 selected reads "已选 2/5". Because selected is a state value,
            // toggling an item recomposes the count.
            if (faults.isNotEmpty()) {
                Row(
                    Modifier.fillMaxWidth().padding(top = 8.dp).background(Color.White)
                        .clickable(onClick = callbacks.onShowFaultItems).padding(12.dp)
                ) {
                    Text("解决的故障", Modifier.weight(1f), color = Colors.color333)
                    Text("已选 ${faults.count { it.selected.value }}/${faults.size}", color = Colors.color666)
                }
            }
            // index is the group's position in this composition and is what moveUp/moveDown
            // receive. After a move, the next recomposition supplies the new positions.
            vm.groups.forEachIndexed { index, group ->
                val gx = group as? GongXBean
                Column(Modifier.fillMaxWidth().padding(top = 8.dp).background(Color.White).padding(12.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(group.groupName.orEmpty(), Modifier.weight(1f), fontWeight = FontWeight.Bold, color = Colors.color333)
                        // The example button appears only when the group has standard images;
                        // these are mapped to network UIMedia for onHistoryMedia.
                        val std = gx?.procedureStdImages.orEmpty()
                        if (std.isNotEmpty()) {
                            TextButton(onClick = { callbacks.onHistoryMedia(group.groupName.orEmpty(), std.map { UIMedia.fromNetwork(it) }) }) { Text("示例") }
                        }
                        // Reordering and deletion are gated by the same flag as the pause button,
                        // so they disappear together.
                        if (state.showPauseAction) {
                            TextButton(onClick = { vm.moveUp(index) }) { Text("上移") }
                            TextButton(onClick = { vm.moveDown(index) }) { Text("下移") }
                            // Only an explicit removable == false hides delete; true or null (a
                            // non-GongXBean group) shows it.
                            if (gx?.removable != false) TextButton(onClick = { vm.removeGroup(group) }) { Text("删除") }
                        }
                    }
                    Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        // Tapping a photo passes the whole group's media list, so the detail view
                        // can page through that group's photos.
                        group.medias.forEach { media ->
                            Box(Modifier.clickable { vm.toMediaDetail(context, media, group.medias) }) {
                                LazyImage(url = media.url, size = DpSize(64.dp, 64.dp))
                            }
                        }
                        // The trailing grey tile is always present, so a group with no photos
                        // still offers onGroupClick to take one.
                        Box(
                            Modifier.size(64.dp).background(Color(0xFFEDEDED)).clickable { callbacks.onGroupClick(group) },
                            contentAlignment = Alignment.Center
                        ) { Text("拍照", color = Colors.color666) }
                    }
                }
            }
            Column(Modifier.fillMaxWidth().padding(top = 8.dp).background(Color.White).padding(12.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    OutlinedTextField(
                        value = newProcedure.value, onValueChange = { newProcedure.value = it },
                        modifier = Modifier.weight(1f), singleLine = true, label = { Text("工序名称") }
                    )
                    // The name is trimmed, and blank input adds nothing, but the field is cleared
                    // either way; e.g. "  打磨 " adds "打磨".
                    TextButton(onClick = {
                        newProcedure.value.trim().takeIf { it.isNotEmpty() }?.let(vm::addLocalProcedure)
                        newProcedure.value = ""
                    }) { Text("添加工序") }
                }
                Row(Modifier.horizontalScroll(rememberScrollState())) {
                    // Each saved local procedure name becomes a shortcut that calls
                    // addLocalProcedure with that name again.
                    localProcedures.forEach { name -> TextButton(onClick = { vm.addLocalProcedure(name) }) { Text(name) } }
                }
                // The remark is bound directly to vm.remark, so the view model holds the text
                // rather than this composable.
                OutlinedTextField(
                    value = vm.remark.value, onValueChange = { vm.remark.value = it },
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp), label = { Text("备注") }
                )
            }
            Spacer(Modifier.size(12.dp))
        }
        // Cancel sizes to its content, while pause (when shown) and complete split the remaining
        // width equally through weight(1f).
        Row(Modifier.fillMaxWidth().background(Color.White).padding(12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton(onClick = callbacks.onCancel) { Text("取消施工") }
            if (state.showPauseAction) OutlinedButton(onClick = callbacks.onPause, Modifier.weight(1f)) { Text("暂存") }
            Button(onClick = callbacks.onComplete, Modifier.weight(1f)) { Text("完成施工") }
        }
    }
}
