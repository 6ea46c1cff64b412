/*
 * Shows a dialog for entering an extra discount on a price. The amount can be typed either as a
 * yuan amount or as a percentage of a base price, and money values are held as Long hundredths of
 * a yuan. The text field filters edits into a string state, and the mode toggle switches between
 * the two input kinds. On confirm, the string is validated, converted into hundredths against the
 * base price and checked against that base price. Only then is onConfirm called; an invalid entry
 * sets the error state shown under the field instead.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.composeUI.quotation.domain.Money

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The base price is discountPrice when given, otherwise price. Both the percent conversion and the
 * upper limit use it.
 */
@Composable
fun QuotationDiscountDialog(
    label: String,
    price: Money,
    discountPrice: Money? = null,
    initialDiscount: Money = Money.zero,
    onDismiss: () -> Unit,
    onConfirm: (Money) -> Unit,
) {
    val focusRequester = remember { FocusRequester() }
    val mode = remember { mutableStateOf(DiscountInputMode.Amount) }
    // Keyed on initialDiscount, so a new initial discount resets the text but not the mode or
    // error. A zero discount becomes "" and then "0". 1250 is shown as "12.5".
    val value = remember(initialDiscount) { mutableStateOf(initialDiscount.value.toDiscountInput().ifEmpty { "0" }) }
    val error = remember { mutableStateOf<String?>(null) }
    val basePrice = discountPrice?.value ?: price.value

    // Turning off the platform default width lets the column span the window, less its 48dp side
    // padding.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 48.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(Color(0xFFF9F8FF)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = "设置${label}优惠",
                modifier = Modifier.padding(top = 24.dp),
                color = Color.Black,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
            )
            // The original price appears only when discountPrice is present and not equal to
            // price.
            Text(
                text = if (discountPrice != null && discountPrice != price) {
                    "在当前折后价${discountPrice.value.toYuanText()}元(原价${price.value.toYuanText()}元)基础上\n设置额外优惠"
                } else {
                    "在当前价${price.value.toYuanText()}元基础上设置额外优惠"
                },
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
                color = Color.Black,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 19.sp,
                textAlign = TextAlign.Center,
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 28.dp, vertical = 14.dp)
                    .height(48.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .border(1.dp, Color(0xFFCCCCCC), RoundedCornerShape(8.dp)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // This box only shows a minus sign to mark the entry as a reduction. It has no
                // click handler.
                Box(
                    modifier = Modifier
                        .width(44.dp)
                        .height(48.dp)
                        .background(Color(0xFFE2E2E2)),
                    contentAlignment = Alignment.Center,
                ) {
                    Text("-", color = Color.Black, fontSize = 21.sp, fontWeight = FontWeight.Bold)
                }
                // A rejected edit leaves the previous text in place rather than truncating it. For
                // example, typing a third decimal in "12.34" keeps "12.34".
                BasicTextField(
                    value = value.value,
                    onValueChange = { input ->
                        // Accept only up to 8 integer digits and 2 decimal places
                        val clean = input.filter { it.isDigit() || it == '.' }
                        if (clean.matches(Regex("\\d{0,8}(\\.\\d{0,2})?"))) {
                            value.value = clean
                            error.value = null
                        }
                    },
                    modifier = Modifier.weight(1f).focusRequester(focusRequester),
                    textStyle = TextStyle(
                        color = Color.Black,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.ExtraBold,
                        textAlign = TextAlign.Center,
                    ),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    singleLine = true,
                )
                // The clear icon appears only while there is text. Clearing sets "" and leaves any
                // current error visible.
                if (value.value.isNotEmpty()) {
                    Icon(
                        Icons.Default.Close,
                        contentDescription = "清空",
                        modifier = Modifier.size(20.dp).clickable { value.value = "" },
                        tint = Color(0xFFB8BAC0),
                    )
                }
                Spacer(Modifier.width(10.dp))
                // Toggling the mode resets the input to "0", because an amount and a percentage
                // are not interchangeable.
                Box(
                    modifier = Modifier
                        .width(44.dp)
                        .height(48.dp)
                        .background(Color(0xFFE2E2E2))
                        .clickable {
                            mode.value = if (mode.value == DiscountInputMode.Amount) {
                                DiscountInputMode.Percent
                            } else {
                                DiscountInputMode.Amount
                            }
                            value.value = "0"
                            error.value = null
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        if (mode.value == DiscountInputMode.Amount) "¥" else "%",
                        color = Color.Black,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }
            }

            if (error.value != null) {
                Text(
                    text = error.value.orEmpty(),
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 10.dp),
                    color = Colors.red,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                )
            }

            HorizontalDivider(color = Color(0xFFD9D9DD))
            Row(
                modifier = Modifier.fillMaxWidth().height(58.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Confirm does not dismiss the dialog itself. Closing after onConfirm is left to
                // the caller.
                DiscountDialogAction("取消", modifier = Modifier.weight(1f)) { onDismiss() }
                Box(modifier = Modifier.width(1.dp).height(58.dp).background(Color(0xFFD9D9DD)))
                DiscountDialogAction("确认", modifier = Modifier.weight(1f)) {
                    confirm(basePrice, onConfirm, value, mode, error)
                }
            }
        }

        // Placed inside the dialog content, so it runs after the first composition, once the text
        // field has attached the requester. The Unit key means it does not run again on
        // recomposition.
        LaunchedEffect(Unit) { focusRequester.requestFocus() }
    }
}

@Composable
private fun DiscountDialogAction(text: String, modifier: Modifier, onClick: () -> Unit) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(58.dp)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(text, color = Colors.colorBlue, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * The same checks run for both modes, and errors are written into the shared error state. The
 * function returns without calling onConfirm whenever that state is set.
 */
private fun confirm(
    basePrice: Long,
    onConfirm: (Money) -> Unit,
    value: MutableState<String>,
    mode: MutableState<DiscountInputMode>,
    error: MutableState<String?>,
) {
    // Returns null for "" or ".", which then produce the format error.
    val input = value.value.toBigDecimalOrNull()
    error.value = when {
        input == null || input.scale() > 2 || input.signum() < 0 -> "请输入正确的优惠金额"
        mode.value == DiscountInputMode.Percent && input > BigDecimal(100) -> "优惠率不能超过100%"
        else -> null
    }
    // The input null check repeats the first error branch so that the compiler treats input as
    // non-null below.
    if (error.value != null || input == null) return
    val amount = when (mode.value) {
        DiscountInputMode.Amount -> input.fromYuan()
        // The percentage applies to basePrice in hundredths, rounded half up to a whole hundredth.
        // For example, basePrice 9999 at 15% gives 1499.85, which rounds to 1500.
        DiscountInputMode.Percent -> BigDecimal(basePrice)
            .multiply(input)
            .divide(BigDecimal(100), 0, RoundingMode.HALF_UP)
            .longValueExact()
    }
    // In percent mode, 100% yields exactly basePrice, so this limit mainly catches amount entries.
    // With basePrice 5000, an entry of "60" becomes 6000 and is rejected.
    if (amount > basePrice) {
        error.value = "优惠金额不能超过${basePrice.toYuanText()}元"
        return
    }
    onConfirm(Money(amount))
}

private fun Long.toDiscountInput(): String {
    // Zero maps to "" so that the caller can substitute its own default. stripTrailingZeros turns
    // 1000 into 1E+1, and toPlainString renders that as "10".
    return if (this == 0L) "" else BigDecimal(this).movePointLeft(2).stripTrailingZeros().toPlainString()
}

/**
 * Unlike toDiscountInput, zero renders as "0". For example, 1999 renders as "19.99".
 */
private fun Long.toYuanText(): String =
    BigDecimal(this).movePointLeft(2).stripTrailingZeros().toPlainString()

/**
 * Entries carry at most two decimals, so the rounding has no effect on them. "12.5" becomes 1250,
 * and the eight-digit limit keeps the result well within Long range.
 */
private fun BigDecimal.fromYuan(): Long = movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact()
