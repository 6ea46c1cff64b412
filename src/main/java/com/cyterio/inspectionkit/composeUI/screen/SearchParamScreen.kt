/*
 * Builds the order-search parameter screen and the reusable input fields it uses.
 * SearchParamScreen reads parameter and option state from SearchOrderViewModel, registers an
 * activity-result launcher for the brand and a flag for the plate sheet, and passes all of them to
 * searchParamTopBar and searchParamContent. SearchField, DropDownField, DropDownMultiField and
 * DateRangField show values they are given and report edits only through callbacks. Their own
 * state is limited to UI flags, such as whether a menu is open or which end of a date range is
 * being picked. So an edit reaches the caller's view model, and the new value comes back in as a
 * parameter on the next recomposition.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vanpra.composematerialdialogs.MaterialDialog
import com.vanpra.composematerialdialogs.datetime.date.datepicker
import com.vanpra.composematerialdialogs.rememberMaterialDialogState
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.Dimens
import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.LicensePlateInputSheet
import com.cyterio.inspectionkit.composeUI.NoPaddingOutlinedTextField
import com.cyterio.inspectionkit.composeUI.TagInputBox
import com.cyterio.inspectionkit.composeUI.ClearButton
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.view_model.SearchOrderViewModel
import com.cyterio.inspectionkit.view_model.StoreViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Key for the brand string inside the bundle that the launched activity returns.
 */
const val kBrand = "brand"

/**
 * 搜索页面
 */
@Composable
fun SearchParamScreen(vm: SearchOrderViewModel = androidx.lifecycle.viewmodel.compose.viewModel(),
                      onClick: () -> Unit, onBack: () -> Unit,
                      storeVM: StoreViewModel = androidx.lifecycle.viewmodel.compose.viewModel()) {
    // Collected as Compose State, so any new paramState emission recomposes the screen.
    // state.value.plateNumber below seeds the plate sheet.
    val state = vm.paramState.collectAsState()
    val context = LocalContext.current

    // The launcher is remembered across recompositions and passed down to searchParamContent. Only
    // a RESULT_OK result changes the brand; a cancelled or failed result leaves it as it was.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            // The brand is read from the "EXTRA_RETURN_DATA" bundle under kBrand. If the intent,
            // the bundle or the key is missing, the result is "", and updateBrand receives that
            // empty string.
            val result = it.data?.getBundleExtra("EXTRA_RETURN_DATA")?.getString(kBrand) ?: ""
            vm.updateBrand(result)
        }
    }

    // Option lists for the server and order-tag dropdowns. They are collected from vm, while the
    // fetches below run on storeVM.
    val serversState = vm.serversNameOptions.collectAsState()
    val orderTagOption = vm.orderTagOptions.collectAsState()
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // Remembered flag that searchParamContent receives so it can open the plate sheet. The sheet
    // itself is drawn after the Scaffold, based on this flag.
    val showPlateInputSheet = remember { mutableStateOf(false) }
    MaterialTheme {
        Scaffold(topBar = {
            searchParamTopBar(keyboardController, onBack, vm)
        }) {
            searchParamContent(it, focusManager, vm, keyboardController, state, showPlateInputSheet, serversState, orderTagOption, context, launcher, onClick)
        }
    }

    // Keyed on Unit, so the tag and server fetches run once when the screen enters composition,
    // not on every recomposition.
    LaunchedEffect(Unit) {
        storeVM.fetchOrderTags()
        storeVM.fetchServers()
    }

    // The sheet starts from the current plate number. Dismissing it only closes it. Confirming
    // writes the plate through updatePlateNumber and then closes it, so the next open starts from
    // the saved value.
    if (showPlateInputSheet.value) {
        LicensePlateInputSheet(state.value.plateNumber, { showPlateInputSheet.value = false }, {
            vm.updatePlateNumber(it)
            showPlateInputSheet.value = false
        })
    }
}

/**
 * 搜索输入框
 */
@Composable
fun SearchField(label: String, value: String,
                onValueChange: (String) -> Unit, onClick: () -> Unit = {}, onExtraClick: () -> Unit = {},
                enable: Boolean = true, showExtra: Boolean = false,
                keyboardOptions: KeyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Unspecified)) {
    // Text field with a grey label above it. An optional link beside the label calls onExtraClick.
    // The placeholder reads "按" + label + "搜索", so each label produces its own hint.
    val controller = LocalSoftwareKeyboardController.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 5.dp)
    ) {
        Row(
            modifier = Modifier.wrapContentWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                text = label,
                modifier = Modifier.wrapContentWidth(),
                fontSize = 14.sp,
                color = Color(0xFF666666)
            )
            // The link is drawn only when showExtra is true. Tapping it calls onExtraClick and
            // does not touch the field's value.
            if (showExtra) {
                Text(
                    text = "[从车牌键盘输入]",
                    modifier = Modifier.clickable { onExtraClick() },
                    color = Color(0xFF007AFF),
                    fontSize = 12.sp
                )
            }
        }
        NoPaddingOutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 6.dp)
                .clickable {
                    // A disabled field never gets keyboard focus, so the tap hides any keyboard
                    // still open from another field before onClick runs. With enable false,
                    // onClick is how the caller reacts to a tap on a read-only field.
                    if (!enable) {
                        controller?.hide()
                    }
                    onClick()
                }
                .onFocusChanged {

                }
                .height(Dimens.textFieldHeight),
            enabled = enable,
            contentPadding = PaddingValues(8.dp),
            placeholder = {
                Text(text = "按${label}搜索", color = Color.LightGray)
            },
            colors = OutlinedTextFieldDefaults.colors(
                disabledTextColor = Color.Black,
                focusedBorderColor = Colors.colorBlue,
                unfocusedBorderColor = Colors.colorddd,
                unfocusedContainerColor = Color.White,
                disabledContainerColor = Color.White,
                focusedContainerColor = Color.White,
            ),
            shape = RoundedCornerShape(8.dp),
            keyboardOptions = keyboardOptions,
            trailingIcon = if (label == "车型品牌") {
                {
                    // The clear button and arrow appear only for the field whose label equals
                    // "车型品牌"; every other label gets no trailing icon. ClearButton is given
                    // onValueChange, so clearing goes through the same callback as typing.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        if (value.isNotBlank()) {
                            ClearButton(onValueChange)
                        }
                        Icon(
                            imageVector = Icons.Default.KeyboardArrowRight,
                            contentDescription = null,
                            tint = Color.LightGray
                        )
                    }
                }
            } else {
                null
            }
        )
    }
}

/**
 * 下拉菜单
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DropDownField(label: String, value: String, options: List<String>? = null, onValueChange: (String) -> Unit,
                  onExpanded: () -> Unit = {}) {
    // Single-choice dropdown built on ExposedDropdownMenuBox. The text field is disabled and only
    // shows value; the choice is made from the menu.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 5.dp)
    ) {
        // Each DropDownField instance keeps its own open or closed flag. The menu opens only
        // through the clickable below and closes on dismiss or after a pick.
        val expanded = remember {
            mutableStateOf(false)
        }
        Text(
            text = label,
            fontSize = 14.sp,
            color = Color(0xFF666666)
        )
        // This callback does not open or close the menu by itself. It only forwards an open
        // request to onExpanded, so the caller can react, for example by loading options.
        ExposedDropdownMenuBox(
            expanded = expanded.value,
            onExpandedChange = {
                if (it) {
                    onExpanded()
                }
            },
            modifier = Modifier.fillMaxWidth()
        ) {
            NoPaddingOutlinedTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier
                    .menuAnchor(MenuAnchorType.PrimaryEditable)
                    .fillMaxWidth()
                    .padding(top = 6.dp)
                    .height(Dimens.textFieldHeight)
                    .pointerInput(Unit) {
                        // Keyed on Unit, so the loop runs for as long as the modifier stays
                        // attached. It marks every pointer change as consumed in the Initial pass,
                        // before the later passes in which the field handles input.
                        awaitPointerEventScope {
                            while (true) {
                                // 拦截点击事件
                                awaitPointerEvent(pass = PointerEventPass.Initial)
                                    .changes
                                    .forEach { change -> change.consume() }
                            }
                        }
                    }
                    .clickable {
                        expanded.value = true
                    },
                enabled = false,
                colors = OutlinedTextFieldDefaults.colors(
                    disabledContainerColor = Color.White,
                    disabledTextColor = Color.Black,
                    disabledPlaceholderColor = Color.Gray,
                    disabledBorderColor = Color(0xFFDDDDDD)
                ),
                contentPadding = PaddingValues(8.dp, vertical = 0.dp),
                placeholder = {
                    Text(text = "按${label}搜索", color = Color.LightGray)
                },
                shape = RoundedCornerShape(8.dp),
                trailingIcon = {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The clear button appears only when value is not blank. It reports a
                        // change through onValueChange in the same way as picking an item.
                        if (value.isNotBlank()) {
                            ClearButton(onValueChange)
                        }
                        Icon(
                            imageVector = if (expanded.value) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown,
                            contentDescription = null,
                            tint = Color.LightGray
                        )
                    }
                }
            )
            ExposedDropdownMenu(
                expanded = expanded.value,
                onDismissRequest = {
                    expanded.value = false
                },
                modifier = Modifier.background(Color.White)
            ) {
                // A null options list gives an empty menu. Picking an item sends its text to
                // onValueChange and closes the menu.
                options?.forEachIndexed { _, item ->
                    Text(text = item, modifier = Modifier.clickable {
                        onValueChange(item)
                        if (expanded.value) {
                            expanded.value = false
                        }
                    }.fillMaxWidth().padding(4.dp), color = Color.Black, fontSize = 12.sp)
                }
            }
        }
    }
}

/**
 * 下拉多选菜单
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DropDownMultiField(label: String, value: List<String>, options: List<String>,
                       onValueChange: (String) -> Unit, onClear: () -> Unit, onRemoveTag: (String) -> Unit,
                       multi: Boolean = false, onExpanded: () -> Unit = {}) {
    // Multi-value dropdown. TagInputBox shows the values in value as tags; onClear and onRemoveTag
    // let the caller drop all of them or one of them.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 5.dp)
    ) {
        val expanded = remember {
            mutableStateOf(false)
        }
        Text(
            text = label,
            fontSize = 14.sp,
            color = Color(0xFF666666)
        )
        // onExpandedChange is empty, so the menu box never changes the expanded flag. Opening
        // happens only in the clickable on the tag box, and closing only on dismiss or after a
        // pick.
        ExposedDropdownMenuBox(
            expanded = expanded.value,
            onExpandedChange = {
            },
            modifier = Modifier.fillMaxWidth()
        ) {
            TagInputBox(
                label = label,
                items = value,
                onClear = onClear,
                onRemoveTag = onRemoveTag,
                expended = expanded.value,
                modifier = Modifier
                    .padding(top = 6.dp)
                    .heightIn(min = 45.dp, max = 200.dp)
                    .pointerInput(Unit) {
                        // The same Initial-pass consumption as in DropDownField, applied to the
                        // tag box.
                        awaitPointerEventScope {
                            while (true) {
                                // 拦截点击事件
                                awaitPointerEvent(pass = PointerEventPass.Initial)
                                    .changes
                                    .forEach { change -> change.consume() }
                            }
                        }
                    }.clickable {
                        // onExpanded runs before the menu is marked open, so the caller is told
                        // first.
                        onExpanded()
                        expanded.value = true
                    }.menuAnchor(MenuAnchorType.PrimaryEditable)
            )
            ExposedDropdownMenu(
                expanded = expanded.value,
                onDismissRequest = {
                    expanded.value = false
                },
                modifier = Modifier.background(Color.White)
            ) {
                // Each option is checked if it already appears in value. For example, with options
                // [A, B, C] and value [B], only B is checked, and C, at lastIndex 2, has no
                // divider under it. Whether a pick adds or removes the option is up to the
                // caller's onValueChange. The menu closes after each pick, even when multi is
                // true.
                options.forEachIndexed { index, s ->
                    StateMenuItem(index, s, options.lastIndex, multi, checked = s in value) {
                        onValueChange(s)
                        if (expanded.value) {
                            expanded.value = false
                        }
                    }
                }
            }
        }
    }
}

/**
 * 日期范围
 */
@Composable
fun DateRangField(label: String, start: String, end: String,
                  onStartChange: (String) -> Unit, onEndChange: (String) -> Unit,
                  isDate: Boolean = false) {
    // Two fields joined by an arrow. With isDate true they open a shared date dialog; otherwise
    // they take numeric typing. Both ends are reported separately through onStartChange and
    // onEndChange.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 5.dp)
    ) {
        // One dialog state serves both fields. tagState records which field opened it: true means
        // the start field, false means the end field. The confirm button uses it to choose the
        // callback.
        val state = rememberMaterialDialogState()
        val tagState = remember {
            mutableStateOf(true)
        }
        Text(
            text = label,
            fontSize = 14.sp,
            color = Color(0xFF666666)
        )
        Spacer(Modifier.height(6.dp))
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // The placeholders use label.substring(2, 4), so label must be at least four
            // characters long. Characters at index 2 and 3 follow "开始" or "结束".
            NoPaddingOutlinedTextField(
                value = start, onValueChange = onStartChange,
                modifier = Modifier
                    .weight(1f)
                    .height(Dimens.textFieldHeight)
                    .pointerInput(isDate) {
                        awaitPointerEventScope {
                            while (true) {
                                // 拦截点击事件
                                awaitPointerEvent(pass = PointerEventPass.Initial)
                                    .changes
                                    .forEach { change -> if (isDate) change.consume() }
                            }
                        }
                    }
                    .clickable {
                        // In date mode, the field marks itself as the target before showing the
                        // dialog. Without that step, confirming would write to whichever end
                        // opened the dialog last.
                        if (isDate) {
                            tagState.value = true
                            state.show()
                        }
                    },
                colors = OutlinedTextFieldDefaults.colors(
                    disabledTextColor = Color.Black,
                    unfocusedBorderColor = Color(0xFFDDDDDD),
                    focusedContainerColor = Color.White,
                    unfocusedContainerColor = Color.White,
                    disabledContainerColor = Color.White,
                    focusedBorderColor = Color(0xFF007AFF)
                ),
                contentPadding = PaddingValues(8.dp),
                keyboardOptions = KeyboardOptions(keyboardType = if (isDate) KeyboardType.Unspecified else KeyboardType.Number),
                enabled = !isDate,
                placeholder = {
                    Text(text = "开始${label.substring(2, 4)}", color = Color.LightGray)
                },
                trailingIcon = {
                    if (start.isNotBlank()) {
                        ClearButton(onStartChange)
                    }
                },
                shape = RoundedCornerShape(8.dp)
            )
            // The second field repeats the first, with onEndChange as its callback and tagState
            // set to false.
            Text(text = "→", modifier = Modifier.padding(horizontal = 8.dp), color = Color.Gray)
            NoPaddingOutlinedTextField(
                value = end, onValueChange = onEndChange,
                modifier = Modifier
                    .weight(1f)
                    .height(Dimens.textFieldHeight)
                    .pointerInput(isDate) {
                        awaitPointerEventScope {
                            while (true) {
                                // 拦截点击事件
                                awaitPointerEvent(pass = PointerEventPass.Initial)
                                    .changes
                                    .forEach { change -> if (isDate) change.consume() }
                            }
                        }
                    }
                    .clickable {
                        if (isDate) {
                            tagState.value = false
                            state.show()
                        }
                    },
                colors = OutlinedTextFieldDefaults.colors(
                    disabledTextColor = Color.Black,
                    unfocusedBorderColor = Color(0xFFDDDDDD),
                    focusedContainerColor = Color.White,
                    unfocusedContainerColor = Color.White,
                    disabledContainerColor = Color.White,
                    focusedBorderColor = Colors.colorBlue
                ),
                contentPadding = PaddingValues(8.dp),
                keyboardOptions = KeyboardOptions(keyboardType = if (isDate) KeyboardType.Unspecified else KeyboardType.Number),
                enabled = !isDate,
                placeholder = {
                    Text(text = "结束${label.substring(2, 4)}", color = Color.LightGray)
                },
                trailingIcon = {
                    if (end.isNotBlank()) {
                        ClearButton(onEndChange)
                    }
                },
                shape = RoundedCornerShape(8.dp)
            )
        }
        // date is a plain local variable, not remembered state. The datepicker's onDateChange
        // writes to it, and the confirm button reads it.
        var date: LocalDate? = null
        MaterialDialog(dialogState = state, buttons = {
            positiveButton("确定") {
                // The picked date is formatted as four-digit year, two-digit month and two-digit
                // day, joined by hyphens. If date is still null when the user confirms, "" is sent
                // to the chosen callback. Cancelling sends nothing.
                val value = date?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")) ?: ""
                if (tagState.value) {
                    onStartChange(value)
                } else {
                    onEndChange(value)
                }
            }; negativeButton("取消")
        }) {
            // The dialog title reads "选择" followed by the full label.
            datepicker(title = "选择${label}", onDateChange = { date = it })
        }
    }
}

/**
 * One menu row with the item text. When multi is true, a leading icon shows whether the row is
 * selected. Every row gets a divider under it except the one whose index equals lastIndex. onClick
 * runs on each tap, before the local selected flag is updated.
 */
@Composable
public fun StateMenuItem(index: Int, value: String, lastIndex: Int, multi: Boolean = false,
                          height: Dp = 40.dp, checked: Boolean = false, onClick: () -> Unit) {
    // Selection starts from checked, whether the field's current value holds this item, and starts
    // again from it whenever that changes. A tap turns it on until then.
    val selected = remember(checked) { mutableStateOf(checked) }
    DropdownMenuItem(
        text = { Text(text = value, color = Color.Black, fontSize = 12.sp) }, onClick = {
            onClick()
            if (!selected.value) {
                // A tap can only turn the icon on; nothing here turns it off. A row that was
                // already selected keeps the checked icon until checked changes.
                selected.value = true
            }
        }, modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .padding(horizontal = 8.dp),
        leadingIcon = if (multi) {
            {
                Icon(
                    bitmap = ImageBitmap.imageResource(if (selected.value) {
                        R.mipmap.icon_check_blue
                    } else {
                        R.mipmap.icon_dash_uncheck
                    }),
                    contentDescription = null, tint = Color.LightGray,
                    modifier = Modifier
                        .width(25.dp)
                        .height(25.dp)
                        .padding(0.dp)
                )
            }
        } else {
            null
        }, contentPadding = PaddingValues(0.dp)
    )
    // With lastIndex taken from options.lastIndex, no divider is drawn under the final row, so the
    // menu ends without a trailing line.
    if (index != lastIndex) {
        HorizontalDivider(
            Modifier
                .fillMaxWidth(), 1.dp, Color.Gray.copy(alpha = .5f)
        )
    }
}
