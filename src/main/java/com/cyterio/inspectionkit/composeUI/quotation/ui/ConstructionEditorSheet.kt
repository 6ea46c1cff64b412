/*
 * Shows a modal bottom sheet for creating or editing one construction draft. Each field is held as
 * text state keyed to initial.key, and the name is checked against the other drafts. The two money
 * strings are parsed into Money, whose value is kept in hundredths, and on a valid confirm a new
 * draft is built and handed to onConfirm. Every close goes through the local closeSheet, which
 * sets allowHidden so that the sheet state's confirmValueChange lets the Hidden transition
 * through; otherwise the sheet refuses to hide. The private helpers draw the labelled inputs, the
 * two-column money row and the error text, and convert between Money and input text.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.hideAndDismiss
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.composeUI.quotation.domain.Money
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationConstructionDraft

import java.math.BigDecimal
import java.math.RoundingMode

import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConstructionEditorSheet(
    initial: QuotationConstructionDraft,
    isNew: Boolean,
    existingItems: List<QuotationConstructionDraft>,
    onDismiss: () -> Unit,
    onConfirm: (QuotationConstructionDraft) -> Unit,
) {
    // Stays false until closeSheet runs, so gestures that would move the sheet to Hidden are
    // vetoed. It is remembered per initial.key, so opening a different draft resets it.
    var allowHidden by remember(initial.key) { mutableStateOf(false) }
    // The sheet may only be hidden once closing has been requested through closeSheet().
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { target -> target != SheetValue.Hidden || allowHidden },
    )
    val scope = rememberCoroutineScope()
    // Guards closeSheet so that repeated taps, or tapping both buttons, start only one hide.
    var closing by remember(initial.key) { mutableStateOf(false) }
    // All field states are keyed by initial.key, so a different draft reinitialises them. Null
    // code and remarks start as empty text, and a null or zero price starts empty through
    // toInputText.
    var name by remember(initial.key) { mutableStateOf(initial.name) }
    var code by remember(initial.key) { mutableStateOf(initial.code.orEmpty()) }
    var price by remember(initial.key) { mutableStateOf(initial.price.toInputText()) }
    var discountPrice by remember(initial.key) { mutableStateOf(initial.discountPrice.toInputText()) }
    var discountRemark by remember(initial.key) { mutableStateOf(initial.discountRemark.orEmpty()) }
    var remark by remember(initial.key) { mutableStateOf(initial.remark.orEmpty()) }
    // Errors stay hidden until the first confirm press, so an untouched form shows no red borders.
    var submitted by remember(initial.key) { mutableStateOf(false) }

    // The trimmed name is used for both the duplicate check and the saved draft; for example, "
    // Oil " is checked and saved as "Oil".
    val normalizedName = name.trim()
    // Skips the draft with the same key, so editing an item never collides with its own name. The
    // match is exact and case-sensitive against the other drafts' stored names.
    val hasDuplicateName = existingItems.any {
        it.key != initial.key && it.name == normalizedName
    }
    val priceMoney = price.toMoneyOrNull()
    val discountMoney = discountPrice.toMoneyOrNull()
    // A blank field is not invalid; only non-blank text that fails to parse is. A blank price is
    // later saved as Money(0L), and a blank discount as null.
    val invalidPrice = price.isNotBlank() && priceMoney == null
    val invalidDiscountPrice = discountPrice.isNotBlank() && discountMoney == null
    // Only checked when both amounts parse. Equal amounts pass; for example, price 100 and
    // discount 100 are accepted, but a discount of 100.01 is rejected.
    val invalidDiscountGreaterThanPrice =
        priceMoney != null && discountMoney != null && discountMoney.value > priceMoney.value
    // Recomputed on every recomposition from the current text, so it always reflects the latest
    // edits when confirm is tapped.
    val canSubmit = normalizedName.isNotEmpty() &&
        !hasDuplicateName &&
        !invalidPrice &&
        !invalidDiscountPrice &&
        !invalidDiscountGreaterThanPrice

    // afterHidden defaults to onDismiss for cancel. The confirm path passes its own lambda
    // instead, so that path calls onConfirm rather than onDismiss.
    fun closeSheet(afterHidden: () -> Unit = onDismiss) {
        if (closing) return
        closing = true
        // Must be set before the hide starts, or confirmValueChange would reject the Hidden target
        // and the sheet would stay open.
        allowHidden = true
        scope.launch {
            sheetState.hideAndDismiss(afterHidden)
        }
    }

    // onDismissRequest does nothing and back press is disabled, so the only way to close is
    // through the two buttons.
    ModalBottomSheet(
        onDismissRequest = { },
        sheetState = sheetState,
        containerColor = Color.White,
        dragHandle = { BottomSheetDefaults.DragHandle() },
        properties = ModalBottomSheetProperties(
            shouldDismissOnBackPress = false,
        ),
    ) {
        // Fills 86% of the height and pads for the navigation bar and the keyboard, so the button
        // row stays visible while typing.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.86f)
                .navigationBarsPadding()
                .imePadding(),
        ) {
            // The title text is chosen by isNew.
            Text(
                text = if (isNew) "\u6dfb\u52a0\u65bd\u5de5\u9879\u76ee" else "\u4fee\u6539\u65bd\u5de5\u9879\u76ee\u4fe1\u606f",
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(bottom = 16.dp),
                color = Colors.color333,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
            )
            HorizontalDivider(color = Color(0xFFF1F1F1))
            // weight(1f) gives the form the remaining height and makes only this part scroll,
            // keeping the button row pinned below it.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 24.dp, vertical = 18.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // An empty name is reported before a duplicate one, and nothing is shown before
                // the first submit.
                val nameError = when {
                    !submitted -> null
                    normalizedName.isEmpty() -> "\u8bf7\u8f93\u5165\u65bd\u5de5\u9879\u76ee\u540d\u79f0"
                    hasDuplicateName -> "\u65bd\u5de5\u9879\u76ee\u540d\u79f0\u5df2\u5b58\u5728"
                    else -> null
                }
                SheetTextField(
                    label = "\u65bd\u5de5\u9879\u76ee\u540d\u79f0",
                    value = name,
                    placeholder = "\u4f8b\u5982: \u66f4\u6362\u673a\u6cb9\u53ca\u673a\u6ee4",
                    error = nameError,
                    onValueChange = { name = it },
                )
                SheetTextField(
                    label = "\u9879\u76ee\u7f16\u7801",
                    value = code,
                    placeholder = "\u5982: SG001",
                    onValueChange = { code = it },
                )
                // Both money inputs share one message. The first failing check wins, in this
                // order: price, discount, then discount greater than price.
                val priceError = when {
                    !submitted -> null
                    invalidPrice -> "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u5de5\u65f6\u8d39"
                    invalidDiscountPrice -> "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u4f18\u60e0\u540e\u5de5\u65f6\u8d39"
                    invalidDiscountGreaterThanPrice -> "\u6298\u6263\u5de5\u65f6\u8d39\u4e0d\u80fd\u5927\u4e8e\u539f\u5de5\u65f6\u8d39"
                    else -> null
                }
                SheetMoneyFields(
                    price = price,
                    discountPrice = discountPrice,
                    error = priceError,
                    onPriceChange = { price = it },
                    onDiscountPriceChange = { discountPrice = it },
                )
                SheetTextField(
                    label = "\u4f18\u60e0\u5907\u6ce8",
                    value = discountRemark,
                    placeholder = "\u4f18\u60e0\u5907\u6ce8\u4fe1\u606f",
                    onValueChange = { discountRemark = it },
                )
                SheetTextField(
                    label = "\u9879\u76ee\u5907\u6ce8",
                    value = remark,
                    placeholder = "\u5907\u6ce8\u4fe1\u606f",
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
                // Cancel uses the default afterHidden, so onDismiss is called and no draft is
                // produced.
                SheetActionButton(
                    text = "\u53d6\u6d88",
                    containerColor = Color(0xFFD1D1D1),
                    contentColor = Colors.color333,
                    onClick = { closeSheet() },
                )
                Spacer(modifier = Modifier.width(16.dp))
                // submitted is set before the check, so a blocked confirm reveals the errors.
                SheetActionButton(
                    text = "\u786e\u5b9a",
                    containerColor = Colors.colorBlue,
                    contentColor = Color.White,
                    onClick = {
                        submitted = true
                        if (canSubmit) {
                            // The draft is built from the values captured at click time. Code and
                            // remarks are saved as typed, with empty text rather than null; a
                            // blank price becomes Money(0L), and a blank discount stays null.
                            closeSheet {
                                onConfirm(
                                    QuotationConstructionDraft(
                                        key = initial.key,
                                        name = normalizedName,
                                        code = code,
                                        price = priceMoney ?: Money(0L),
                                        discountPrice = discountMoney,
                                        discountRemark = discountRemark,
                                        remark = remark,
                                    ),
                                )
                            }
                        }
                    },
                )
            }
        }
    }
}

/**
 * Labelled single-line text input. A non-null error turns the frame border red and shows the
 * message underneath. keyboardType defaults to plain text.
 */
@Composable
fun SheetTextField(
    label: String,
    value: String,
    placeholder: String,
    error: String? = null,
    keyboardType: KeyboardType = KeyboardType.Text,
    onValueChange: (String) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(7.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        SheetLabel(label)
        SheetInputFrame(error = error != null) {
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier.fillMaxSize(),
                singleLine = true,
                textStyle = TextStyle(color = Colors.color333, fontSize = 16.sp),
                keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
                decorationBox = { innerTextField ->
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.CenterStart) {
                        // The placeholder is drawn beneath the inner text field and only while the
                        // value is empty, so it disappears on the first character.
                        if (value.isEmpty()) {
                            Text(
                                text = placeholder,
                                color = SheetPlaceholder,
                                fontSize = 16.sp,
                            )
                        }
                        innerTextField()
                    }
                },
            )
        }
        SheetError(error)
    }
}

/**
 * Places the price and discounted-price inputs side by side in one bordered row split by a thin
 * divider. A single error recolours the whole border and is shown once below the row.
 */
@Composable
private fun SheetMoneyFields(
    price: String,
    discountPrice: String,
    error: String?,
    onPriceChange: (String) -> Unit,
    onDiscountPriceChange: (String) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(7.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        SheetLabel("\u5de5\u65f6\u8d39")
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(QuotationEditorInputHeight)
                .border(
                    width = 1.dp,
                    color = if (error == null) SheetBorder else Colors.red,
                    shape = RoundedCornerShape(8.dp),
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SheetMoneyInput(
                value = price,
                placeholder = "\u5de5\u65f6\u8d39",
                modifier = Modifier.weight(1f),
                onValueChange = onPriceChange,
            )
            Box(
                modifier = Modifier
                    .width(1.dp)
                    .height(38.dp)
                    .background(SheetBorder),
            )
            SheetMoneyInput(
                value = discountPrice,
                placeholder = "\u4f18\u60e0\u540e\u5de5\u65f6\u8d39",
                modifier = Modifier.weight(1f),
                onValueChange = onDiscountPriceChange,
            )
        }
        SheetError(error)
    }
}

/**
 * Money input that drops any edit not fitting the pattern. When an edit is rejected, onValueChange
 * is not called, so the field keeps its previous text.
 */
@Composable
private fun SheetMoneyInput(
    value: String,
    placeholder: String,
    modifier: Modifier,
    onValueChange: (String) -> Unit,
) {
    // At most 8 integer digits and 2 decimal places.
    val regex = Regex("""\d{0,8}(\.\d{0,2})?""")
    // Examples against the pattern: "12." and "" are accepted, "123.456" and "-5" are rejected,
    // and "." is accepted but later fails to parse, giving an invalid-price error.
    BasicTextField(
        value = value,
        onValueChange = { if (it.matches(regex)) onValueChange(it) },
        modifier = modifier
            .height(QuotationEditorInputHeight)
            .padding(horizontal = 20.dp),
        singleLine = true,
        textStyle = TextStyle(color = Colors.color333, fontSize = 16.sp),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        decorationBox = { innerTextField ->
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.CenterStart) {
                if (value.isEmpty()) {
                    Text(text = placeholder, color = SheetPlaceholder, fontSize = 16.sp)
                }
                innerTextField()
            }
        },
    )
}

/**
 * Fixed-height bordered box shared by the text fields. Its error flag switches the border to red.
 */
@Composable
private fun SheetInputFrame(
    error: Boolean,
    content: @Composable () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(QuotationEditorInputHeight)
            .border(
                width = 1.dp,
                color = if (error) Colors.red else SheetBorder,
                shape = RoundedCornerShape(8.dp),
            )
            .padding(horizontal = 20.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        content()
    }
}

@Composable
private fun SheetLabel(text: String) {
    Text(
        text = text,
        color = Colors.color666,
        fontSize = 14.sp,
    )
}

/**
 * Draws nothing for a null message, so no line is added under the field.
 */
@Composable
private fun SheetError(text: String?) {
    if (text == null) return
    Text(
        text = text,
        color = Colors.red,
        fontSize = 12.sp,
    )
}

/**
 * Fixed 142 by 54 dp button; the 27 dp corner radius is half the height, which gives fully rounded
 * ends.
 */
@Composable
fun SheetActionButton(
    text: String,
    containerColor: Color,
    contentColor: Color,
    onClick: () -> Unit,
) {
    Button(
        onClick = onClick,
        modifier = Modifier.size(142.dp, 54.dp),
        shape = RoundedCornerShape(27.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = containerColor,
            contentColor = contentColor,
        ),
    ) {
        Text(text = text, fontSize = 18.sp)
    }
}

private val SheetBorder = Color(0xFFE7E7E7)
private val SheetPlaceholder = Color(0xFFC7C7CC)
/**
 * Shared height for the text-field frame, the money row and each money input, so the rows line up.
 */
val QuotationEditorInputHeight = 52.dp

/**
 * Null or zero gives empty text, so the placeholder shows. Otherwise the hundredths are shifted
 * two places and trailing zeros are dropped; for example, Money(12350) gives "123.5", and
 * Money(10000) gives "100" because toPlainString avoids the "1E+2" form.
 */
private fun Money?.toInputText(): String {
    val money = this?.takeIf { it.value != 0L } ?: return ""
    return BigDecimal(money.value).movePointLeft(2).stripTrailingZeros().toPlainString()
}

/**
 * Trims the text, then shifts the decimal point two places right and rounds half-up to whole
 * hundredths; for example, "12.345" becomes 1234.5, which rounds to Money(1235). Parse failures
 * and values too large for a Long are thrown inside runCatching and come back as null, which the
 * sheet treats as invalid when the text is non-blank.
 */
private fun String.toMoneyOrNull(): Money? {
    val text = trim()
    if (text.isEmpty()) return null
    return runCatching {
        Money(BigDecimal(text).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact())
    }.getOrNull()
}
