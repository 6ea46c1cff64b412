/*
 * Builds a Compose order-search form. The screen wires a SearchOrderViewModel into a top bar and
 * content, and offers reusable labelled fields: a plate field, a text field, single- and
 * multi-choice dropdowns, and a start/end range field with an optional date picker. The screen
 * registers an activity-result launcher that writes a returned brand string into vm.brand, and it
 * loads order tags and servers when it enters composition. Every field takes its current value
 * from the caller and reports changes through callbacks, and local UI state such as menu expansion
 * lives in remember. The dropdown fields open and close their menus with their own clickable,
 * because the menu box's expand callback does nothing.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.ui.platform.LocalContext
import com.vanpra.composematerialdialogs.MaterialDialog
import com.vanpra.composematerialdialogs.datetime.date.datepicker
import com.vanpra.composematerialdialogs.rememberMaterialDialogState
import com.cyterio.inspectionkit.composeUI.Colors
import com.cyterio.inspectionkit.composeUI.Dimens
import com.cyterio.inspectionkit.composeUI.NoPaddingOutlinedTextField
import com.cyterio.inspectionkit.composeUI.ClearButton
import com.cyterio.inspectionkit.composeUI.TagInputBox
import com.cyterio.inspectionkit.view_model.SearchOrderViewModel
import java.time.LocalDate

/**
 * Bundle key used to read the new brand from the "EXTRA_RETURN_DATA" bundle of a returned activity
 * result.
 */
const val kBrand = "brand"

/**
 * Hosts the search form. The view model, context and launcher created here go to the top bar and
 * content builders, and onClick is passed to the content unchanged.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalComposeUiApi::class)
@Composable
fun SearchScreen(
    vm: SearchOrderViewModel = viewModel(),
    onClick: (String) -> Unit,
) {
    val context = LocalContext.current
    // A non-OK result returns early and leaves the brand unchanged. An OK result with no data, no
    // bundle or no brand key sets the brand to an empty string. So a cancel keeps the old brand,
    // while an empty return clears it.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = { result ->
            if (result.resultCode != Activity.RESULT_OK) return@rememberLauncherForActivityResult
            val bundle = result.data?.getBundleExtra("EXTRA_RETURN_DATA")
            val newBrand = bundle?.getString(kBrand) ?: ""
            vm.brand.value = newBrand
        },
    )

    // The keyboard controller is nullable. Both it and the focus manager are only read here and
    // forwarded to the content builder.
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    MaterialTheme {
        Scaffold(
            topBar = {
               searchScreenTopBar(context, vm)
            },
            content = { padding ->
                searchScreenContent(padding, focusManager, vm, keyboardController,  context, launcher, onClick)
            },
        )
    }

    // Keyed on Unit, so the two fetches run when the screen enters composition and not on
    // recomposition. They run again only if the screen leaves and re-enters composition, and tags
    // are requested before servers.
    LaunchedEffect(Unit) {
        vm.fetchOrderTags()
        vm.fetchServers()
    }
}


/**
 * Plate-number field that never takes typed input. The text field is read-only, and taps on the
 * surrounding Surface go to onClick. The focused flag comes from the caller and drives only the
 * border styling, not Compose focus.
 */
@Composable
fun PlateNoField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    onClick: () -> Unit = {},
    showExtra: Boolean = false,
    enable: Boolean = true,
    focused: Boolean = false,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 5.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.wrapContentWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = label,
                modifier = Modifier.wrapContentWidth(),
                color = Color(0xFF666666),
                fontSize = 14.sp,
            )
            // Optional blue hint next to the label, shown only when showExtra is true.
            if (showExtra) {
                Text(
                    text = "[从车牌键盘输入]",
                    color = Color(0xFF007AFF),
                    fontSize = 12.sp,
                )
            }
        }
        // Border width and colour follow the focused parameter: 2 dp blue when true, 1 dp light
        // grey otherwise. Because clickable comes before padding, the top padding area also
        // responds to taps.
        Surface(
            modifier = Modifier
                .clickable(onClick = onClick)
                .padding(top = 6.dp)
                .height(Dimens.textFieldHeight),
            shape = RoundedCornerShape(8.dp),
            border = BorderStroke(
                if (focused) 2.dp else 1.dp,
                color = if (focused) Color(Colors.colorBlue) else Color.LightGray,
            ),
        ) {

            // The placeholder is "按" + label + "搜索", so an empty value shows the label as a hint.
            // readOnly keeps keyboard typing from changing the value whatever enable is.
            NoPaddingOutlinedTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(Dimens.textFieldHeight),
                enabled = enable,
                readOnly = true,
                contentPadding = PaddingValues(8.dp),
                placeholder = {
                    Text(text = "按${label}搜索", color = Color.LightGray)
                },
                shape = RoundedCornerShape(8.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    disabledTextColor = Color.Black,
                    focusedContainerColor = Color.White,
                    unfocusedContainerColor = Color.White,
                    disabledContainerColor = Color.White,
                    focusedBorderColor = Color(Colors.colorBlue),
                    unfocusedBorderColor = Color(0xFFDDDDDD),
                ),
            )
        }
    }
}

/**
 * Labelled text field that can also act as a tap target. When enabled it is edited directly. When
 * disabled it takes no input, and a tap hides the keyboard and calls onClick. keyboardOptions are
 * forwarded unchanged and default to an Unspecified keyboard type.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SearchField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    onClick: () -> Unit = {

    },
    enable: Boolean = true,
    keyboardOptions: KeyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Unspecified),
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 5.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = label,
            modifier = Modifier.wrapContentWidth(),
            color = Color(0xFF666666),
            fontSize = 14.sp,
        )
        NoPaddingOutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 6.dp)
                .clickable {
                    // a disabled field must not leave the soft keyboard open
                    if (!enable) keyboardController?.hide()
                    // onClick runs on every tap, enabled or not; only hiding the keyboard depends
                    // on enable.
                    onClick()
                }
                .onFocusChanged { }
                .height(Dimens.textFieldHeight),
            enabled = enable,
            contentPadding = PaddingValues(8.dp),
            placeholder = {
                Text(text = "按${label}搜索", color = Color.LightGray)
            },
            trailingIcon = if (label == "车型品牌") {
                {
                    // The trailing clear button and arrow appear only when label equals the exact
                    // string compared above; any other label gets no trailing icon. Clear shows
                    // only while the value has non-blank text, so a whitespace-only value shows
                    // just the arrow.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        if (value.isNotBlank()) {
                            ClearButton(onValueChange)
                        }
                        Icon(Icons.Filled.KeyboardArrowRight, null, tint = Color.LightGray)
                    }
                }
            } else {
                null
            },
            colors = OutlinedTextFieldDefaults.colors(
                disabledTextColor = Color.Black,
                focusedContainerColor = Color.White,
                unfocusedContainerColor = Color.White,
                disabledContainerColor = Color.White,
                focusedBorderColor = Color(Colors.colorBlue),
                unfocusedBorderColor = Color(Colors.colorddd),
            ),
            shape = RoundedCornerShape(8.dp),
            keyboardOptions = keyboardOptions,
        )
    }
}

/**
 * Single-choice picker built on ExposedDropdownMenuBox. The text field is disabled, so it never
 * opens the keyboard and uses the disabled colours below. Values come only from the menu items,
 * and the trailing ClearButton receives onValueChange.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DropDownField(
    label: String,
    value: String,
    options: List<String>? = null,
    onValueChange: (String) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 5.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Only three things change the expansion: the field's clickable, choosing an item and
        // dismissing the menu. onExpandedChange below ignores the box's own requests.
        var expanded by remember { mutableStateOf(false) }
        Text(text = label, color = Color(0xFF666666), fontSize = 14.sp)
        ExposedDropdownMenuBox(
            expanded = expanded,
            onExpandedChange = { },
            modifier = Modifier.fillMaxWidth(),
        ) {
            // The placeholder is "选择" + label, except for one specific label that shows a fixed
            // text instead. menuAnchor comes first in this modifier chain.
            NoPaddingOutlinedTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier
                    .menuAnchor(MenuAnchorType.PrimaryEditable)
                    .fillMaxWidth()
                    .padding(top = 6.dp)
                    .height(Dimens.textFieldHeight)
                    .pointerInput(Unit) {
                        // For each gesture, reads pointer events in the Initial pass until the
                        // first pointer is released, then waits for the next gesture. Events are
                        // only read, not consumed, so the clickable below still gets the tap.
                        awaitEachGesture {
                            //on ACTION_UP
                            while (true) {
                                val event = awaitPointerEvent(pass = PointerEventPass.Initial)
                                // If an event has no changes, the expression gives null rather
                                // than false, so the loop keeps waiting.
                                if (event.changes.firstOrNull()?.pressed == false) {
                                    break
                                }
                            }
                        }
                    }
                    .clickable {
                        // Each tap flips the menu, so tapping the field while the menu is open
                        // closes it.
                        expanded = !expanded
                    },
                enabled = false,
                contentPadding = PaddingValues(8.dp, 0.dp),
                placeholder = {
                    Text(
                        text = if (label == "平台编号") {
                            "销售人员姓名"
                        } else {
                            "选择$label"
                        },
                        color = Color.LightGray,
                        fontSize = 12.sp,
                    )
                },
                trailingIcon = {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        if (value.isNotBlank()) {
                            ClearButton(onValueChange)
                        }
                        ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded)
                    }
                },
                colors = OutlinedTextFieldDefaults.colors(
                    disabledTextColor = Color.Black,
                    disabledContainerColor = Color.White,
                    disabledBorderColor = Color(0xFFDDDDDD),
                    disabledPlaceholderColor = Color.Gray,
                ),
                shape = RoundedCornerShape(8.dp),
            )
            // Dismissing the menu (outside tap or back) only closes it; the value stays as it is.
            ExposedDropdownMenu(expanded = expanded,
                onDismissRequest = { expanded = false },
                modifier = Modifier.background(Color.White)) {
                // A null options list shows an empty menu. Choosing an item reports it through
                // onValueChange and then closes the menu.
                options?.forEach {
                    DropdownMenuItem(text = { Text(text = it) },
                        onClick = {
                            onValueChange(it)
                            expanded = false
                        })
                }
            }
        }
    }
}

/**
 * Tag-style picker whose value is a list of strings shown by TagInputBox. Each menu click reports
 * one option through onValueChange, and the caller decides whether that adds, toggles or ignores
 * duplicates. Clearing all tags goes to onClear and removing one goes to onRemoveTag.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DropDownMultiField(
    label: String,
    value: List<String>,
    options: List<String>,
    onValueChange: (String) -> Unit,
    onClear: () -> Unit,
    onRemoveTag: (String) -> Unit,
    multi: Boolean = false,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 5.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        var expanded by remember { mutableStateOf(false) }
        Text(text = label, color = Color(0xFF666666), fontSize = 14.sp)
        ExposedDropdownMenuBox(
            expanded = expanded,
            onExpandedChange = { },
            modifier = Modifier.fillMaxWidth(),
        ) {
            // The box's height follows its content between 45 and 200 dp. Here menuAnchor comes
            // last in the chain, unlike in DropDownField.
            TagInputBox(
                label = label,
                tags = value,
                clear = onClear,
                remove = onRemoveTag,
                expanded = expanded,
                modifier = Modifier
                    .padding(top = 6.dp)
                    .heightIn(45.dp, 200.dp)
                    .pointerInput(Unit) {
                        // Same release-tracking loop as in DropDownField; events are only
                        // observed, never consumed.
                        awaitEachGesture {
                            //on ACTION_UP
                            while (true) {
                                val event = awaitPointerEvent(pass = PointerEventPass.Initial)
                                if (event.changes.firstOrNull()?.pressed == false) break
                            }
                        }
                    }
                    .clickable {
                        expanded = !expanded
                    }
                    .menuAnchor(MenuAnchorType.PrimaryEditable),
            )
            ExposedDropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
                modifier = Modifier.background(Color.White)
            ) {
                // With multi true the menu stays open, so several options can be picked in a row.
                // Otherwise it closes before the option is reported.
                options.forEach { option ->
                    DropdownMenuItem(
                        text = { Text(text = option) },
                        onClick = {
                            if (!multi) expanded = false
                            onValueChange(option)
                        },
                    )
                }
            }
        }
    }
}


/**
 * Start/end range field with two modes. With isDate false, both halves are enabled number-keyboard
 * fields edited directly, and taps do nothing more. With isDate true, both are disabled and a tap
 * opens one shared date dialog, with isStart recording which half the result goes to.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DateRangField(
    label: String,
    start: String,
    end: String,
    onStartChange: (String) -> Unit,
    onEndChange: (String) -> Unit,
    isDate: Boolean = false,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 5.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // One dialog state serves both halves. isStart is set just before each show, so the
        // confirm button knows which callback to call.
        val state = rememberMaterialDialogState()
        var isStart by remember {
            mutableStateOf(true)
        }
        Text(text = label, color = Color(0xFF666666), fontSize = 14.sp)
        Spacer(Modifier.height(6.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The placeholders use label.substring(2, 4), so label must have at least 4 characters
            // or composition throws StringIndexOutOfBoundsException. For example, a label "abcd"
            // gives the hint "开始cd".
            NoPaddingOutlinedTextField(
                value = start,
                onValueChange = onStartChange,
                modifier = Modifier
                    .weight(1f)
                    .height(Dimens.textFieldHeight)
                    .pointerInput(Unit) {
                        // Unlike the dropdown fields, this uses awaitPointerEventScope, not
                        // awaitEachGesture, so the loop ends at the first release and the block
                        // then returns.
                        awaitPointerEventScope {
                            //on ACTION_UP
                            while (true) {
                                val event = awaitPointerEvent(pass = PointerEventPass.Initial)
                                if (event.changes.firstOrNull()?.pressed == false) break
                            }
                        }
                    }
                    .clickable {
                        // The clickable is attached in both modes, but only date mode does
                        // anything on a tap.
                        if (isDate) {
                            isStart = true
                            state.show()
                        }
                    },
                enabled = !isDate,
                contentPadding = PaddingValues(8.dp),
                placeholder = {
                    Text(text = "开始" + label.substring(2, 4), color = Color.LightGray)
                },
                trailingIcon = {
                    if (start.isNotBlank()) ClearButton(onStartChange)
                },
                colors = OutlinedTextFieldDefaults.colors(
                    disabledTextColor = Color.Black,
                    focusedContainerColor = Color.White,
                    unfocusedContainerColor = Color.White,
                    disabledContainerColor = Color.White,
                    focusedBorderColor = Color(0xFF007AFF),
                    unfocusedBorderColor = Color(0xFFDDDDDD),
                ),
                shape = RoundedCornerShape(8.dp),
                keyboardOptions = KeyboardOptions(keyboardType = if (!isDate) KeyboardType.Number else KeyboardType.Unspecified),
            )
            // Fixed arrow separator between the start and end fields.
            Text(
                text = "→",
                modifier = Modifier.padding(horizontal = 8.dp),
                color = Color.Gray,
            )
            // Mirror of the start field. It writes through onEndChange and sets isStart to false
            // before opening the dialog.
            NoPaddingOutlinedTextField(
                value = end,
                onValueChange = onEndChange,
                modifier = Modifier
                    .weight(1f)
                    .height(Dimens.textFieldHeight)
                    .pointerInput(Unit) {
                        awaitPointerEventScope {
                            //on ACTION_UP
                            while (true) {
                                val event = awaitPointerEvent(pass = PointerEventPass.Initial)
                                if (event.changes.firstOrNull()?.pressed == false) break
                            }
                        }
                    }
                    .clickable {
                        if (isDate) {
                            isStart = false
                            state.show()
                        }
                    },
                enabled = !isDate,
                contentPadding = PaddingValues(8.dp),
                placeholder = {
                    Text(text = "结束" + label.substring(2, 4), color = Color.LightGray)
                },
                trailingIcon = {
                    if (end.isNotBlank()) ClearButton(onEndChange)
                },
                colors = OutlinedTextFieldDefaults.colors(
                    disabledTextColor = Color.Black,
                    focusedContainerColor = Color.White,
                    unfocusedContainerColor = Color.White,
                    disabledContainerColor = Color.White,
                    focusedBorderColor = Color(Colors.colorBlue),
                    unfocusedBorderColor = Color(0xFFDDDDDD),
                ),
                shape = RoundedCornerShape(8.dp),
                keyboardOptions = KeyboardOptions(keyboardType = if (!isDate) KeyboardType.Number else KeyboardType.Unspecified),
            )
        }
        // Holds the last date the picker reported. It is a plain local, not remembered, so it is
        // null again on every recomposition, and combineDate receives null if no date was reported
        // since then.
        var date: LocalDate? = null
        // Confirm passes the held date through combineDate to the start or end callback, chosen by
        // isStart. Cancel has no callback, so neither value changes.
        MaterialDialog(dialogState = state,
            buttons = {
                positiveButton(text = "确定", onClick = {
                    if (isStart) {
                        onStartChange(combineDate(date))
                    } else {
                        onEndChange(combineDate(date))
                    }
                })
                negativeButton(text = "取消")
            }) {
            // The dialog title is "选择" + label. Each date change only updates the local holder;
            // nothing reaches the caller until confirm.
            datepicker(title = "选择$label",
                onDateChange = {
                    date = it
                })
        }
    }
}
