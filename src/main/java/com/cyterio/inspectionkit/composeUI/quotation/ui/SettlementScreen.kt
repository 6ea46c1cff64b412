/*
 * Renders a settlement form as a scrollable list of priced items grouped by subject, with a bottom
 * bar showing the total and actions to view the quotation or print. SettlementScreen picks one of
 * three bodies from SettlementUiState: a spinner while loading, an error with retry when no form
 * is present, or SettlementContent once a form exists. SettlementContent sorts and groups the
 * form's items once per form, then emits a header item plus one row per entry for each group. Each
 * amount on screen goes through formatCents.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.composeUI.quotation.presentation.SettlementUiState
import com.cyterio.inspectionkit.model.SettlementForm
import com.cyterio.inspectionkit.model.SettlementItem

import java.util.Locale

/**
 * Also fills the group headers so they blend with the page behind the white item rows.
 */
internal val SettlementPageBackground = Color(0xFFF4F4F4)
/**
 * Used for both the load-error text and the total amount.
 */
internal val SettlementDanger = Color(0xFFE94B45)

/**
 * Stateless: every event leaves through the four callbacks, and what is drawn depends only on
 * state.
 */
@Composable
fun SettlementScreen(
    state: SettlementUiState,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onOpenQuotation: () -> Unit,
    onPrintSettlement: () -> Unit,
) {
    MaterialTheme {
        Scaffold(
            containerColor = SettlementPageBackground,
            topBar = { SettlementScreenTopBar(onBack = onBack) },
            bottomBar = {
                state.form?.let { form ->
                    SettlementBottomBar(form = form, onViewQuotation = onOpenQuotation, onPrint = onPrintSettlement)
                }
            },
        ) { innerPadding ->
            Box(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
                // Branch order matters: loading is checked first, so the spinner shows even if a
                // form is still in state. The bottom bar above still appears whenever form is
                // non-null.
                when {
                    state.loading -> {
                        CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                    }
                    state.form == null -> {
                        Column(
                            modifier = Modifier.align(Alignment.Center).padding(24.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // Reached only when not loading and no form exists.
                            ErrContent(state.errorMessage)
                            SettlementButton(onClick = onRetry) {
                                ReloadLabel()
                            }
                        }
                    }
                    else -> SettlementContent(state.form)
                }
            }
        }
    }
}

@Composable
private fun SettlementContent(form: SettlementForm, modifier: Modifier = Modifier) {
    // Keyed on form, so sorting and grouping rerun only when a different form arrives, not on
    // every recomposition.
    val groups = remember(form) {
        // Items are sorted by groupSortOrder and then sortOrder before grouping. groupBy keeps
        // first-appearance order, so groups follow their lowest-sorted item and rows keep the sort
        // inside each group. Null and empty subject names fall into one group. Example: two items
        // under subject X with subTotal 1000 and 500 form one group with subtotal 1500, shown as
        // ￥15.00.
        form.items
            .orEmpty()
            .sortedWith(compareBy<SettlementItem> { it.groupSortOrder }.thenBy { it.sortOrder })
            .groupBy { it.subjectName.orEmpty() }
            .map { (name, items) -> SettlementGroup(name, items, items.sumOf { it.subTotal }) }
    }

    LazyColumn(modifier = modifier.fillMaxSize()) {
        // Each group adds one header item followed by its rows, so headers scroll away with their
        // rows.
        groups.forEachIndexed { groupIndex, group ->
            item(key = "header:$groupIndex:${group.name}") {
                Column(modifier = Modifier.fillMaxWidth().background(SettlementPageBackground)) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(text = group.name, fontWeight = FontWeight.Bold, fontSize = 14.sp)
                        Spacer(modifier = Modifier.weight(1f))
                        // The subtotal is the sum of the items' subTotal, not recomputed from the
                        // unit price and quantity shown in the rows.
                        Text(text = "￥${formatCents(group.subtotal)}", fontWeight = FontWeight.Bold, fontSize = 14.sp)
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Weights 5, 1.5, 1.8 and 0.7 match those in SettlementItemRow, so header
                        // labels line up with row cells. The first label includes the group's item
                        // count.
                        Text(text = "项目(${group.items.size})", modifier = Modifier.weight(5f), color = Color.Gray, fontSize = 10.sp, fontWeight = FontWeight.Bold, maxLines = 1)
                        Text(text = "分类", modifier = Modifier.weight(1.5f), color = Color.Gray, fontSize = 10.sp, fontWeight = FontWeight.Bold, maxLines = 1)
                        Text(text = "单价", modifier = Modifier.weight(1.8f), color = Color.Gray, fontSize = 10.sp, fontWeight = FontWeight.Bold, maxLines = 1)
                        Text(text = "数量", modifier = Modifier.weight(0.7f), color = Color.Gray, fontSize = 10.sp, fontWeight = FontWeight.Bold, maxLines = 1)
                    }
                }
            }

            // Keys join group index, position, type and name. The position keeps keys distinct
            // when two rows share type and name, and the group index does so across groups.
            itemsIndexed(
                items = group.items,
                key = { index, item -> "${groupIndex}:${index}:${item.type}:${item.name}" },
            ) { _, item ->
                Column {
                    SettlementItemRow(item)
                }
            }
        }
    }
}

@Composable
internal fun SettlementItemRow(item: SettlementItem) {
    // A thin divider precedes every row, including the first one under a header.
    HorizontalDivider(thickness = 0.5.dp, color = Color(0xFFE5E5E5))
    Row(
        modifier = Modifier.fillMaxWidth().background(Color.White).padding(horizontal = 15.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = item.name.orEmpty(), modifier = Modifier.weight(5f), fontSize = 14.sp, maxLines = 2)
        // A null type or any value other than the two known ones gets the catch-all label.
        Text(text = itemTypeLabel(item.type), modifier = Modifier.weight(1.5f), fontSize = 14.sp)
        // Shows discountPrice when set, otherwise price. For example, price 2500 with
        // discountPrice 1999 prints 19.99.
        Text(text = formatCents(item.discountPrice ?: item.price), modifier = Modifier.weight(1.8f), fontSize = 14.sp)
        // Construction items leave the quantity cell blank.
        Text(
            text = if (item.type == "construction") "" else item.qty.toString(),
            modifier = Modifier.weight(0.7f),
            fontSize = 14.sp,
        )
    }
}

@Composable
internal fun SettlementBottomBar(
    form: SettlementForm,
    onViewQuotation: () -> Unit,
    onPrint: () -> Unit,
) {
    // navigationBarsPadding keeps the content above the system navigation bar. The fixed padding
    // after it adds on top of that inset.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .navigationBarsPadding()
            .padding(horizontal = 15.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.Bottom) {
                Text(text = "合计: ", fontSize = 12.sp)
                // computedTotalFee is shown as given. This code does not check it against the two
                // fees listed beneath it.
                Text(
                    text = "￥${formatCents(form.computedTotalFee)}",
                    color = SettlementDanger,
                    fontSize = 23.sp,
                    fontWeight = FontWeight.Black,
                )
            }
            Text(
                text = "工时费: ￥${formatCents(form.totalManHourCostFee)}, 配件费: ￥${formatCents(form.totalMaterialFee)}",
                color = Color(0xFF777777),
                fontSize = 10.sp,
            )
        }
        TextButton(onClick = onViewQuotation) {
            ViewQuotationLabel()
        }
        Spacer(modifier = Modifier.width(4.dp))
        // Print is the filled button and the quotation action a text button; both only forward the
        // click to their callback.
        Button(
            onClick = onPrint,
            colors = ButtonDefaults.buttonColors(containerColor = Colors.colorBlue),
            contentPadding = PaddingValues(horizontal = 14.dp),
        ) {
            PrintLabel()
        }
    }
}

/**
 * Matching is exact and case-sensitive.
 */
private fun itemTypeLabel(type: String?): String = when (type) {
    "construction" -> "施工"
    "material" -> "配件"
    else -> "其他"
}

// Amounts are kept in cents; shown as yuan with two decimals.
internal fun formatCents(value: Number): String =
    String.format(Locale.CHINA, "%.2f", value.toDouble() / 100.0)

// The screen's small pieces: its top bar, the load-error text and the labels of its buttons.
@Composable
private fun SettlementScreenTopBar(onBack: () -> Unit) = SettlementTopBarContent(onBack)()

@Composable
private fun ErrContent(message: String?) {
    // Falls back to a fixed load-failure text when message is null.
    Text(text = message ?: "维修结算单加载失败", color = SettlementDanger, fontSize = 14.sp)
}

/**
 * Uses the same blue container as the print button in the bottom bar.
 */
@Composable
private fun SettlementButton(onClick: () -> Unit, content: @Composable RowScope.() -> Unit) {
    Button(onClick = onClick, colors = ButtonDefaults.buttonColors(containerColor = Colors.colorBlue), content = content)
}

@Composable
private fun ReloadLabel() = Text(text = "重新加载")

@Composable
private fun ViewQuotationLabel() = Text(text = "报价单", color = Color.Black, fontSize = 15.sp)

@Composable
private fun PrintLabel() = Text(text = "打印结算单", fontSize = 16.sp, fontWeight = FontWeight.Bold)
