/*
 * Composable slot that emits a row of controls for the plate line. It shows a copy icon for the
 * license plate, a weighted spacer and a blue order-details link. Only when the task is neither
 * finished nor cancelled does it add a gap and an edit link. Both flags are fixed at construction,
 * so a state change needs a new instance.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.model.TaskInfo

import kotlin.Unit

/**
 * [OrderBaseInfoScreen][OrderBaseInfoScreen] 的车牌行内容 Composable 槽实现（复制图标 + “订单详情”，未完成且未取消时再加“修改信息”）。
 *
 * 持有 ColumnScope + callbacks + finished/cancelled + task。
 */
private class OrderBaseInfoPlateContent(
    private val scope: ColumnScope,
    private val callbacks: OrderDetailCallbacks,
    private val finished: Boolean,
    private val cancelled: Boolean,
    private val task: TaskInfo,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A null licensePlateNo is copied as an empty string.
        CopyIcon(onCopy = { callbacks.onCopyValue(task.licensePlateNo ?: "") })
        // weight is an extension on ColumnScope, so the stored scope is entered to reach it; the
        // spacer takes a weight-1 share of that column's free space.
        with(scope) { Spacer(modifier = Modifier.weight(1f)) }
        Text(
            text = "订单详情",
            color = Colors.colorBlue,
            fontSize = 13.sp,
            modifier = Modifier.clickable(onClick = { callbacks.onDetailBtn() }),
        )
            // For example, finished=false and cancelled=false shows both links. If either flag is
            // true, the 5 dp gap and the edit link are left out.
            if (!finished && !cancelled) {
                Spacer(modifier = Modifier.width(5.dp))
                Text(
                    text = "修改信息",
                    color = Colors.colorBlue,
                    fontSize = 13.sp,
                    modifier = Modifier.clickable(onClick = { callbacks.onUpdateOrder() }),
                )
        }
    }
}
