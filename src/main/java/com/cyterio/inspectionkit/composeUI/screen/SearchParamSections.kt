/*
 * Builds the top bar and the scrolling form of the advanced order search, together with the two
 * fixed option lists for order status and fuel type. The form reads one snapshot of
 * SearchOrderUiState per composition and writes every edit straight to a SearchOrderViewModel
 * updater, so the view model holds the only copy of the criteria. The caller owns the plate sheet
 * flag, the agent and tag option lists and the brand picker launcher. The search button only hides
 * the keyboard, clears focus and calls onClick, leaving the query itself to the caller.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.cyterio.inspectionkit.composeUI.AppTopBar
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.model.request.SearchOrderUiState
import com.cyterio.inspectionkit.view_model.SearchOrderViewModel

/** Order states the advanced search offers, in the order the search sends them. */
private val kOrderStatusOptions = listOf("待进行", "进行中", "已完成", "已取消")

/** Fuel types the advanced search offers; createParam reads each label through FuelTypeUtil. */
private val kFuelTypeOptions = listOf("汽油", "柴油", "纯电", "插电混动", "油电混动", "天然气", "甲醇", "燃料电池")

/** The advanced search's top bar: back hides the keyboard first. */
@Composable
fun searchParamTopBar(keyboardController: SoftwareKeyboardController?, onBack: () -> Unit, vm: SearchOrderViewModel) {
    AppTopBar(
        title = "高级搜索",
        onBackClick = {
            keyboardController?.hide()
            onBack()
        },
    )
}

/**
 * The advanced search form: each field writes its value to [vm]; the plate opens the plate keyboard
 * sheet, the brand the brand picker (its pick comes back through [launcher]); [onClick] searches.
 */
@Composable
fun searchParamContent(
    padding: PaddingValues,
    focusManager: FocusManager,
    vm: SearchOrderViewModel,
    keyboardController: SoftwareKeyboardController?,
    state: State<SearchOrderUiState>,
    showPlateInputSheet: MutableState<Boolean>,
    serversState: State<List<String>>,
    orderTagOption: State<List<String>>,
    context: Context,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    onClick: () -> Unit,
) {
    // Every lambda below works from this snapshot; for example, the tag handler builds s.tags + it
    // from the tags as they were when this composition ran.
    val s = state.value
    // A click without ripple over the whole background drops focus from the text fields whenever
    // the user taps outside them.
    Box(
        Modifier
            .padding(padding)
            .fillMaxSize()
            .background(Color(0xFFF5F5F5))
            .clickable(remember { MutableInteractionSource() }, indication = null) { focusManager.clearFocus() }
    ) {
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 10.dp)
        ) {
            // The extra button hides the system keyboard before raising the plate sheet, so the
            // two inputs never show at the same time.
            SearchField(
                label = "车牌号",
                value = s.plateNumber,
                onValueChange = vm::updatePlateNumber,
                onExtraClick = {
                    keyboardController?.hide()
                    showPlateInputSheet.value = true
                },
                showExtra = true,
            )
            SearchField("车架号", s.vinNumber, vm::updateVinNumber, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Ascii))
            // The agent options come from serversState, so the dropdown follows whatever list the
            // caller loads.
            DropDownField("服务顾问", s.severAgent, serversState.value, vm::updateServerAgent)
            DropDownField("订单状态", s.orderStatus, kOrderStatusOptions, vm::updateOrderStatus)
            // Picking a tag appends it only if it is absent: with tags [A], picking A changes
            // nothing and picking B gives [A, B]; removing uses list minus, which drops the first
            // match.
            DropDownMultiField(
                label = "业务类型",
                value = s.tags,
                options = orderTagOption.value,
                onValueChange = { if (it !in s.tags) vm.updateTags(s.tags + it) },
                onClear = { vm.updateTags(emptyList()) },
                onRemoveTag = { vm.updateTags(s.tags - it) },
                multi = true,
            )
            // Both time ranges set isDate, while the mileage range below leaves it at its default.
            DateRangField("建单时间", s.createStartTime, s.createEndTime, vm::updateCreateStartTime, vm::updateCreateEndTime, isDate = true)
            DateRangField("完成时间", s.finishStartTime, s.finishEndTime, vm::updateFinishStartTime, vm::updateFinishEndTime, isDate = true)
            DateRangField("行驶里程", s.mileageStart, s.mileageEnd, vm::updateMileageStart, vm::updateMileageEnd)
            // The brand field takes no typing; SearchParamBrandPicker(context, launcher) is called
            // on every composition, and its result becomes the tap handler, so the chosen brand
            // returns through the launcher.
            SearchField(
                label = "车型品牌",
                value = s.brand,
                onValueChange = vm::updateBrand,
                onClick = SearchParamBrandPicker(context, launcher),
                enable = false,
            )
            SearchField("车型名称", s.vehicleModel, vm::updateVehicleModel)
            // Fuel types follow the same add-if-absent, clear and remove rules as the business
            // tags, using the fixed kFuelTypeOptions list.
            DropDownMultiField(
                label = "燃油类型",
                value = s.fuelType,
                options = kFuelTypeOptions,
                onValueChange = { if (it !in s.fuelType) vm.updateFuelType(s.fuelType + it) },
                onClear = { vm.updateFuelType(emptyList()) },
                onRemoveTag = { vm.updateFuelType(s.fuelType - it) },
                multi = true,
            )
            SearchField("车主姓名", s.customerName, vm::updateCustomerName)
            // The phone field asks for a numeric keyboard, and the VIN and order number fields ask
            // for ASCII.
            SearchField("车主电话", s.customerMobile, vm::updateCustomerMobile, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
            SearchField("订单编号", s.orderNo, vm::updateOrderNo, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Ascii))
            SearchField("关键词", s.keyword, vm::updateKeyword)
            // The button is drawn over the bottom of the Box, and this 72dp gap lets the last
            // field scroll clear of it.
            Spacer(Modifier.height(72.dp))
        }
        // Keyboard and focus are dropped before onClick, so the results open without the keyboard
        // still showing.
        Button(
            onClick = {
                keyboardController?.hide()
                focusManager.clearFocus()
                onClick()
            },
            colors = Colors.defaultButtonColor,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(16.dp)
        ) { Text("搜索") }
    }
}
