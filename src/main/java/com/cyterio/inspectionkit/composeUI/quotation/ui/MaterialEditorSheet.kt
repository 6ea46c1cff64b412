/*
 * Shows a modal bottom sheet that edits one quotation material draft and hands an edited copy back
 * through onConfirm. MaterialEditorSheet holds each field as state, works out the validation flags
 * again on every recomposition, and lets the sheet reach Hidden only after closeSheet has set its
 * flag. Prices stay as text while being edited: materialInputText turns a Money into text,
 * MaterialMoneyInput filters keystrokes, and materialMoneyOrNull turns the text back into Money.
 * Type and inventory status are chosen from fixed code-to-label lists in MaterialOptionDialog,
 * which the activeSelector state opens.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.cyterio.inspectionkit.composeUI.quotation.ui

import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.hideAndDismiss
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.composeUI.quotation.domain.Money
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationMaterialDraft
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.launch

/**
 * isNew only switches the title and existingMaterials only feeds the duplicate check. onDismiss
 * (Cancel) and the onConfirm wrapper (Confirm) are handed to hideAndDismiss as the callback for
 * the closing sheet. Nothing reaches the caller while the user types.
 */
@Composable
internal fun MaterialEditorSheet(
    initial: QuotationMaterialDraft,
    isNew: Boolean,
    existingMaterials: List<QuotationMaterialDraft>,
    onDismiss: () -> Unit,
    onConfirm: (QuotationMaterialDraft) -> Unit,
) {
    // Stays false until closeSheet runs, and confirmValueChange reads it to refuse any move to
    // Hidden before then. It is keyed on initial.key, so opening a draft with another key starts
    // it at false again.
    var allowHiddenDismiss by remember(initial.key) { mutableStateOf(false) }
    // skipPartiallyExpanded makes the sheet open straight to full height instead of stopping
    // halfway.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        // The sheet may only be hidden once a close has been requested explicitly.
        confirmValueChange = { target -> target != SheetValue.Hidden || allowHiddenDismiss },
    )
    val scope = rememberCoroutineScope()
    // Guards closeSheet, so a second tap on either button while the hide is running launches no
    // second hide and no second callback.
    var sheetClosing by remember(initial.key) { mutableStateOf(false) }

    // Every form field is keyed on initial.key. Passing a draft with another key resets them all
    // from that draft, while recompositions with the same key keep the user's edits.
    var name by remember(initial.key) { mutableStateOf(initial.name) }
    // Prices are held as text rather than Money so that partial input such as "12." can be shown.
    // materialInputText renders 1250 as "12.5", and null or 0 as an empty field.
    var price by remember(initial.key) { mutableStateOf(initial.price.materialInputText()) }
    var discount by remember(initial.key) { mutableStateOf(initial.discountPrice.materialInputText()) }
    // Quantity is kept at 1 or more here, in the stepper callback, and again when saving.
    var quantity by remember(initial.key) { mutableStateOf(initial.quantity.coerceAtLeast(1)) }
    var materialType by remember(initial.key) { mutableStateOf(initial.materialType) }
    // A draft with no inventory status starts as in_stock, so the inventory field shows that label
    // instead of its placeholder.
    var inventoryStatus by remember(initial.key) { mutableStateOf(initial.inventoryStatus ?: "in_stock") }
    var brand by remember(initial.key) { mutableStateOf(initial.brandName.orEmpty()) }
    var partNumber by remember(initial.key) { mutableStateOf(initial.partNumber.orEmpty()) }
    var discountRemark by remember(initial.key) { mutableStateOf(initial.discountRemark.orEmpty()) }
    var remark by remember(initial.key) { mutableStateOf(initial.remark.orEmpty()) }
    // Which option dialog is open, or null for none. Unlike the fields, it is not keyed on
    // initial.key.
    var activeSelector by remember { mutableStateOf<MaterialSelector?>(null) }
    // Set by the first Confirm tap. Until then no error text or red border is shown, although
    // saveEnabled is already computed from the current input.
    var attemptedSave by remember(initial.key) { mutableStateOf(false) }

    // afterHidden defaults to onDismiss for Cancel; Confirm passes a lambda that calls onConfirm
    // instead.
    fun closeSheet(afterHidden: () -> Unit = onDismiss) {
        if (sheetClosing) return
        sheetClosing = true
        allowHiddenDismiss = true
        // allowHiddenDismiss is set before this launch; otherwise confirmValueChange would refuse
        // the move to Hidden.
        scope.launch { sheetState.hideAndDismiss(afterHidden) }
    }

    // Everything below is worked out again on each recomposition from the current text, so the
    // flags match what is on screen.
    val trimmedName = name.trim()
    // Gives null for blank or unparseable text. For example "12.5" becomes Money(1250) and "."
    // becomes null.
    val priceMoney = price.materialMoneyOrNull()
    val discountMoney = discount.materialMoneyOrNull()
    // A blank discount is not reported as invalid, but a blank price is, since a price is required.
    // Otherwise only text that fails to parse is, for example a lone ".".
    val priceInvalid = priceMoney == null
    val discountInvalid = discount.isNotBlank() && discountMoney == null
    // Compares the Long values, so a price of "10" (1000) with a discount of "10.5" (1050) is
    // flagged, while a discount equal to the price is allowed.
    val discountExceedsPrice = priceMoney != null && discountMoney != null && discountMoney.value > priceMoney.value
    // The entry being submitted is identified by its trimmed name, part number and brand, using
    // the same materialIdentity rule as the existing entries.
    val submitDuplicateKey = materialIdentity(
        name = trimmedName,
        partNumber = partNumber.trim(),
        materialType = materialType,
        brandName = brand.trim(),
    )
    // Skips the entry whose key equals initial.key, so a material being edited does not clash with
    // its own earlier version. Example: name "Plug" with part number "A1" gives "Plug:A1", which
    // matches any other entry with that name and part number, whatever its brand or type.
    val duplicateName = existingMaterials.any { material ->
        material.key != initial.key &&
            materialIdentity(
                name = material.name,
                partNumber = material.partNumber.orEmpty(),
                materialType = material.materialType,
                brandName = material.brandName.orEmpty(),
            ) == submitDuplicateKey
    }

    // The name fails when it is blank after trimming or duplicates another entry. The price group
    // fails on any of its three checks.
    val nameHasError = trimmedName.isEmpty() || duplicateName
    val priceHasError = priceInvalid || discountInvalid || discountExceedsPrice
    // The quantity test backs up the coercions above. saveEnabled is read only inside the Confirm
    // handler; the button itself is never disabled.
    val saveEnabled = !nameHasError && !priceHasError && quantity >= 1

    // onDismissRequest does nothing and back press is turned off. Together with
    // confirmValueChange, this means the sheet closes only through closeSheet.
    ModalBottomSheet(
        onDismissRequest = {},
        sheetState = sheetState,
        containerColor = Color.White,
        dragHandle = { BottomSheetDefaults.DragHandle() },
        properties = ModalBottomSheetProperties(shouldDismissOnBackPress = false),
    ) {
        // Takes 0.92 of the available height. imePadding lifts the content, buttons included,
        // above the keyboard.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.92f)
                .navigationBarsPadding()
                .imePadding(),
        ) {
            Text(
                text = if (isNew) "添加配件" else "修改配件信息",
                color = Colors.color333,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(bottom = 16.dp),
            )
            HorizontalDivider(color = Color(0xFFF1F1F1))

            // weight(1f) gives the scrolling field list all the remaining height, so the button
            // row below stays at the bottom however long the list grows.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 24.dp, vertical = 18.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                SheetTextField(
                    label = "配件名称",
                    value = name,
                    placeholder = "例如: 火花塞",
                    error = when {
                        // Errors stay hidden until the first save attempt and then update live as
                        // the user types. An empty name is reported before a duplicate one.
                        !attemptedSave -> null
                        trimmedName.isEmpty() -> "请输入配件名称"
                        duplicateName -> "配件名称已存在"
                        else -> null
                    },
                    onValueChange = { name = it },
                )
                // The price pair shares one error line and the checks are reported in order, so an
                // invalid price hides any discount problem until it is fixed.
                MaterialMoneyFields(
                    fixedPrice = price,
                    discountPrice = discount,
                    quantity = quantity,
                    errorText = when {
                        !attemptedSave -> null
                        priceInvalid -> "请输入正确的配件原价"
                        discountInvalid -> "请输入正确的配件折扣价"
                        discountExceedsPrice -> "折扣价不能大于原价"
                        else -> null
                    },
                    onPriceChange = { price = it },
                    onDiscountPriceChange = { discount = it },
                    onQuantityChange = { quantity = it.coerceAtLeast(1) },
                )
                // The stored code is mapped to its label. A null code, or one missing from
                // MaterialTypeOptions, shows the placeholder instead.
                MaterialSelectField(
                    label = "配件类型",
                    value = MaterialTypeOptions.firstOrNull { it.first == materialType }?.second,
                    placeholder = "选择配件类型",
                    onClick = { activeSelector = MaterialSelector.Type },
                )
                MaterialSelectField(
                    label = "库存状态",
                    value = InventoryStatusOptions.firstOrNull { it.first == inventoryStatus }?.second,
                    placeholder = "选择库存状态",
                    onClick = { activeSelector = MaterialSelector.Inventory },
                )
                SheetTextField(
                    label = "配件品牌",
                    value = brand,
                    placeholder = "品牌名称",
                    onValueChange = { brand = it },
                )
                SheetTextField(
                    label = "零件件号",
                    value = partNumber,
                    placeholder = "如: GTYL-SDSD-23423",
                    onValueChange = { partNumber = it },
                )
                SheetTextField(
                    label = "优惠备注",
                    value = discountRemark,
                    placeholder = "优惠备注信息",
                    onValueChange = { discountRemark = it },
                )
                SheetTextField(
                    label = "项目备注",
                    value = remark,
                    placeholder = "备注信息",
                    onValueChange = { remark = it },
                )
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp, bottom = 18.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Cancel closes with the default callback, onDismiss, and passes nothing back.
                SheetActionButton(
                    text = "取消",
                    containerColor = Color(0xFFD1D1D1),
                    contentColor = Colors.color333,
                    onClick = { closeSheet() },
                )
                Spacer(Modifier.width(16.dp))
                // Confirm first sets attemptedSave so that errors appear, then returns early while
                // any check fails. The priceMoney null check repeats priceInvalid to get a
                // non-null value for the copy.
                SheetActionButton(
                    text = "确定",
                    containerColor = Colors.colorBlue,
                    contentColor = Color.White,
                    onClick = {
                        attemptedSave = true
                        if (!saveEnabled) return@SheetActionButton
                        val finalPrice = priceMoney ?: return@SheetActionButton
                        closeSheet {
                            // Copies initial, so its key and any fields not edited here carry
                            // over. Text fields are trimmed and blanks become null, and a blank
                            // discount text gives a null discountPrice.
                            onConfirm(
                                initial.copy(
                                    name = trimmedName,
                                    price = finalPrice,
                                    discountPrice = discountMoney,
                                    quantity = quantity.coerceAtLeast(1),
                                    materialType = materialType,
                                    inventoryStatus = inventoryStatus,
                                    brandName = brand.trim().ifBlank { null },
                                    partNumber = partNumber.trim().ifBlank { null },
                                    discountRemark = discountRemark.trim().ifBlank { null },
                                    remark = remark.trim().ifBlank { null },
                                ),
                            )
                        }
                    },
                )
            }
        }
    }

    // Choosing an option stores its code and closes the dialog in one step. Dismissing the dialog
    // leaves the stored value unchanged.
    when (activeSelector) {
        MaterialSelector.Type -> MaterialOptionDialog(
            options = MaterialTypeOptions,
            selected = materialType,
            onDismiss = { activeSelector = null },
            onSelect = {
                materialType = it
                activeSelector = null
            },
        )
        MaterialSelector.Inventory -> MaterialOptionDialog(
            options = InventoryStatusOptions,
            selected = inventoryStatus,
            onDismiss = { activeSelector = null },
            onSelect = {
                inventoryStatus = it
                activeSelector = null
            },
        )
        null -> Unit
    }
}

/**
 * Puts the price label with the quantity stepper beside it, then the original and discount price
 * inputs side by side in one bordered box. The border turns red and the message appears below only
 * when errorText is non-null.
 */
@Composable
private fun MaterialMoneyFields(
    fixedPrice: String,
    discountPrice: String,
    quantity: Int,
    errorText: String?,
    onPriceChange: (String) -> Unit,
    onDiscountPriceChange: (String) -> Unit,
    onQuantityChange: (Int) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(7.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("配件价格", color = Colors.color666, fontSize = 14.sp)
            Spacer(Modifier.weight(1f))
            MaterialQuantityStepper(quantity, onQuantityChange)
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(QuotationEditorInputHeight)
                .border(1.dp, if (errorText == null) MaterialFieldBorder else Colors.red, RoundedCornerShape(8.dp)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Both inputs take equal width and are split by a 1dp line in the field border colour.
            MaterialMoneyInput(fixedPrice, "配件原价", Modifier.weight(1f), onPriceChange)
            Box(
                modifier = Modifier
                    .width(1.dp)
                    .height(38.dp)
                    .background(MaterialFieldBorder),
            )
            MaterialMoneyInput(discountPrice, "配件折扣价", Modifier.weight(1f), onDiscountPriceChange)
        }
        if (errorText != null) {
            Text(errorText, color = Colors.red, fontSize = 12.sp)
        }
    }
}

/**
 * A single-line decimal field that draws its placeholder beneath the input while the text is
 * empty.
 */
@Composable
private fun MaterialMoneyInput(
    value: String,
    placeholder: String,
    modifier: Modifier,
    onValueChange: (String) -> Unit,
) {
    BasicTextField(
        value = value,
        onValueChange = { next ->
            if (next.matches(Regex("""\d{0,8}(\.\d{0,2})?"""))) {
                // Edits that fail the pattern are dropped, so the field keeps its previous text.
                // It allows up to 8 whole digits and 2 decimals: "12345678.99" is accepted, while
                // "1.234" or "123456789" is not. A lone "." or "12." passes here and is judged
                // later by materialMoneyOrNull.
                onValueChange(next)
            }
        },
        modifier = modifier
            .height(QuotationEditorInputHeight)
            .padding(horizontal = 20.dp),
        textStyle = TextStyle(color = Colors.color333, fontSize = 16.sp),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        singleLine = true,
        decorationBox = { inner ->
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.CenterStart,
            ) {
                // The placeholder and the inner field share one start-aligned Box, so the cursor
                // sits over the placeholder text.
                if (value.isEmpty()) {
                    Text(placeholder, color = MaterialPlaceholder, fontSize = 16.sp)
                }
                inner()
            }
        },
    )
}

/**
 * Minus is disabled at 1, so the stepper never goes below 1. Plus has no upper bound.
 */
@Composable
private fun MaterialQuantityStepper(value: Int, onChange: (Int) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = "−",
            color = Colors.color333,
            fontSize = 20.sp,
            modifier = Modifier.clickable(enabled = value > 1) { onChange(value - 1) },
        )
        Box(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .size(width = 28.dp, height = 24.dp)
                .background(Color(0xFFF3F3F3), RoundedCornerShape(4.dp)),
            contentAlignment = Alignment.Center,
        ) {
            Text(value.toString(), color = Colors.color333, fontSize = 14.sp, fontWeight = FontWeight.Medium)
        }
        Text(
            text = "+",
            color = Colors.color333,
            fontSize = 20.sp,
            modifier = Modifier.clickable { onChange(value + 1) },
        )
    }
}

/**
 * A read-only field that opens a picker when tapped. A null value shows the placeholder in grey at
 * normal weight; a label shows dark at medium weight.
 */
@Composable
private fun MaterialSelectField(
    label: String,
    value: String?,
    placeholder: String,
    onClick: () -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(7.dp)) {
        Text(label, color = Colors.color666, fontSize = 14.sp)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(QuotationEditorInputHeight)
                .border(1.dp, MaterialFieldBorder, RoundedCornerShape(8.dp))
                .clickable(onClick = onClick)
                .padding(horizontal = 20.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = value ?: placeholder,
                color = if (value == null) MaterialPlaceholder else Colors.color333,
                fontSize = 16.sp,
                fontWeight = if (value == null) FontWeight.Normal else FontWeight.Medium,
            )
            Spacer(Modifier.weight(1f))
            Icon(Icons.Default.KeyboardArrowDown, contentDescription = null, tint = Colors.color999, modifier = Modifier.size(24.dp))
        }
    }
}

/**
 * Generic over the option code type T. Each option pairs a code with its label, and the row whose
 * code equals selected is drawn semi-bold. Tapping a row passes its code to onSelect, and closing
 * the dialog is left to the caller.
 */
@Composable
private fun <T> MaterialOptionDialog(
    options: List<Pair<T, String>>,
    selected: T,
    onDismiss: () -> Unit,
    onSelect: (T) -> Unit,
) {
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        // The parent of the composable's view is cast to DialogWindowProvider to reach the dialog
        // window. The result is null if the cast fails.
        val dialogWindow = (LocalView.current.parent as? DialogWindowProvider)?.window
        // Keyed on the window, so the layout is applied again only if the window changes.
        DisposableEffect(dialogWindow) {
            // Let the option list sit at the bottom of a full-screen dialog window.
            dialogWindow?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // There is nothing to undo on dispose.
            onDispose { }
        }
        // With the window at full size, BottomCenter and this padding place the option card near
        // the bottom edge.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 34.dp, vertical = 36.dp),
            contentAlignment = Alignment.BottomCenter,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color.White),
            ) {
                // Rows are 44dp high, and a divider follows each row except the last.
                options.forEachIndexed { index, (value, label) ->
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(44.dp)
                            .clickable { onSelect(value) }
                            .padding(horizontal = 16.dp),
                        contentAlignment = Alignment.CenterStart,
                    ) {
                        Text(
                            label,
                            color = Colors.color333,
                            fontSize = 14.sp,
                            fontWeight = if (value == selected) FontWeight.SemiBold else FontWeight.Normal,
                        )
                    }
                    if (index != options.lastIndex) HorizontalDivider(color = Color(0xFFEDEDED))
                }
            }
        }
    }
}

/**
 * Also used for the line between the two price inputs.
 */
private val MaterialFieldBorder = Color(0xFFE7E7E7)
private val MaterialPlaceholder = Color(0xFFC7C7CC)

/**
 * Pairs of stored code and shown label. The codes are what materialType holds and what onConfirm
 * receives.
 */
private val MaterialTypeOptions = listOf(
    "oem" to "原厂件",
    "brand" to "品牌件",
    "aftermarket" to "副厂件",
    "salvaged" to "拆车件",
    "refurbished" to "翻新件",
    "counterfeit" to "高仿件",
    "other" to "其他",
)

/**
 * The same code-to-label form for inventory status. in_stock is the default when a draft has none.
 */
private val InventoryStatusOptions = listOf(
    "in_stock" to "现货",
    "out_of_stock" to "缺货",
    "low_stock" to "库存紧张",
    "back_ordered" to "预订中",
    "discontinued" to "停产",
    "pre_order" to "预购",
    "reserved" to "已预留",
    "in_transit" to "运输中",
    "pending" to "待定",
)

// A part number identifies a material together with its name; without one, type and brand are used.
private fun materialIdentity(
    name: String,
    partNumber: String,
    materialType: String?,
    brandName: String,
): String =
    if (partNumber.isNotBlank()) {
        "$name:$partNumber"
    } else {
        "$name:${materialType.orEmpty()}:$brandName"
    }

/**
 * Turns a stored amount into editing text. The Long is shifted two places to the right of the
 * point, trailing zeros are stripped, and toPlainString keeps the result out of exponent form.
 * Examples: 1250 gives "12.5", 1000 gives "10" rather than "1E+1", 5 gives "0.05", and null or 0
 * give an empty string.
 */
private fun Money?.materialInputText(): String =
    this?.takeIf { it.value != 0L }
        ?.let { BigDecimal(it.value).movePointLeft(2).stripTrailingZeros().toPlainString() }
        .orEmpty()

/**
 * Parses editing text into an amount in hundredths. The decimal is shifted two places, rounded
 * half up to a whole number and converted exactly to Long. For example "12.5" gives 1250, and
 * "0.005" gives 1 because 0.5 rounds up.
 */
private fun String.materialMoneyOrNull(): Money? {
    // Text that is blank after trimming returns null at once, which is what marks an empty price
    // as invalid.
    val normalized = trim().ifEmpty { return null }
    return runCatching {
        // runCatching catches any exception, such as BigDecimal rejecting "." or longValueExact
        // overflowing, and turns it into null.
        Money(BigDecimal(normalized).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact())
    }.getOrNull()
}
