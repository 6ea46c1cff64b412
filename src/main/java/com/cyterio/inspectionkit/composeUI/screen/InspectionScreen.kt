/*
 * Renders the inspection sheet for one site: a title bar with an add-custom action, one card per
 * vm.uiSiteItems entry, an optional cancel-results box, and submit buttons. InspectionScreen wires
 * each card's lambdas either to ProductVM methods or to the caller's navigation callbacks.
 * Deletions and cancellation go through a GlobalDialogManager confirmation first. Each card is
 * assembled in SiteItemView: ItemValueInputView takes a typed value that can pick a matching
 * option, SiteOptionView draws each option, MaintenanceView shows the chosen option's advice, and
 * ListFaultView lists fault rows, followed by product cards and a media row. The screen watches
 * two ProductVM flags and calls onBack once either becomes true.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.BottomSheetTitle
import com.cyterio.inspectionkit.composeUI.ClearButton
import com.cyterio.inspectionkit.composeUI.MediaRow
import com.cyterio.inspectionkit.composeUI.NoPaddingOutlinedTextField
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.composeUI.comm.DialogData
import com.cyterio.inspectionkit.composeUI.comm.ElevationButton
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogManager
import com.cyterio.inspectionkit.composeUI.comm.IconCheckBox
import com.cyterio.inspectionkit.composeUI.comm.IconTxtButton
import com.cyterio.inspectionkit.model.UIMedia
import com.cyterio.inspectionkit.model.ui.UIFaultItem
import com.cyterio.inspectionkit.model.ui.UISiteItem
import com.cyterio.inspectionkit.model.ui.UISiteOption
import com.cyterio.inspectionkit.product.ui.ProductManifestAction
import com.cyterio.inspectionkit.product.ui.ProductManifestCard
import com.cyterio.inspectionkit.product.ui.ProductManifestUiItem
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.ScreenUtil
import com.cyterio.inspectionkit.view_model.AppCache
import com.cyterio.inspectionkit.view_model.ProductVM

/**
 * Every navigation lambda defaults to a no-op, so a caller passes only the ones it uses. vm
 * defaults to the ViewModel that viewModel() returns for the current owner.
 */
@Composable
fun InspectionScreen(
    vm: ProductVM = viewModel(),
    onBack: () -> Unit = {},
    onAddIssue: () -> Unit = {},
    onAddPhoto: (UISiteItem) -> Unit = {},
    onAddProduct: (UISiteItem) -> Unit = {},
    onEditItem: (UISiteItem) -> Unit = {},
) {
    // Both flags are collected as Compose state, so a new emission recomposes the screen and
    // restarts the matching LaunchedEffect below.
    val commitState = vm.commitState.collectAsState()
    val cancelState = vm.cancelResultState.collectAsState()

    // Keyed on the flag's value, the effect reruns on each change, and only a true value calls
    // onBack, so a false emission does nothing.
    LaunchedEffect(commitState.value) {
        if (commitState.value) {
            onBack()
        }
    }

    // Same pattern for the cancel result: once vm.cancelResultState holds true, the sheet closes
    // through onBack.
    LaunchedEffect(cancelState.value) {
        if (cancelState.value) {
            onBack()
        }
    }
    // Box stacks its children in order, so the title, the scrolling list and the floating submit
    // button overlap one another. The rounded top corners shape the sheet.
    Box(modifier = Modifier
        .padding(bottom = 0.dp)
        .fillMaxSize()
        .background(
            color = Colors.mainBg,
            shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)
        )) {

        // 滚动状态感知
        val scrollState = rememberScrollState()
        // derivedStateOf recomputes only when the scroll value or maximum changes. The maxValue >
        // 0 guard matters: when content fits, both are 0 and 0 >= 0 would read as at bottom and
        // hide the floating button. With the guard, that button stays shown.
        val isScrolledToBottom by remember {
            derivedStateOf {
                scrollState.maxValue > 0 && scrollState.value >= scrollState.maxValue
            }
        }

        // The title action only calls onAddIssue; creating the custom item is left to the caller.
        BottomSheetTitle(
            title = vm.site.name.toString(),
            onBackClick = onBack, actions = {
                TextButton(onClick = onAddIssue) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    )
                    {
                        // The tint follows the theme: green when Colors.main equals the green
                        // colour, blue in every other case.
                        Text(
                            text = "+ ",
                            color = if (Colors.main == Colors.colorGreen) Colors.colorGreen else Colors.colorBlue,
                            fontSize = 14.sp
                        )
                        Text("自定义", color = if (Colors.main == Colors.colorGreen) Colors.colorGreen else Colors.colorBlue)

                    }
                }
            }
        )

        // The 52 dp top padding starts the list below the title drawn in the same Box.
        // verticalScroll shares scrollState, so isScrolledToBottom sees these offsets.
        Column(
            modifier = Modifier
                .padding(start = 8.dp, end = 8.dp, top = 52.dp)
                .verticalScroll(scrollState), // 添加滚动支持
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Each card gets lambdas already bound to its item, so it reports back without knowing
            // the list. index only feeds the Q label.
            vm.uiSiteItems.forEachIndexed { index, item ->
                SiteItemView(
                    item,
                    index,
                    onAddProduct = { onAddProduct(item) },
                    onOptionChanged = { vm.onInspectionOptionChanged(item, it) },
                    onEditClick = { onEditItem(item) },
                    onAddPhoto = { onAddPhoto(item) },
                    onRetry = { vm.retryUpload(it) },
                    onDeleteItem = { deleteItem ->
                        GlobalDialogManager.show(
                            DialogData(
                                content = "删除此故障不可恢复,确定要删除吗？",
                                onConfirm = {
                                    vm.removeUISiteItem(deleteItem)
                                }
                            )
                        )
                    },
                    onDeleteProduct = { vm.deleteProduct(it)}
                )
            }
            // The cancel box appears only while vm.hasResult() is true.
            if (vm.hasResult()) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp, vertical = 12.dp)
                        .height(40.dp)
                        .border(
                            1.dp,
                            if (vm.hasResult()) Colors.exception else Color.Transparent,
                            RoundedCornerShape(5.dp)
                        ).clickable {
                            // A tap only opens the dialog; results are untouched unless onConfirm
                            // runs, so dismissing the dialog keeps them.
                            GlobalDialogManager.show(
                                DialogData(
                                    content = "确定要取消此部位的检测结果吗？",
                                    onConfirm = {
                                        // One confirmation clears the whole site's results.
                                        vm.cancelInspection()
                                    }
                                )
                            )
                        }
                ) {
                    Text(
                        "取消当前部位检测",
                        modifier = Modifier.align(Alignment.Center),
                        color = Colors.exception,
                        textAlign = TextAlign.Center
                    )
                }
            }
            // Inline submit at the end of the list, shown while the floating button is hidden.
            ElevationButton(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                label = "提交数据",
                onClick = {
                    vm.updateInspectResult(false)
                },
            )
            // Trailing space after the submit button, inside the scrollable column.
            Spacer(modifier = Modifier.height(32.dp))
        }

        // 悬浮按钮
        AnimatedVisibility(
            visible = !isScrolledToBottom,
            modifier  = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 16.dp), // 按钮底部距离
            enter = fadeIn() + slideInVertically(initialOffsetY = { it }),
            exit = fadeOut() + slideOutVertically(targetOffsetY = { it })
        ) {
            // This floating copy calls the same vm.updateInspectResult(false) as the inline
            // button, so both submit paths behave alike. It slides out of view once the list is
            // scrolled to its bottom, where the inline button sits.
            ElevationButton(
                modifier = Modifier.Companion
                    .align(Alignment.BottomCenter),
                label = "提交数据",
                onClick = {
                    vm.updateInspectResult(false)
                },
            )
        }
    }
}


/**
 * Apart from writing item.itemResultNum, every change made here is reported through a callback
 * instead of being applied directly.
 */
@Composable
fun SiteItemView(
    item: UISiteItem,
    index: Int,
    onAddProduct: () -> Unit,
    onOptionChanged: (UISiteOption) -> Unit,
    onEditClick: () -> Unit,
    onAddPhoto: () -> Unit,
    onRetry: (UIMedia) -> Unit,
    onDeleteItem: (UISiteItem)->Unit,
    onDeleteProduct:(ProductManifestUiItem)->Unit

) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, shape = RoundedCornerShape(10.dp))
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth()
                    .padding(vertical = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Labels are 1-based: the item at index 0 shows Q1.
                Text("Q${index + 1}", fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Text(
                    if (item.isCustom) "自定义" else item.name.toString(),
                    modifier = Modifier.weight(1f),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )

                // The icon is laid out for every item. For non-custom items it is drawn
                // transparent, and the isCustom check makes its click do nothing.
                Icon(
                    imageVector = Icons.Default.Delete, "",
                    modifier = Modifier.clickable {
                        if(item.isCustom) {
                            // InspectionScreen turns this into a confirmation dialog and removes
                            // the item only on confirm.
                            onDeleteItem(item)
                        }
                    },
                    tint = if(item.isCustom) Color.Red else Color.Transparent
                )
            }
            // 误差值输入框
            if (item.showValue()) {
                // Receives text already filtered by ItemValueInputView and stores it before trying
                // to match an option.
                ItemValueInputView(item) {
                    item.itemResultNum.value = it
                    if (it != "10086.0" && it != "-") {
                        // 非数字的中间输入（如“-.”）不匹配选项
                        val number = it.toDoubleOrNull()
                        // Takes the first option whose optionChecked accepts the number, so list
                        // order settles overlaps. For example, typing 3.5 selects the earliest
                        // option accepting 3.5. With no match, onOptionChanged is not called.
                        val ops = number?.let { n -> item.options.firstOrNull { op -> op.optionChecked(n) } }
                        if (ops != null) {
                            onOptionChanged(ops)
                        }
                    }

                }
            }
            // Highlighting compares each option with item.selectOption.value, so whichever option
            // that state holds is shown as checked.
            for (option in item.options) {
                SiteOptionView(option, option == item.selectOption.value) { op -> onOptionChanged(op) }
            }

            // The advice section needs a selected option whose maintenanceAdvice has non-blank
            // text. Blank advice hides the whole section, edit link included.
            if (item.selectOption.value != null) {
                if (!item.selectOption.value?.maintenanceAdvice.isNullOrBlank()) {
                    MaintenanceView(item.selectOption.value!!, onAddProduct, onEditClick)
                }

            }

            // Fault rows render only when the item has at least one.
            if(item.faultItems.isNotEmpty()) {
                ListFaultView(item.faultItems){
                }
            }

            // Each product gets a card. Of its actions, only Remove is handled, forwarded as
            // onDeleteProduct; any other action is ignored.
            if(item.products.size>0) {
                item.products.forEach { product->
                    ProductManifestCard(
                        item = product
                    ) {
                        when(it) {
                            ProductManifestAction.Remove -> {
                                onDeleteProduct(product)
                            }
                            else -> {}
                        }
                    }
                }
            }



            // 媒体上传
            val photoCount = 3
            val ctx = LocalContext.current
            // Width of one of three photo tiles: screen width in dp minus 62, split three ways.
            // For example, a 392 dp screen gives (392 - 62) / 3 = 110 dp.
            val photoWidth = ((DensityUtil.px2dp(ScreenUtil.getScreenWidth(ctx)) - 62 ) / photoCount).dp
            // requiredPic comes from the selected option's isPicPreferred and is false when
            // nothing is selected.
            MediaRow(
                item.medias,
                onAddPhoto = onAddPhoto,
                itemSize = photoWidth,
                requiredPic = item.selectOption.value?.isPicPreferred?:false,
                onRetry = onRetry
            )


        }
    }
}


/**
 * Shows the chosen option's advice header with an edit link. When products are enabled, it also
 * shows the advice text and an add-product button.
 */
@Composable
fun MaintenanceView(
    option: UISiteOption = UISiteOption(0, null, null, null, 0.0, 0.0, false, false, 0, 0, false, "s"),
    onAddProduct: () -> Unit = {},
    onEditClick: () -> Unit = {}
) {
    // hasProduct is read from AppCache once and remembered, so a later change is not seen while
    // this view stays in composition.
    val hasProduct = remember {
        AppCache.get().hasProduct
    }
    // Null advice renders nothing at all, not even the header row.
    if(option.maintenanceAdvice==null)
        return
    Column(modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("推荐项目", color = Colors.color666)
            Text("+ 编辑", Modifier.clickable { onEditClick() },
                color = Colors.colorBlue,
                fontWeight = FontWeight.Bold)
        }

        // When hasProduct is false, only the header row is drawn, and the advice text itself is
        // not shown.
        if (hasProduct) {
            Row(
                modifier = Modifier.fillMaxWidth()
                    .border(1.dp, Colors.colorBlue, RoundedCornerShape(5.dp))
                    .height(36.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            )  {
                // The Row has no horizontal padding of its own, so this Spacer and the one at the
                // end inset the content by 8 dp on each side.
                Spacer(modifier = Modifier.padding(start = 8.dp))
                Text(
                    modifier = Modifier.weight(1f),
                    text = option.maintenanceAdvice.orEmpty(), color = Colors.colorBlue)


                // Taps forward to onAddProduct, which InspectionScreen binds to its own
                // onAddProduct(item).
                IconTxtButton(
                    "推荐产品",
                    Colors.defaultButtonColor,
                    8.dp,
                    Icons.Default.AddCircle,
                    padding = PaddingValues(horizontal = 6.dp)
                ){
                    onAddProduct()
                }
                Spacer(modifier = Modifier.padding(end = 8.dp))
            }
        }
    }

}

/**
 * The look depends only on checked. A tap always reports the option, even if it is already
 * selected.
 */
@Composable
fun SiteOptionView(
    op: UISiteOption,
    checked: Boolean,
    onChecked: (UISiteOption) -> Unit,
) {
    // Checked rows use the option's borderColor for border and text, with the same colour at 10%
    // alpha as fill. Unchecked rows get a mainBg border, white fill and grey text.
    val boderColor = if (checked) op.borderColor() else Colors.mainBg
    val bgColor = if (checked) boderColor.copy(0.1f) else Color.White
    val textColor = if (checked) op.borderColor() else Colors.color999

    val boxMd = Modifier
        .fillMaxWidth()
        .height(36.dp)
        .border(1.dp, boderColor, RoundedCornerShape(5.dp))
        .background(bgColor)


    Row(
        modifier = boxMd.clickable { onChecked(op) },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = op.label.toString(),
            color = textColor,
            modifier = Modifier.padding(start = 8.dp)
        )
        // The level text appears only on the checked option.
        if (checked)
            Text(
                text = op.levelTxt(),
                color = textColor,
                modifier = Modifier.padding(end = 8.dp)
            )
    }
}

/**
 * Filters each edit into a numeric string before calling onValueChange. Rejected edits call
 * nothing, so the keystroke is dropped.
 */
@Composable
fun ItemValueInputView(
    item: UISiteItem,
    onValueChange:(String)->Unit
) {
    // The pattern allows an optional minus, digits, at most one dot, then digits. matches() needs
    // the whole string to fit, so partial entries such as "-", "-." and "12." pass.
    val pattern = remember { Regex("^-?\\d*\\.?\\d*") }


    NoPaddingOutlinedTextField(
        value = item.value,
        onValueChange = {
            if (it.isBlank())
                onValueChange("10086.0")
            else {
                // A leading dot gets a zero, so ".5" is passed on as "0.5". "-.5" does not start
                // with a dot and is kept as typed.
                var input = it
                //以“.”开头时在前面补0
                if (it.startsWith(".")) {
                    input = "0$it"
                }
                // More than one dot ends the lambda at once, so "1.2." reports nothing.
                val dotCnt = input.count { c -> c == '.' }
                if (dotCnt > 1)
                    return@NoPaddingOutlinedTextField
                //是有效数字
                if (pattern.matches(input)) {
                    onValueChange(input)
                }
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(36.dp)
            .padding(horizontal = 0.dp),
        contentPadding = PaddingValues(0.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedContainerColor = Colors.mainBg,
            unfocusedContainerColor = Colors.mainBg,
            cursorColor = Color.Black,
            focusedBorderColor = Color.Transparent,
            unfocusedBorderColor = Color.Transparent,
        ),
        placeholder = {
            Text(
                "手动填写检测结果 ${item.valueUnit}",
                color = Color.LightGray,
                fontSize = 12.sp
            )
        },
        trailingIcon = {
            if (item.value.isNotBlank()) {
                // Clear sends an empty string directly, skipping the blank-to-"10086.0" mapping in
                // the filter above.
                ClearButton({ onValueChange("") })
            }
        },
        keyboardOptions = KeyboardOptions.Default.copy(keyboardType =  KeyboardType.Number),
        shape = RoundedCornerShape(5.dp),
    )

}

/**
 * The row and its checkbox both call onCheckChanged with the same item. Colours read
 * item.selected, so they follow that state.
 */
@Composable
fun FaultSelectItem(
    item: UIFaultItem = UIFaultItem("检查轮胎气压不足"),
    onCheckChanged:(UIFaultItem)->Unit = {},
) {
    // clickable is applied before padding and height, so the whole padded 32 dp row is the hit
    // target.
    val m = Modifier.clickable {
        onCheckChanged(item)
    }
        .padding(horizontal = 6.dp)
        .height(32.dp)
    Row(
        modifier = m,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        IconCheckBox(
            size = 14.dp,
            icon = R.drawable.icon_uncheck_circle,
            iconChecked = R.drawable.icon_checked_circle,
            checked = item.selected.value,
            checkedColor = Colors.colorBlue,
            unCheckedColor = Colors.color999,
            onCheckChanged = {
                onCheckChanged(item)
            }
        )

        Text(
            item.name,
            fontSize = 14.sp,
            color = if (item.selected.value) Colors.colorBlue else Colors.color999
        )
    }
}

/**
 * Rows sit under a header inside one bordered box, with a 1 dp divider between rows and none after
 * the last.
 */
@Composable
fun ListFaultView(items: List<UIFaultItem>, onCheckChanged: (UIFaultItem) -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text("相关故障检修", color = Colors.color666)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, Colors.mainBg, RoundedCornerShape(5.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            items.forEachIndexed { index, item ->
                FaultSelectItem(item, onCheckChanged)
                // lastIndex is size - 1, so with 3 items dividers follow indices 0 and 1 only, and
                // an empty list draws none.
                if (index < items.lastIndex) {
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Colors.mainBg)
                            .height(1.dp)
                    )
                }
            }
        }
    }
}
