/*
 * Builds a scrollable order-search form whose fields all read their current values from a
 * SearchOrderViewModel and write edits back to it through callbacks made by helper functions.
 * Tapping blank space clears focus. A footer floats over the bottom of the form and hides once the
 * form is scrolled to its end. The footer's onClick is the only way the caller's search handler is
 * reached from this screen.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.cyterio.inspectionkit.view_model.SearchOrderViewModel

/**
 * Holds no state of its own beyond scroll position. The model owns every field value and option
 * list, and the caller supplies the focus manager, keyboard controller, context and activity
 * launcher.
 */
@Composable
private fun SearchScreenContent(
    padding: PaddingValues,
    focusManager: FocusManager,
    model: SearchOrderViewModel,
    localKeyBoard: SoftwareKeyboardController?,
    context: Context,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    onClick: (textValue: String) -> Unit
) {
    // indication = null with a fresh MutableInteractionSource makes taps on empty space show no
    // ripple. clearFocusOnClick(focusManager) is called during composition, and the callback it
    // returns becomes onClick.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = clearFocusOnClick(focusManager)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // This one ScrollState is shared by the Column's verticalScroll and the derived bottom
        // check, so both see the same position.
        val state = rememberScrollState()
        // derivedStateOf re-runs isScrolledToBottom only when the scroll state it reads changes,
        // and readers recompose only when the Boolean flips, not on every scrolled pixel. remember
        // keeps the same derived object across recompositions.
        val isScrolledToBottomState = remember {
            derivedStateOf { isScrolledToBottom(state) }
        }
        // Modifier order matters here: the caller's padding is applied outside the grey background
        // and the scroll, while the inner 16dp/10dp padding sits inside the scrolled content and
        // moves with it.
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .background(Color(0xFFF5F5F5))
                .verticalScroll(state)
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // This is the only field whose focus is tracked in the model: its focus callback gets
            // the focus manager, keyboard controller and model, and its focused flag is read back
            // from model.plateNoFocusedState.
            PlateNoField(
                "车牌号",
                model.plateNumber.value,
                plateNumberChanged = plateNumberChanged(model),
                plateNoFocusChanged(focusManager, localKeyBoard, model),
                true,
                false,
                
                model.plateNoFocusedState.value
            )
            // Each valueChanged handler here and below is produced by a helper that takes the
            // model and returns the callback, so edits go straight into the model.
            SearchField(
                text = "车架号",
                value = model.vinNumber.value,
                valueChanged = vinChanged(model),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Ascii
                )
            )
            // Options come from model.serversNameOptions, so the list can change at runtime.
            DropDownField(
                text = "服务顾问",
                value = model.severAgent.value,
                options = model.serversNameOptions.value,
                valueChanged = severAgentChanged(model),
            )
            // Unlike the other dropdowns, the order-status choices are a fixed list written
            // inline, not read from the model.
            DropDownField(
                text = "订单状态",
                value = model.orderStatus.value,
                options = listOf("待进行", "进行中", "已完成", "已取消").toList(),
                valueChanged = orderStatusChanged(model),
            )
            // Multi-select fields take separate callbacks for typing, clearing and selecting one
            // option, plus a clear-all entry.
            DropDownMultiField(
                text = "业务类型",
                value = model.tags.value,
                options = model.orderTagOptions.value,
                onValueChanged = tagsChanged(model),
                onCleared = tagsCleared(model),
                onSelected = tagSelected(model),
                haveClearAllOption = true
            )
            // Both date ranges pass cleared = true; the mileage range below omits it, so it gets
            // the parameter's default.
            DateRangField(
                text = "建单时间",
                startDate = model.createStartTime.value,
                endDate = model.createEndTime.value,
                startDateChanged = createStartChanged(model),
                endDateChanged = createEndChanged(model),
                cleared = true,
            )
            DateRangField(
                text = "完成时间",
                startDate = model.finishStartTime.value,
                endDate = model.finishEndTime.value,
                startDateChanged = finishStartChanged(model),
                endDateChanged = finishEndChanged(model),
                cleared = true,
            )
            // Mileage bounds reuse the same range field, wired to mileageStart and mileageEnd in
            // the model.
            DateRangField(
                text = "行驶里程",
                startDate = model.mileageStart.value,
                endDate = model.mileageEnd.value,
                startDateChanged = mileageStartChanged(model),
                endDateChanged = mileageEndChanged(model),
            )
            // The brand field's tail icon gets its action from brandClicked(context, launcher),
            // the only place context and launcher are used.
            SearchField(
                text = "车型品牌",
                value = model.brand.value,
                valueChanged = brandChanged(model),
                tailIcon = brandClicked(context, launcher),
                false
            )
            SearchField(
                text = "车型名称",
                value = model.vehicleName.value,
                valueChanged = vehicleNameChanged(model)
            )
            // Fuel-type options are passed as model.fuelTypeOptions itself, without .value, unlike
            // orderTagOptions above.
            DropDownMultiField(
                text = "燃油类型",
                value = model.fuelType.value,
                options = model.fuelTypeOptions,
                onValueChanged = fuelTypeChanged(model),
                onCleared = fuelTypeCleared(model),
                onSelected = fuelTypeSelected(model),
                haveClearAllOption = true
            )
            SearchField(
                text = "车主姓名",
                value = model.customerName.value,
                valueChanged = customerNameChanged(model)
            )
            // The phone and order-number fields set keyboard types only; the text is not filtered
            // here.
            SearchField(
                text = "车主电话",
                value = model.customerMobile.value,
                valueChanged = customerMobileChanged(model),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number
                )
            )
            SearchField(
                text = "订单编号",
                value = model.orderNo.value,
                valueChanged = orderNoChanged(model),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Ascii
                )
            )
            SearchField(
                text = "关键词",
                value = model.keyword.value,
                valueChanged = keywordChanged(model)
            )
        }
        // The footer sits in the outer Box, so it is drawn over the bottom of the Column, not
        // below it. It shows while not scrolled to the bottom, entering with a fade plus a slide
        // by slideInOffset and leaving with slideOutOffset.
        AnimatedVisibility(
            visible = !isScrolledToBottomState.value,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 16.dp),
            enter = fadeIn().plus(
                slideInVertically(
                    initialOffsetY = slideInOffset
                )
            ),
            exit = fadeOut().plus(slideOutVertically(targetOffsetY = slideOutOffset))
        ) {
            // onClick is handed to the footer unchanged; this composable never calls it itself.
            SearchScreenFooter(onClick)
        }

    }
}
