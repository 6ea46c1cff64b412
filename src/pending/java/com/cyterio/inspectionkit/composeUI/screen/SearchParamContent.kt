/*
 * Builds a scrollable order-search form in which each field shows one property of the shared
 * SearchOrderUiState and sends every edit back through a matching SearchOrderViewModel update
 * method, so the view model owns all values. The constructor holds what the form needs from its
 * caller. invoke lays the fields out in a Box that clears focus when the user taps outside them. A
 * floating search action over the bottom of the form runs the caller's onClick and slides away
 * when the form is scrolled to its end. The brand field opens CommonSearchActivity through the
 * caller's launcher instead of taking typed text.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.cyterio.inspectionkit.model.request.SearchOrderUiState
import com.cyterio.inspectionkit.view_model.SearchOrderViewModel

/**
 * Each constructor value is captured once per instance, so a caller that swaps in a new State
 * object needs a new instance. paramState.value is read again on every recomposition, so field
 * contents follow the view model.
 */
internal class SearchParamContent(
    private val focusManager: androidx.compose.ui.focus.FocusManager,
    private val vm: SearchOrderViewModel,
    private val localKeyBoard: androidx.compose.ui.platform.SoftwareKeyboardController?,
    private val paramState: androidx.compose.runtime.State<SearchOrderUiState>,
    private val showLicensePlateInput: androidx.compose.runtime.MutableState<Boolean>,
    private val serverOption: androidx.compose.runtime.State<List<String>>,
    private val tagsOption: androidx.compose.runtime.State<List<String>>,
    private val context: Context,
    private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val onClick: () -> Unit
) {
    /**
     * The operator lets the instance be called like a composable, as content(padding). The padding
     * is applied before the grey background and the scroll, so the inset stays outside the
     * scrolling area.
     */
    @Composable
    operator fun invoke(padding: PaddingValues) {
        val scrollState = rememberScrollState()
        // derivedStateOf makes readers recompose only when the boolean flips, not on every
        // scrolled pixel. When the form fits on screen, both value and maxValue are 0, so this is
        // true from the start and the search action stays hidden.
        val isScrolledToBottom = androidx.compose.runtime.remember {
            androidx.compose.runtime.derivedStateOf {
                scrollState.value >= scrollState.maxValue
            }
        }

        // Tapping anywhere outside a field drops the focus
        androidx.compose.foundation.layout.Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable(
                    interactionSource = androidx.compose.runtime.remember { MutableInteractionSource() },
                    indication = null
                ) {
                    // indication = null means this tap shows no ripple. The fresh interaction
                    // source is remembered so it persists across recompositions.
                    focusManager.clearFocus()
                }
        ) {
            androidx.compose.foundation.layout.Column(
                modifier = Modifier.padding(padding).fillMaxSize().background(Color(0xFFF5F5F5))
                    .verticalScroll(scrollState)
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The plate field is read-only. Tapping it hides the soft keyboard and sets
                // showLicensePlateInput so the caller can show its own plate input. The lambda is
                // remembered with localKeyBoard as its key, so the same instance is passed while
                // the controller is unchanged.
                SearchField(
                    label = "车牌号",
                    text = paramState.value.plateNumber,
                    onValueChange = { t -> vm.updatePlateNumber(t) },
                    onClick = androidx.compose.runtime.remember(localKeyBoard) {
                        {
                            localKeyBoard?.hide()
                            showLicensePlateInput.value = true
                        }
                    },
                    readonly = true
                )
                SearchField(
                    label = "车架号",
                    text = paramState.value.vinNumber,
                    onValueChange = { t -> vm.updateVinNumber(t) },
                    keyboard = KeyboardOptions(keyboardType = KeyboardType.Ascii)
                )
                // The open or closed state of this drop-down lives in the view model, which
                // updateExpanded toggles, not in the field.
                DropDownField(
                    label = "服务顾问",
                    value = paramState.value.severAgent,
                    options = serverOption.value,
                    onValueChange = { t -> vm.updateSeverAgent(t) },
                    onExpandChange = { vm.updateExpanded() }
                )
                // The four status options are a fixed literal list rebuilt on each recomposition,
                // while the other option lists come from states or the view model.
                DropDownField(
                    label = "订单状态",
                    value = paramState.value.orderStatus,
                    options = listOf("待进行", "进行中", "已完成", "已取消").toList(),
                    onValueChange = { t -> vm.updateOrderStatus(t) }
                )
                // New tag lists are derived from the current state with Kotlin list plus and
                // minus. For example, [A] + B gives [A, B], and [A, B] - A gives [B]; minus drops
                // only the first matching entry. onClick clears every tag in one call.
                DropDownMultiField(
                    label = "业务类型",
                    value = paramState.value.tags,
                    options = tagsOption.value,
                    onSelect = { t -> vm.updateTags(paramState.value.tags + t) },
                    onExpandChange = { vm.updateExpandedTags() },
                    onRemove = { t -> vm.updateTags(paramState.value.tags - t) },
                    readonly = true,
                    onClick = { vm.clearTags() }
                )
                DateRangField(
                    label = "建单时间",
                    startVal = paramState.value.createStartTime,
                    endVal = paramState.value.createEndTime,
                    onStartValChange = { t -> vm.updateCreateStartTime(t) },
                    onEndValChange = { t -> vm.updateCreateEndTime(t) },
                    isDate = true
                )
                DateRangField(
                    label = "完成时间",
                    startVal = paramState.value.finishStartTime,
                    endVal = paramState.value.finishEndTime,
                    onStartValChange = { t -> vm.updateFinishStartTime(t) },
                    onEndValChange = { t -> vm.updateFinishEndTime(t) },
                    isDate = true
                )
                // Mileage reuses the range field without isDate, so its two bounds are not handled
                // as dates.
                DateRangField(
                    label = "行驶里程",
                    startVal = paramState.value.mileageStart,
                    endVal = paramState.value.mileageEnd,
                    onStartValChange = { t -> vm.updateMileageStart(t) },
                    onEndValChange = { t -> vm.updateMileageEnd(t) }
                )
                // The brand text cannot be typed. Its icon starts CommonSearchActivity through the
                // launcher, and the picked value comes back wherever that launcher's result
                // callback was registered.
                SearchField(
                    label = "车型品牌",
                    text = paramState.value.brand,
                    onValueChange = { t -> vm.updateBrand(t) },
                    onIconClick = {
                        launcher.launch(Intent(context, CommonSearchActivity::class.java))
                    },
                    editable = false
                )
                SearchField(
                    label = "车型名称",
                    text = paramState.value.vehicleModel,
                    onValueChange = { t -> vm.updateVehicleModel(t) }
                )
                // This works like the tags field, but its options come from
                // vm.getFuelTypeOptions() on each recomposition, and it has no clear-all action.
                DropDownMultiField(
                    label = "燃油类型",
                    value = paramState.value.fuelType,
                    options = vm.getFuelTypeOptions(),
                    onSelect = { t -> vm.updateFuelType(paramState.value.fuelType + t) },
                    onExpandChange = { vm.updateExpandedFuelType() },
                    onRemove = { t -> vm.updateFuelType(paramState.value.fuelType - t) },
                    readonly = true
                )
                SearchField(
                    label = "车主姓名",
                    text = paramState.value.customerName,
                    onValueChange = { t -> vm.updateCustomerName(t) }
                )
                // The number keyboard only shapes the on-screen input; it does not reject other
                // characters a user might paste.
                SearchField(
                    label = "车主电话",
                    text = paramState.value.customerMobile,
                    onValueChange = { t -> vm.updateCustomerMobile(t) },
                    keyboard = KeyboardOptions(keyboardType = KeyboardType.Number)
                )
                SearchField(
                    label = "订单编号",
                    text = paramState.value.orderNo,
                    onValueChange = { t -> vm.updateOrderNo(t) },
                    keyboard = KeyboardOptions(keyboardType = KeyboardType.Ascii)
                )
                SearchField(
                    label = "关键词",
                    text = paramState.value.keyword,
                    onValueChange = { t -> vm.updateKeyword(t) }
                )
            }
            // The search action is hidden once the form is scrolled to its end
            androidx.compose.animation.AnimatedVisibility(
                visible = !isScrolledToBottom.value,
                modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 16.dp),
                enter = fadeIn() + slideInVertically { fullHeight -> fullHeight },
                exit = fadeOut() + slideOutVertically { fullHeight -> fullHeight }
            ) {
                // The class's onClick is passed only here, so this action is the one place where
                // the form starts a search.
                SearchActionContent(
                    onClick = onClick
                )
            }
        }
    }
}
