/*
 * Draws the vehicle's maintenance plan card from a UIVehiclePlan and opens MaintenanceBottomSheet
 * to add or edit an item. Two local values decide whether the sheet shows: adding for a new item
 * and editing for an existing one; saving or dismissing clears both. Alert and remove go straight
 * to onAction, while add and update pass through the sheet first and then reach onAction as Add
 * when no item is being edited and as Update otherwise.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.common.compose.EmptyStateView
import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.MaintenanceBottomSheet
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.model.AddOrUpdatePlanPayload
import com.cyterio.inspectionkit.model.MaintenancePayload
import com.cyterio.inspectionkit.model.PlanActionType
import com.cyterio.inspectionkit.model.types.MaintenancePlanType
import com.cyterio.inspectionkit.model.ui.UIPlanItem
import com.cyterio.inspectionkit.model.ui.UIVehiclePlan

/**
 * The vehicle's maintenance plan on an order: its items, each with edit, alert and remove actions,
 * and an add action. While [service] is false (or the order is being created) the plan is read
 * only. Every action goes to [onAction] with its payload; the item is null when adding.
 */
@Composable
fun VehicleMaintenancePlanItem(
    plan: UIVehiclePlan,
    creating: Boolean,
    service: Boolean,
    onClick: () -> Unit,
    onAction: (AddOrUpdatePlanPayload, UIPlanItem?, PlanActionType) -> Unit
) {
    // Add, edit, alert and remove all depend on this one flag, so a read-only card shows only the
    // items.
    val editable = service && !creating
    // The item being edited, or the add sheet, opens the plan sheet.
    var editing by remember { mutableStateOf<UIPlanItem?>(null) }
    // When adding is true and editing is null, the sheet opens empty for a new item.
    var adding by remember { mutableStateOf(false) }
    // A tap anywhere on the card calls onClick, except on the inner action texts, which take their
    // own taps.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(8.dp))
            .clickable { onClick() }
            .padding(8.dp)
    ) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(text = "保养计划", color = Color.Black, fontSize = 16.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            if (editable) {
                Text(text = "添加", color = Colors.colorBlue, fontSize = 14.sp, modifier = Modifier.clickable { adding = true })
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        // An empty plan shows the placeholder, and the loop below then draws nothing.
        if (plan.items.isEmpty()) {
            EmptyStateView("暂无保养计划", paddingValues = PaddingValues(20.dp))
        }
        plan.items.forEach { item ->
            HorizontalDivider(color = Colors.mainBg)
            Column(Modifier.padding(vertical = 6.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Text(text = item.name, color = Colors.color333, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                // The mileage part is added only when nextMileage is non-null: with 5000 it reads
                // "下次保养: D / 5000 公里", and without it just "下次保养: D".
                Text(
                    text = "下次保养: ${item.nextDate}" + (item.nextMileage?.let { " / $it 公里" } ?: ""),
                    color = Colors.color666, fontSize = 12.sp
                )
                if (!item.remark.isNullOrBlank()) Text(text = "备注: ${item.remark}", color = Colors.color666, fontSize = 12.sp)
                Text(text = "${item.creator} ${item.createTime}", color = Colors.color999, fontSize = 12.sp)
                if (editable) {
                    Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                        Text(text = "编辑", color = Colors.colorBlue, fontSize = 13.sp, modifier = Modifier.clickable { editing = item })
                        // Both alerts follow the item's all-alerts label: it offers to close them when either is on.
                        Text(text = item.allAlertLabel, color = Colors.colorBlue, fontSize = 13.sp, modifier = Modifier.clickable {
                            // The same status goes into both alert fields, so the staff and
                            // customer alerts always change together.
                            onAction(AddOrUpdatePlanPayload(alertEnabled = item.allAlertStatus, alertEnabledForCustomer = item.allAlertStatus), item, PlanActionType.Alert)
                        })
                        Text(text = "删除", color = Color.Red, fontSize = 13.sp, modifier = Modifier.clickable {
                            // Remove sends an empty payload; the item and the action type are all
                            // the handler gets.
                            onAction(AddOrUpdatePlanPayload(), item, PlanActionType.Remove)
                        })
                    }
                }
            }
        }
    }
    // Copying the state into a local lets the null check below smart-cast, and it fixes the item
    // that the save lambda captures.
    val sheetItem = editing
    if (adding || sheetItem != null) {
        // The sheet is prefilled from the edited item; when adding, every field is null except the
        // type, which defaults to Custom. A blank nextDate is passed as null rather than an empty
        // string. On save, both flags are cleared before onAction runs, so the sheet closes even
        // if the handler starts further work.
        MaintenanceBottomSheet(
            MaintenancePayload(
                name = sheetItem?.name,
                nextServiceMileage = sheetItem?.nextMileage,
                nextServiceDate = sheetItem?.nextDate?.takeIf { it.isNotBlank() },
                type = sheetItem?.type ?: MaintenancePlanType.Custom.value,
                remark = sheetItem?.remark
            ),
            onDismissRequest = { adding = false; editing = null },
            onSave = {
                adding = false
                editing = null
                onAction(
                    AddOrUpdatePlanPayload(
                        type = it.type, nextServiceMileage = it.nextServiceMileage, nextServiceDate = it.nextServiceDate,
                        name = it.name, remark = it.remark
                    ),
                    sheetItem,
                    if (sheetItem == null) PlanActionType.Add else PlanActionType.Update
                )
            }
        )
    }
}
