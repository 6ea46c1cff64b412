/*
 * Shows a modal bottom sheet for editing an item's unresolved reason, a remark and, optionally,
 * customer signature details on a copy of an UnsolvedPayload. The main composable copies the
 * payload's fields into local Compose state once, edits that state through the private helpers
 * below, and builds a new payload from it only when the bottom button is pressed. A signature is
 * captured by starting CustomerSignedActivity and reading back the URL it returns. The sheet never
 * closes itself: closing is left to onDismissRequest and to whatever the caller does in onSave.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.cyterio.inspectionkit.activity.CustomerSignedActivity
import com.cyterio.inspectionkit.composeUI.DialogNavigationBarEffect
import com.cyterio.inspectionkit.composeUI.NoPaddingOutlinedTextField
import com.cyterio.inspectionkit.model.UnsolvedPayload
import kotlinx.coroutines.delay

/**
 * Shared by the title bar, the selected reason, links, the focused border and the save bar, so one
 * change here recolours all of them together.
 */
private val SheetBlue = Color(0xFF2F73DF)
/**
 * Fill colour for the picker boxes and text areas, and also their unfocused border colour, which
 * is why those borders show only on focus.
 */
private val FieldBackground = Color(0xFFF5F5F5)
private val PlaceholderColor = Color(0xFFD6D6D6)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LegacyInfoBottomSheet(
    payload: UnsolvedPayload,
    taskNo: String? = null,
    reasons: List<String> = emptyList(),
    requiresCustomerSign: Boolean = false,
    onDismissRequest: () -> Unit = {},
    onSave: (UnsolvedPayload) -> Unit = {}
) {
    // An empty reasons list falls back to four built-in reasons, so the first() call on the next
    // line always has an element to read.
    val normalizedReasons = reasons.ifEmpty { listOf("零件缺货", "客户拒绝维修", "未查明确切原因", "其他") }
    // remember has no keys, so all of this state is read from the payload once, when the sheet
    // enters composition; a new payload passed in later does not reset it. A stored reason that is
    // missing from the list is kept and saved as is, but no row is highlighted for it.
    var selectedReason by remember { mutableStateOf(payload.unsolvedReason ?: normalizedReasons.first()) }
    var remark by remember { mutableStateOf(payload.remark.orEmpty()) }
    var signatureUrl by remember { mutableStateOf(payload.customerSignatureImgUrl) }
    // Signature-unavailable mode starts on only when the payload already holds a non-blank
    // unavailable reason; a blank one counts as off.
    var signatureUnavailable by remember { mutableStateOf(!payload.customerSignatureUnavailableReason.isNullOrBlank()) }
    // Uses the stored reason as is, even if it is blank, and otherwise a default text, so the
    // reason field is never empty when the user first switches modes.
    var signatureUnavailableReason by remember { mutableStateOf(payload.customerSignatureUnavailableReason ?: "客户未在店内") }
    var signatureUnavailableRemark by remember { mutableStateOf(payload.customerSignatureUnavailableRemark.orEmpty()) }
    val context = LocalContext.current

    val signatureLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == android.app.Activity.RESULT_OK) {
            // Only a RESULT_OK result carrying a "signatureUrl" extra changes anything. A
            // cancelled capture or a missing extra leaves the previous URL and mode untouched.
            result.data?.getStringExtra("signatureUrl")?.let { url ->
                signatureUrl = url
                // A fresh signature switches the sheet back to signature mode, so the new image is
                // the one that gets saved.
                signatureUnavailable = false
            }
        }
    }

    fun openSignature() {
        // Each call starts a new capture. A returned URL replaces the current one, which is how
        // "re-sign" works.
        signatureLauncher.launch(CustomerSignedActivity.createIntent(taskNo, 3, context))
    }

    // Skipping the partial state lets the sheet show only as hidden or fully expanded.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The Unit key runs this once per entry into composition: after a 100 ms wait the sheet is
    // asked to open fully.
    LaunchedEffect(Unit) {
        delay(100)
        sheetState.expand()
    }

    // No drag handle and zero content insets. The bottom bar handles the navigation bar with its
    // own padding instead.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        containerColor = Color.White,
        dragHandle = {},
        contentWindowInsets = { WindowInsets(0, 0, 0, 0) }
    ) {
        // Applies the sheet's blue to the navigation bar while the sheet is shown; the false
        // argument is passed through unchanged.
        DialogNavigationBarEffect(SheetBlue, false)
        // The sheet takes 82% of the available height. imePadding shrinks that area when the
        // keyboard opens, so the text fields and the bottom bar stay above it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.82f)
                .imePadding()
        ) {
            // The 76 dp bottom padding leaves scroll room so the last fields can move above the
            // save bar, which is drawn on top of this column's bottom edge.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 20.dp)
                    .padding(bottom = 76.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = buildAnnotatedString {
                        append("设置")
                        withStyle(SpanStyle(color = Color.Black.copy(alpha = 0.6f))) {
                            // Only the item name is dimmed (60% alpha black) and wrapped in
                            // quotes; the text around it stays solid black.
                            append("\"${payload.name}\"")
                        }
                        append("遗留信息")
                    },
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = Color.Black,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
                SectionLabel("未解决或遗留原因:")
                PickerContainer {
                    Column {
                        // Rows are a single-choice list compared by string equality. A tap sets
                        // selectedReason, and recomposition moves the blue highlight to that row.
                        normalizedReasons.forEach { reason ->
                            Text(
                                text = reason,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable { selectedReason = reason }
                                    .padding(horizontal = 12.dp, vertical = 10.dp),
                                color = if (reason == selectedReason) SheetBlue else Color.Black,
                                fontSize = 15.sp
                            )
                        }
                    }
                }
                SectionLabel("其他备注:")
                EulerTextArea(remark, { remark = it }, "相关备注信息", 100.dp)

                // When this is false the signature section is hidden, but its state is still
                // written on save. A payload that arrived with an unavailable reason therefore
                // still saves that reason and a null image URL.
                if (requiresCustomerSign) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        SectionLabel("客户签字确认:")
                        Text(
                            text = if (signatureUnavailable) "改为签字" else "客户签字不可用",
                            modifier = Modifier.clickable {
                                // Switching modes keeps both the URL and the unavailable texts in
                                // state, so switching back restores what was entered. Only the
                                // mode active at save time is written.
                                signatureUnavailable = !signatureUnavailable
                            },
                            color = SheetBlue,
                            fontSize = 12.sp
                        )
                    }

                    if (!signatureUnavailable) {
                        // A null or blank URL shows the empty dashed box; otherwise a preview of
                        // the image is shown with a re-sign link.
                        if (signatureUrl.isNullOrBlank()) {
                            DashedSignatureBox(onClick = ::openSignature)
                        } else {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(FieldBackground, RoundedCornerShape(8.dp))
                                    .padding(8.dp),
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                AsyncImage(
                                    model = signatureUrl,
                                    contentDescription = "客户签字",
                                    modifier = Modifier.size(width = 120.dp, height = 60.dp),
                                    contentScale = ContentScale.Fit
                                )
                                Text(
                                    text = "重新签字",
                                    modifier = Modifier.clickable(onClick = ::openSignature),
                                    color = SheetBlue,
                                    fontSize = 12.sp
                                )
                            }
                        }
                    } else {
                        SectionLabel("签字不可用原因:", 13)
                        PickerContainer {
                            // Unlike the reason picker above, this is free text and is not limited
                            // to a list.
                            BasicTextField(
                                value = signatureUnavailableReason,
                                onValueChange = { signatureUnavailableReason = it },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 12.dp, vertical = 10.dp),
                                textStyle = TextStyle(fontSize = 15.sp)
                            )
                        }
                        EulerTextArea(signatureUnavailableRemark, { signatureUnavailableRemark = it }, "备注 (可选)", 70.dp)
                    }
                }

                Spacer(Modifier.height(8.dp))
            }

            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(SheetBlue)
                    .navigationBarsPadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Builds a copy of the payload in which the signature fields exclude each other.
                // In unavailable mode the image URL is null; otherwise both unavailable fields are
                // null. For example, with a URL "u" in signature mode the result is url = "u",
                // reason = null, remark = null.
                Button(
                    onClick = {
                        onSave(
                            payload.copy(
                                unsolvedReason = selectedReason,
                                remark = remark,
                                customerSignatureImgUrl = if (signatureUnavailable) null else signatureUrl,
                                customerSignatureUnavailableReason = if (signatureUnavailable) signatureUnavailableReason else null,
                                customerSignatureUnavailableRemark = if (signatureUnavailable) signatureUnavailableRemark else null
                            )
                        )
                    },
                    modifier = Modifier.fillMaxWidth().height(44.dp),
                    shape = RoundedCornerShape(0.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = SheetBlue),
                    contentPadding = PaddingValues(0.dp)
                ) {

                }
            }
        }
    }
}

/**
 * The font size is given as an Int and converted to sp, so callers pass plain numbers such as 13.
 */
@Composable
private fun SectionLabel(text: String, fontSize: Int = 14) {
    Text(text = text, color = Color.Black, fontSize = fontSize.sp, fontWeight = FontWeight.Medium)
}

/**
 * Gives each child a full-width rounded field background and leaves its padding to the child.
 */
@Composable
private fun PickerContainer(content: @Composable () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(FieldBackground, RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        content()
    }
}

/**
 * Multi-line field with a fixed height; text beyond that height scrolls inside the field instead
 * of growing the sheet. Its border matches the fill colour until focus turns it blue.
 */
@Composable
private fun EulerTextArea(value: String, onValueChange: (String) -> Unit, placeholder: String, height: Dp) {
    NoPaddingOutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth().height(height),
        textStyle = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.Medium),
        contentPadding = PaddingValues(horizontal = 10.dp, vertical = 5.dp),
        placeholder = { Text(placeholder, color = PlaceholderColor, fontSize = 15.sp) },
        singleLine = false,
        shape = RoundedCornerShape(8.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedContainerColor = FieldBackground,
            unfocusedContainerColor = FieldBackground,
            focusedBorderColor = SheetBlue,
            unfocusedBorderColor = FieldBackground
        )
    )
}

@Composable
private fun DashedSignatureBox(onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .drawBehind {
                // Drawn behind the content, so the dashed outline does not change layout. Dash
                // length, gap and corner radius are converted from dp to px at draw time, which
                // keeps them even across screen densities: 7 dp dashes with 5 dp gaps.
                drawRoundRect(
                    color = Color(0xFFCCCCCC),
                    cornerRadius = CornerRadius(8.dp.toPx()),
                    style = Stroke(
                        width = 1.dp.toPx(),
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(7.dp.toPx(), 5.dp.toPx()), 0f)
                    )
                )
            }
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text("点击客户签字", color = SheetBlue, fontSize = 14.sp, fontWeight = FontWeight.Medium)
    }
}
