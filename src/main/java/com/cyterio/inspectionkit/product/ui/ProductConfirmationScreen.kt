/*
 * Shows a full-screen, one-product-at-a-time review of a list of recommended products, where the
 * user adopts or rejects each product, sets a quantity and a closer member, and picks how the
 * product's procedures apply. ProductConfirmationScreen keeps an editable copy of the items and
 * per-product form state, and sends each decision through onSubmit. Only when that callback
 * reports success does it write the new status back into its copy and call onSubmitted. The parent
 * owns currentIndex and moves it through onIndexChange. The private composables draw the header,
 * product card and procedure list from the state passed down to them.
 */
package com.cyterio.inspectionkit.product.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.cyterio.inspectionkit.composeUI.servicecatalog.ui.MemberPickerSheet
import com.cyterio.inspectionkit.product.domain.ProcedureApplyMode
import com.cyterio.inspectionkit.product.domain.ProductMember
import com.cyterio.inspectionkit.utils.UserCache

@Composable
fun ProductConfirmationScreen(
    initialItems: List<ProductConfirmationEditorItem>,
    currentIndex: Int,
    jobName: String,
    isEdit: Boolean,
    defaultCloser: ProductMember?,
    onOpenDetail: (String) -> Unit,
    onDismiss: () -> Unit,
    onSubmit: (ProductConfirmationSubmit, (Result<Unit>) -> Unit) -> Unit,
    onIndexChange: (Int) -> Unit,
    onSubmitted: (Int) -> Unit,
    onChangePersistedCloser: (ProductManifestUiItem, ProductMember, (Result<Unit>) -> Unit) -> Unit
) {
    // The working copy is rebuilt only when a new initialItems list arrives, so successful
    // submissions stay visible while the user pages between items.
    val editableItems = remember(initialItems) { mutableStateListOf(*initialItems.toTypedArray()) }
    var submitting by remember { mutableStateOf(false) }
    // Clamps an out-of-range index from the parent, e.g. currentIndex 5 with 3 items gives 2. It
    // needs at least one item: with an empty list the range is 0..-1, and coerceIn throws.
    val safeIndex = currentIndex.coerceIn(0, editableItems.lastIndex)
    val item = editableItems[safeIndex]
    // Keyed on the product key, so paging to another product resets the quantity text and the mode
    // to that item's values. Unsaved edits on the previous product are dropped.
    var quantityText by remember(item.product.key) { mutableStateOf(item.quantity.toString()) }
    var mode by remember(item.product.key) { mutableStateOf(item.applyMode) }
    // Also keyed on the stored closer, so when the persisted closer changes after a successful
    // submit, the selection re-syncs. It falls back to defaultCloser only when the product has no
    // closer.
    var selectedCloser by remember(item.product.key, item.product.closer) {
        mutableStateOf(item.product.closer ?: defaultCloser)
    }
    var showCloserPicker by remember { mutableStateOf(false) }

    // Sends one adopt or reject decision. The submitting flag blocks a second call until the
    // callback for the first has run.
    fun submitConfirmation(adopted: Boolean) {
        if (submitting) return
        // Blank, zero or unparsable text becomes a quantity of at least 1. For example, "" gives
        // 1, "0" gives 1, and a value too large for an Int fails toIntOrNull and also gives 1.
        val quantity = quantityText.toIntOrNull()?.coerceAtLeast(1) ?: 1
        submitting = true
        val submit = ProductConfirmationSubmit(
            safeIndex,
            adopted,
            quantity,
            mode,
            selectedCloser.takeIf { adopted }
        )
        // The result callback clears submitting on success and on failure. The list is updated
        // only on success, so a failed call leaves the item as it was.
        onSubmit(submit) { result ->
            submitting = false
            if (result.isSuccess) {
                // Writes the outcome into the item captured when submit ran. A rejection keeps the
                // product's previous closer instead of clearing it.
                editableItems[safeIndex] = item.copy(
                    product = item.product.copy(
                        quantity = quantity,
                        adoptionStatus = if (adopted) {
                            ProductAdoptionStatus.ADOPTED
                        } else {
                            ProductAdoptionStatus.REJECTED
                        },
                        applyMode = mode,
                        closer = selectedCloser.takeIf { adopted } ?: item.product.closer
                    ),
                    quantity = quantity,
                    applyMode = mode
                )
                // Called after the list update, so the parent sees the item as already reviewed.
                onSubmitted(safeIndex)
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF7F7F7))
            .padding(15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val total = editableItems.size
        // The next arrow is offered only once the current item is no longer pending, which forces
        // items to be reviewed in order.
        val isReviewed = item.product.adoptionStatus != ProductAdoptionStatus.PENDING
        ConfirmationHeader(
            index = safeIndex,
            count = total,
            isEdit = isEdit,
            canNext = isReviewed,
            onPrevious = { if (safeIndex > 0) onIndexChange(safeIndex - 1) },
            onNext = { if (safeIndex < editableItems.lastIndex) onIndexChange(safeIndex + 1) },
            onDone = onDismiss
        )
        Text(
            text = "您正在施工$jobName，继续施工前，请确认是否使用以下产品。当推荐的产品被确认用于施工时，施工技师将会获得相应的施工奖励！",
            modifier = Modifier.padding(top = 5.dp, bottom = 12.dp),
            color = Color(0xFF777777),
            fontSize = 13.sp,
            lineHeight = 20.sp
        )
        // The weight makes the scrollable middle take the leftover height, which keeps the action
        // row pinned at the bottom.
        Column(
            modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            ConfirmationProductCard(item = item, onOpenDetail = onOpenDetail)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("成交人:", fontSize = 16.sp, fontWeight = FontWeight.Medium)
                Spacer(Modifier.width(10.dp))
                Text(
                    selectedCloser?.name ?: "未指定",
                    modifier = Modifier
                        .clip(RoundedCornerShape(18.dp))
                        .background(Color.White)
                        .border(1.dp, Color(0xFF2472D8), RoundedCornerShape(18.dp))
                        .clickable { showCloserPicker = true }
                        .padding(horizontal = 14.dp, vertical = 6.dp),
                    color = Color(0xFF2472D8),
                    fontSize = 14.sp
                )
                Text(
                    "修改",
                    modifier = Modifier.clickable { showCloserPicker = true }.padding(8.dp),
                    color = Color(0xFF2472D8),
                    fontSize = 13.sp
                )
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("使用数量:", fontSize = 16.sp, fontWeight = FontWeight.Medium)
                BasicTextField(
                    value = quantityText,
                    onValueChange = { value ->
                        if (value.all(Char::isDigit)) quantityText = value
                    },
                    modifier = Modifier
                        .width(62.dp)
                        .height(32.dp)
                        .border(1.dp, Color(0xFF888888), RoundedCornerShape(5.dp))
                        .padding(6.dp),
                    textStyle = TextStyle(
                        color = Color.Black,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center
                    ),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true
                )
                Text("（请根据实际施工情况填写）", color = Color(0xFF999999), fontSize = 11.sp)
            }
            // The mode chosen here is held in this screen's state and goes out only with the next
            // submission.
            ProcedureSection(item, mode, { mode = it })
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The separate reject action is shown only while the product is still pending. A
            // reviewed product offers just the toggle button.
            if (item.product.adoptionStatus == ProductAdoptionStatus.PENDING) {
                Button(
                    onClick = { submitConfirmation(false) },
                    modifier = Modifier.weight(1f).height(52.dp),
                    enabled = !submitting,
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF999999))
                ) { }
            }
            Button(
                onClick = { submitConfirmation(item.product.adoptionStatus != ProductAdoptionStatus.ADOPTED) },
                modifier = Modifier.weight(2f).height(52.dp),
                enabled = !submitting,
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (item.product.adoptionStatus == ProductAdoptionStatus.ADOPTED) {
                        Color(0xFFE64B4B)
                    } else {
                        Color(0xFF2873DF)
                    }
                )
            ) {
                // While a submission is in flight, the label is replaced by a spinner and both
                // buttons are disabled.
                if (submitting) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = Color.White
                    )
                } else {
                    Text(
                        if (item.product.adoptionStatus == ProductAdoptionStatus.ADOPTED) {
                            "取消使用该产品"
                        } else {
                            "确认使用该产品"
                        },
                        fontSize = 17.sp
                    )
                }
            }
        }
    }

    if (showCloserPicker) {
        // Read once each time the sheet opens, because this remember leaves composition when the
        // sheet closes. Any exception while reading the cache gives an empty member list.
        val members = remember {
            runCatching { UserCache.cache.members.toList() }.getOrDefault(emptyList())
        }
        MemberPickerSheet(
            members = members,
            loading = false,
            error = null,
            title = "选择成交人",
            memberFilter = { true },
            onRetry = {},
            onDismiss = { showCloserPicker = false },
            onMemberClick = { user ->
                val closer = ProductMember(
                    user.userId,
                    user.name ?: user.username.orEmpty(),
                    if (user.isSever()) "sa" else "tech"
                )
                val oldCloser = selectedCloser
                selectedCloser = closer
                showCloserPicker = false
                if (item.product.adoptionStatus == ProductAdoptionStatus.ADOPTED) {
                    // Restore the previous closer if persisting the change fails
                    onChangePersistedCloser(
                        item.product,
                        closer
                    ) { result -> if (result.isFailure) selectedCloser = oldCloser }
                }
            }
        )
    }
}

/**
 * Draws the title row with paging controls. The previous arrow appears only after the first item,
 * the counter only when there is more than one item, and the next arrow only when there is a later
 * item and canNext is true. The done action appears only in edit mode.
 */
@Composable
private fun ConfirmationHeader(
    index: Int,
    count: Int,
    isEdit: Boolean,
    canNext: Boolean,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    onDone: () -> Unit
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.width(8.dp).height(28.dp).background(Color(0xFF2873DF)))
        Text(
            "产品确认",
            modifier = Modifier.padding(start = 8.dp).weight(1f),
            fontSize = 27.sp,
            fontWeight = FontWeight.Medium
        )
        if (index > 0) IconButton(onClick = onPrevious) { }
        if (count > 1) Text("${index + 1}/$count", fontSize = 25.sp)
        if (index < count - 1 && canNext) IconButton(onClick = onNext) { }
        if (isEdit) Text(
            "完成",
            modifier = Modifier.clickable(onClick = onDone).padding(8.dp),
            color = Color(0xFF2873DF)
        )
    }
}

/**
 * Shows the product cover cropped to a fixed 250dp card, with a translucent bottom panel holding
 * the name, a detail link that passes productId to onOpenDetail, and a subtitle of up to two
 * lines. A null title shows as empty text.
 */
@Composable
private fun ConfirmationProductCard(
    item: ProductConfirmationEditorItem,
    onOpenDetail: (String) -> Unit
) {
    val product = item.product
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(250.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Color.Black)
    ) {
        AsyncImage(
            model = product.coverUrl,
            contentDescription = product.name,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(Color.Black.copy(alpha = 0.72f))
                .padding(12.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    product.name,
                    modifier = Modifier.weight(1f),
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Text(
                    "查看详情 >",
                    modifier = Modifier.clickable { onOpenDetail(product.productId) },
                    color = Color(0xFF438BFA)
                )
            }
            Text(
                product.title.orEmpty(),
                modifier = Modifier.padding(top = 6.dp),
                color = Color.White.copy(alpha = 0.65f),
                fontSize = 13.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * Lists the product's recommended procedures under a header that holds a dropdown for the apply
 * mode. A missing detail or a null procedure list is treated as empty and shows the placeholder
 * message.
 */
@Composable
private fun ProcedureSection(
    item: ProductConfirmationEditorItem,
    mode: ProcedureApplyMode,
    onModeChange: (ProcedureApplyMode) -> Unit
) {
    val procedures = item.detail?.constructionProcedures.orEmpty()
    // Whether the menu is open is local UI state. The chosen mode itself is held by the caller and
    // changed through onModeChange.
    var expanded by remember { mutableStateOf(false) }
    Column {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Default.Build, null, modifier = Modifier.size(20.dp))
            Text(
                "推荐施工工序",
                modifier = Modifier.padding(start = 6.dp).weight(1f),
                fontSize = 19.sp
            )
            Box {
                Text(
                    "工序应用方式: ${mode.displayName()} ▼",
                    modifier = Modifier.clickable { expanded = true }.padding(6.dp),
                    color = Color(0xFF777777),
                    fontSize = 13.sp
                )
                DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                    // Offers every enum entry, so a new ProcedureApplyMode shows up in the menu
                    // automatically.
                    ProcedureApplyMode.entries.forEach { entry ->
                        DropdownMenuItem(
                            text = { Text(entry.displayName()) },
                            onClick = { onModeChange(entry); expanded = false }
                        )
                    }
                }
            }
        }
        HorizontalDivider(Modifier.padding(top = 6.dp), 1.dp, Color(0xFFE0E0E0))
        if (procedures.isEmpty()) {
            Text(
                "ⓘ 该产品尚未设置相关推荐工序",
                modifier = Modifier.fillMaxWidth().padding(vertical = 70.dp),
                color = Color(0xFF999999),
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        } else {
            // Numbers the procedures from 1 in list order. For example, the first procedure is
            // shown as "1. " followed by its name.
            procedures.forEachIndexed { index, procedure ->
                Text(
                    "${index + 1}. ${procedure.name}",
                    modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp),
                    fontSize = 15.sp
                )
            }
        }
    }
}

/**
 * The when has no else branch, so adding a ProcedureApplyMode entry will not compile until it is
 * given a label here.
 */
internal fun ProcedureApplyMode.displayName(): String = when (this) {
    ProcedureApplyMode.MERGE -> "合并默认工序"
    ProcedureApplyMode.REPLACE -> "替换默认工序"
    ProcedureApplyMode.IGNORE -> "不使用该工序"
}
