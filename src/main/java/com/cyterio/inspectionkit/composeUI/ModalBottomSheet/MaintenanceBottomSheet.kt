/*
 * Shows a full-height modal bottom sheet that edits a maintenance reminder held in a
 * MaintenancePayload and hands an updated copy to onSave. Local Compose state is seeded once from
 * the payload, changed by the text fields and the date picker, and read only when the save button
 * is pressed. Save checks the name and the date, resolves the date to a LocalDate, then copies the
 * payload with the edited fields. Errors go out as GlobalDialogManager tips, and GlobalDialogHost
 * is emitted after the sheet in the same composable.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.composeUI.NoPaddingOutlinedTextField
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogHost
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogManager
import com.cyterio.inspectionkit.model.MaintenancePayload
import com.cyterio.inspectionkit.model.request.parseMaintenanceDate
import com.cyterio.inspectionkit.model.types.MaintenancePlanType

import org.threeten.bp.LocalDate

/**
 * Closing is left to the caller through onDismissRequest; the save button only calls onSave and
 * does not hide the sheet itself.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MaintenanceBottomSheet(
    payload: MaintenancePayload,
    // 为 false 时跳过下次保养日期的必填校验
    requiresNextServiceDate: Boolean = false,
    onDismissRequest: () -> Unit = {},
    onSave: (MaintenancePayload) -> Unit = {},
) {
    // 输入状态（默认值来自 payload）
    var remarkText by remember { mutableStateOf(payload.remark ?: "") }
    // These remember calls have no keys, so a new payload given to a sheet already on screen does
    // not reset the fields; only serverLocalDate is keyed, on nextServiceDate.
    var customProject by remember { mutableStateOf(payload.name ?: "") }
    // Mileage is edited as text: 15000 becomes "15000" and null becomes an empty string.
    var nextMileage by remember { mutableStateOf(if (payload.nextServiceMileage != null) payload.nextServiceMileage.toString() else "") }
    // 下次保养日期字符串，保存时从它解析
    var nextMaintainString by remember { mutableStateOf(payload.nextServiceDate) }

    // 日期选择器的初始日期（统一使用 threeten LocalDate）
    val serverLocalDate = remember(payload.nextServiceDate) { parseMaintenanceDate(payload.nextServiceDate) ?: LocalDate.now() }

    // With skipPartiallyExpanded set, the sheet has no half-open stop.
    val state = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Keyed on Unit, this runs once when the sheet enters composition, waits 100 ms and then
    // expands the sheet.
    LaunchedEffect(Unit) {
        kotlinx.coroutines.delay(100)
        state.expand()
    }

    // An empty dragHandle removes the handle, and the 80 dp top padding keeps the sheet clear of
    // the top of the screen.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = Modifier.padding(top = 80.dp),
        sheetState = state,
        shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        containerColor = Color.White,
        dragHandle = {}
    ) {
        // imePadding sits outside verticalScroll, so the keyboard shrinks the scrollable area and
        // the lower fields can still be scrolled into view.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .imePadding()
                .verticalScroll(rememberScrollState())
                .padding(bottom = 16.dp)
        ) {
            // 标题（顶部）
            Text(
                text = "设置\"${payload.name ?: "自定义"}\"下次保养提醒信息",
                modifier = Modifier.align(Alignment.CenterHorizontally).padding(0.dp),
                fontWeight =  FontWeight.Bold,
                fontSize = 18.sp
            )

            // 项目名称（仅自定义类型展示）
            if (payload.type == MaintenancePlanType.Custom.value) {
                // label carries the current value, not a caption; the caption is title.
                InputView(
                    label = customProject,
                    onValueChange = { customProject = it },
                    hint = "项目名称",
                    title = "保养计划项目名称"
                )
            }

            Text(
                text = "下次保养日期:",
                color = Color.Black,
                fontSize = 14.sp,
                modifier = Modifier.padding(top = 16.dp, bottom = 8.dp)
            )

            // 日历选择区
            Box(
                modifier = Modifier.fillMaxWidth().background(Color(0xFFF5F5F5), RoundedCornerShape(8.dp)).padding(vertical = 8.dp),
                contentAlignment = Alignment.Center
            ) {
                // The picker starts at serverLocalDate. A day that does not exist, such as
                // 2023-02-30, makes LocalDate.of throw; runCatching turns that into null, and
                // nextMaintainString is cleared.
                DatePicker(
                    28.dp,
                    value = serverLocalDate,
                    onDateChanged = { y, m, d ->
                        // 更新 nextMaintainString（Month 为 1..12）
                        nextMaintainString = runCatching { LocalDate.of(y, m, d).toString() }.getOrNull()
                    }
                )
            }

            // When this field is hidden, nextMileage keeps its seeded value and is still written
            // into the saved payload.
            if (payload.type != MaintenancePlanType.Baoxian.value) {
                // 下次保养里程（可选）
                InputView(
                    label = nextMileage,
                    onValueChange = {
                        // 只允许输入数字，并去掉前导零
                        if (it.all { c -> c.isDigit() }) {
                            // Only all-digit input is accepted. "0080" is stored as "80", and a
                            // lone "0" becomes empty, which saves as a null mileage; a number too
                            // large for Int also saves as null through toIntOrNull.
                            nextMileage = it.trimStart('0')
                        }
                    },
                    hint = "可选，默认自动估计",
                    title = "下次保养里程（公里）"
                )
            }
            // 备注信息
            InputView(
                label = remarkText,
                onValueChange = { remarkText = it },
                hint = "相关备注信息",
                title = "备注:",
                height = 80.dp
            )

            Spacer(Modifier.height(24.dp))

            // 保存按钮
            Button(
                onClick = {
                    if (customProject.isBlank()){
                        // This check runs for every plan type, so when the name field is hidden
                        // the payload must already carry a non-blank name.
                        GlobalDialogManager.showTips("请输入项目名称")
                        return@Button
                    }
                    // 中文注释：跳过必填校验时，仅在需要下一次保养日期为必填时进行校验
                    if (requiresNextServiceDate && (nextMaintainString == null || nextMaintainString!!.isBlank())) {
                        // In required mode, a null or blank date string is rejected before any
                        // parsing.
                        GlobalDialogManager.showTips("请设置下次保养日期")
                        return@Button
                    }
                    // 解析日期，保存时以 ISO 字符串写回
                    val nextDateIso = parseMaintenanceDate(nextMaintainString)
                        ?: if (requiresNextServiceDate || nextMaintainString != null) null else serverLocalDate

                    if (nextDateIso == null) {
                        // Save continues only with a date. When it isn't required and none is set,
                        // the picker's shown date is used. nextServiceDate is written back in LocalDate's ISO yyyy-MM-dd
                        // form.
                        GlobalDialogManager.showTips("请选择有效的保养日期")
                        // nextDateIso falls back to serverLocalDate only when the date is optional
                        // and nextMaintainString is null. One example is an optional payload with
                        // no date whose picker was never touched; another is one whose last pick
                        // was an impossible day. Any non-null string that parseMaintenanceDate
                        // cannot parse ends here.
                        return@Button
                    }

                    // 构造新的 payload（仅替换需要覆盖的字段）
                    val newPayload = payload.copy(
                        name = customProject,
                        nextServiceMileage = if (nextMileage.isBlank()) null else nextMileage.toIntOrNull(),
                        nextServiceDate = nextDateIso.toString(),
                        remark = remarkText,
                    )

                    onSave(newPayload)
                },
                modifier = Modifier.fillMaxWidth().height(48.dp),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF3B71E8))
            ) {
                Text(
                    text = "保存设置",
                    color = Color.White,
                    fontSize = 16.sp,
                    modifier = Modifier.padding(vertical = 10.dp)
                )
            }
        }
    }
    // 中文注释：放置全局 Dialog 宿主作为本页面的最后一层，供全局消息框显示
    GlobalDialogHost()
}

/**
 * Emits a caption Text and a NoPaddingOutlinedTextField as siblings without a wrapper, so both
 * stack inside the caller's Column. label is the field's current value, and height applies only to
 * the field, 40 dp by default.
 */
@Composable
fun InputView(
    label: String,
    hint: String,
    title: String,
    height: Dp = 40.dp,
    onValueChange: (String) -> Unit,
) {
        // Title
        Text(
            text = title,
            color = Color.Black,
            fontSize = 14.sp,
            modifier = Modifier.padding(top = 20.dp, bottom = 8.dp)
        )
        // Every caller keeps the text in its own state and writes it back in onValueChange. The
        // mileage field writes back only when the input passes its filter.
        NoPaddingOutlinedTextField(
            value = label,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth().height(height),
            contentPadding  = PaddingValues(8.dp),
            shape = RoundedCornerShape(8.dp),
            placeholder = { Text(hint, color = Color.LightGray, fontSize = 12.sp) }
        )
}
