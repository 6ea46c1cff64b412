/*
 * A bottom drawer for editing an uploaded dataset's name and description, held as local Compose
 * state and reset from the dataset whenever the panel is visible and the visibility or dataset
 * changes. Each recomposition turns the current inputs into a request through
 * biDatasetEditRequest. Save is enabled only when that request is non-null and the trimmed name is
 * not empty. EditField is the themed input for both fields: it truncates text to a maximum length
 * and shows a placeholder while empty. Saving never closes the panel, so the caller drives
 * visible, busy and error.
 */
package com.cyterio.inspectionkit.bi.ui.library

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.cyterio.inspectionkit.apdm.ui.components.ApdmBottomPanel
import com.cyterio.inspectionkit.apdm.ui.components.ApdmPanelHeight
import com.cyterio.inspectionkit.bi.domain.BiUpdateDatasetRequest
import com.cyterio.inspectionkit.bi.domain.BiUploadedDatasetView
import com.cyterio.inspectionkit.bi.ui.components.BiButton
import com.cyterio.inspectionkit.bi.ui.components.BiButtonTone
import com.cyterio.inspectionkit.composeUI.charts.bi.rememberBiRpx
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors

/**
 * 编辑已解析明细数据元数据的抽屉面板，仅编辑「名称」与「数据说明」。
 *
 * 点击保存时触发 [onSave]；面板不自动关闭，由调用方控制 [visible]。
 */
@Composable
fun BiDatasetEditPanel(
    visible: Boolean,
    dataset: BiUploadedDatasetView,
    busy: Boolean,
    error: String?,
    onSave: (BiUpdateDatasetRequest) -> Unit,
    onClose: () -> Unit,
) {
    val rpx = rememberBiRpx()
    // Remember has no keys, so these hold the first dataset's values across recompositions. The
    // LaunchedEffect below is what refreshes them for a new dataset.
    var name by remember { mutableStateOf(dataset.name) }
    var description by remember { mutableStateOf(dataset.description ?: "") }
    // 面板每次打开都用最新 dataset 重置输入。
    LaunchedEffect(visible, dataset) {
        // The effect restarts when visible or dataset changes. So if a different dataset arrives
        // while the panel is open, unsaved edits are replaced. Closing leaves the inputs
        // untouched.
        if (visible) {
            name = dataset.name
            // A null description becomes an empty string, so the field and the request builder
            // both see "" rather than null.
            description = dataset.description ?: ""
        }
    }
    // 根据当前输入计算待提交的修改请求。
    val request = biDatasetEditRequest(dataset, name, description)
    // The trim applies only to this check. For example, a name of three spaces keeps save disabled
    // even when a request exists, yet the untrimmed text is what reaches biDatasetEditRequest.
    val canSave = request != null && name.trim().isNotEmpty()
    ApdmBottomPanel(
        visible = visible,
        onClose = onClose,
        height = ApdmPanelHeight.FitContent,
    ) {
        Column(
            modifier = Modifier.padding(rpx.dp(24)),
            verticalArrangement = Arrangement.spacedBy(rpx.dp(12)),
        ) {
            Text(
                text = "编辑数据",
                color = PrilevioAiColors.foreground,
                fontSize = rpx.sp(15),
                fontWeight = FontWeight.Medium,
            )
            Text(
                text = "名称",
                color = PrilevioAiColors.mutedForeground,
                fontSize = rpx.sp(12),
            )
            // Names are capped at 100 characters by EditField's truncation.
            EditField(
                value = name,
                label = "数据名称",
                placeholder = "例如：2025 配件采购",
                maxLength = 100,
                singleLine = true,
                onChange = { name = it },
            )
            Text(
                text = "说明",
                color = PrilevioAiColors.mutedForeground,
                fontSize = rpx.sp(12),
            )
            // The description is multi-line and capped at 500 characters.
            EditField(
                value = description,
                label = "数据说明",
                placeholder = "这份数据是什么，每一行代表什么",
                maxLength = 500,
                singleLine = false,
                onChange = { description = it },
            )
            // The error appears only when it is non-null and non-empty. Clearing it is left to the
            // caller, since nothing here resets it.
            if (!error.isNullOrEmpty()) {
                Text(text = error, color = PrilevioAiColors.destructive, fontSize = rpx.sp(12))
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(rpx.dp(8), Alignment.End),
                verticalAlignment = Alignment.Top,
            ) {
                BiButton(text = "取消", onClick = onClose)
                // Busy only sets the loading look, while disabled follows canSave. The click hands
                // over the request computed in this composition, and the let skips the call when
                // it is null.
                BiButton(
                    text = "保存",
                    tone = BiButtonTone.Primary,
                    loading = busy,
                    disabled = !canSave,
                    onClick = { request?.let(onSave) },
                )
            }
        }
    }
}

/**
 * 主题化输入框。
 *
 * - [singleLine] 为 true 时高度固定为 rpx 换算的 40，false 时至少为 rpx 换算的 80。
 * - 输入超过 [maxLength] 的部分被截断。
 */
@Composable
private fun EditField(
    value: String,
    label: String,
    placeholder: String,
    maxLength: Int,
    singleLine: Boolean,
    onChange: (String) -> Unit,
) {
    // Sizes go through rpx, so heights, padding and font scale together with the rest of the BI
    // screens.
    val rpx = rememberBiRpx()
    val shape = RoundedCornerShape(rpx.dp(10))
    // Truncation happens before onChange, so state never holds more than maxLength characters. For
    // example, pasting 120 characters into the name keeps the first 100.
    BasicTextField(
        value = value,
        onValueChange = { onChange(it.take(maxLength)) },
        modifier = Modifier
            .fillMaxWidth()
            .then(
                if (singleLine) {
                    // Single-line fields have a fixed height, while multi-line fields start at 80
                    // scaled units and grow with their content.
                    Modifier.height(rpx.dp(40))
                } else {
                    Modifier.heightIn(min = rpx.dp(80))
                },
            )
            .clip(shape)
            .background(PrilevioAiColors.input)
            .border(1.dp, PrilevioAiColors.border, shape)
            .semantics { contentDescription = label },
        textStyle = TextStyle(
            color = PrilevioAiColors.foreground,
            fontSize = rpx.sp(14),
        ),
        singleLine = singleLine,
        cursorBrush = SolidColor(PrilevioAiColors.primary),
        decorationBox = { inner ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(
                        if (singleLine) Modifier.fillMaxHeight() else Modifier,
                    )
                    .padding(
                        horizontal = rpx.dp(12),
                        vertical = if (singleLine) 0.dp else rpx.dp(8),
                    ),
                contentAlignment = if (singleLine) Alignment.CenterStart else Alignment.TopStart,
            ) {
                // The placeholder shares the Box with the inner field and is drawn only while
                // value is empty. Calling inner() after it keeps the real text and cursor layered
                // on top.
                if (value.isEmpty()) {
                    Text(
                        text = placeholder,
                        color = PrilevioAiColors.mutedForeground,
                        fontSize = rpx.sp(14),
                    )
                }
                inner()
            }
        },
    )
}
