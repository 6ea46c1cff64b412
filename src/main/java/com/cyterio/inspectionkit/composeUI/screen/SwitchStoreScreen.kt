/*
 * Shows the stores from the view model as a scrollable list, highlights the one whose id equals
 * the caller's current store id, and switches only after the user confirms in a global dialog.
 * `vm.appList` feeds one `StoreItem` row per store. A tap queues a `DialogData` in
 * `GlobalDialogManager`, which `GlobalDialogHost` renders. Confirming calls `vm.switchApp`, and
 * when `vm.switchSuccess` becomes true the caller's `onSwitchSuccess` runs.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.composeUI.comm.DialogData
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogHost
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogManager
import com.cyterio.inspectionkit.model.PlatformUserApp
import com.cyterio.inspectionkit.view_model.StoreViewModel

@Composable
fun SwitchStoreScreen(
    vm: StoreViewModel,
    currentStoreId: String?,
    onSwitchSuccess: () -> Unit
) {
    // Collecting as state makes the list recompose whenever the view model emits a new store list.
    val appList by vm.appList.collectAsState()
    val switchSuccess by vm.switchSuccess.collectAsState()

    // 加载 app 列表
    LaunchedEffect(Unit) {
        // Keyed on `Unit`, so the fetch runs once each time the screen enters composition, not on
        // every recomposition.
        vm.fetchApps()
    }

    // 切换成功后通知调用方
    LaunchedEffect(switchSuccess) {
        // The effect restarts whenever `switchSuccess` changes, so the callback fires on each
        // change to true. It also fires at once if the flag is already true when the screen first
        // composes.
        if (switchSuccess) {
            onSwitchSuccess()
        }
    }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(Colors.mainBg)
            .padding(horizontal = 16.dp)
            .padding(top = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // A row is marked selected only when `currentStoreId` equals that store's id; when they
        // differ, the row stays unselected.
        items(appList) { app ->
            val isSelected = currentStoreId == app.id

            // A tap never switches directly: only the dialog's `onConfirm` calls `switchApp`, and
            // cancelling does nothing.
            StoreItem(
                app = app,
                isSelected = isSelected,
                onClick = {
                    GlobalDialogManager.show(
                        DialogData(
                            title = "确认切换",
                            content = "确定要切换到门店 \"${app.storeName}\" 吗？",
                            confirmColor = Color(0xFF1890FF),
                            confirmText = "确认",
                            cancelText = "取消",
                            onCancel = {},
                            onConfirm = {
                                vm.switchApp(app.id.toString())
                            },
                        )
                    )
                }
            )
        }
    }

    // 显示全局弹窗
    GlobalDialogHost()
}

// 单个门店列表项
@Composable
fun StoreItem(
    app: PlatformUserApp,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // Selected rows use `colorBlue` for both fill and border, and unselected rows use white for
    // both. The 2dp border therefore always matches the fill.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                if (isSelected) Colors.colorBlue else Color.White,
                RoundedCornerShape(10.dp)
            )
            .border(2.dp, if (isSelected) Colors.colorBlue else Color.White, shape = RoundedCornerShape(10.dp))
            .clickable(onClick = onClick)
            .padding(20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 门店商户名 + 门店名
        Column(modifier = Modifier.weight(1f)) {
            // Null names render as empty text, so the row keeps its layout.
            Text(
                text = app.orgName ?: "",
                color = if (isSelected) Color.White else Color.Gray,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
            Spacer(Modifier.height(4.dp))
            Text(
                text = app.storeName ?: "",
                color = if (isSelected) Color.White else Color.Black,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
