/*
 * Renders the banding editor for a numeric dimension: a chip switches banding on or off, and when
 * the case splits into upper-bound bands, each band gets a name field, an upper-bound field and a
 * delete button, plus a row naming all remaining values. Every edit rebuilds the full band list
 * from the current snapshot and hands it to dimensionCaseWrite, which turns it back into a case on
 * a copy of the ref and reports it through onChange. Bounds are shown with biBoundText and parsed
 * with biBoundOf, with NaN marking a bound not yet entered.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import com.cyterio.inspectionkit.bi.domain.BiDatasetCatalog
import com.cyterio.inspectionkit.bi.domain.BiDimensionRef
import com.cyterio.inspectionkit.bi.domain.BiFieldType
import com.cyterio.inspectionkit.bi.domain.biCaseLabels
import com.cyterio.inspectionkit.bi.domain.chart.biText
import com.cyterio.inspectionkit.bi.ui.components.BiButton
import com.cyterio.inspectionkit.bi.ui.components.BiButtonTone
import com.cyterio.inspectionkit.bi.ui.components.BiDashIcons
import com.cyterio.inspectionkit.composeUI.charts.bi.BiChip
import com.cyterio.inspectionkit.composeUI.charts.bi.rememberBiRpx
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import kotlin.math.abs

@Composable
fun DimensionCaseSection(
    ref: BiDimensionRef,
    catalog: BiDatasetCatalog,
    onChange: (BiDimensionRef) -> Unit,
) {
    val rpx = rememberBiRpx()
    // A field key missing from the catalog leaves field null, which also fails the type check
    // below, so nothing is drawn and field is non-null from there on.
    val field = catalog.fields.firstOrNull { it.key == ref.field }
    // 只有数值字段才提供分段。
    if (field?.type != BiFieldType.Number) return
    val case = ref.case
    val label = biText(field.label)

    // With no case yet only the head is shown, its chip unselected so a tap starts banding.
    if (case == null) {
        DimensionCaseSectionHead(label, selected = false, onChange, ref)
        return
    }
    val bands = biBandsOf(case)
    if (bands == null) {
        // 不是按上限分的分段：原样展示、不给改。
        Column(verticalArrangement = Arrangement.spacedBy(rpx.dp(6))) {
            DimensionCaseSectionHead(label, selected = true, onChange, ref)
            Text(
                biCaseLabels(case).joinToString(" · "),
                color = PrilevioAiColors.foreground,
                fontSize = rpx.sp(12),
            )
            Text(
                "这个分段不是按上限分的，取消分段后可以重新设置",
                color = PrilevioAiColors.mutedForeground,
                fontSize = rpx.sp(11),
            )
        }
        return
    }
    // A missing else label is edited as an empty string.
    val otherwise = case.`else` ?: ""
    val lastBound = bands.lastOrNull()?.below

    Column(verticalArrangement = Arrangement.spacedBy(rpx.dp(8))) {
        DimensionCaseSectionHead(label, selected = true, onChange, ref)

        // Each handler maps over the bands list captured in this composition, replacing one index
        // and keeping the rest; e.g. renaming index 1 of three bands sends three bands with only
        // the second label changed.
        bands.forEachIndexed { index, band ->
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(rpx.dp(6)),
            ) {
                SmallInput("第 ${index + 1} 段名称", band.label, widthRpx = 120,
                    placeholder = "段名，如 2万公里内", maxLength = 40,
                    onValueChange = { text ->
                        dimensionCaseWrite(otherwise, onChange, ref, bands.mapIndexed { i, b ->
                            if (i == index) b.copy(label = text) else b
                        })
                    })
                Muted("小于")
                BandBoundInput("第 ${index + 1} 段上限", band.below) { value ->
                    dimensionCaseWrite(otherwise, onChange, ref, bands.mapIndexed { i, b ->
                        if (i == index) b.copy(below = value) else b
                    })
                }
                BiButton(icon = PrilevioAiIcons.X, tone = BiButtonTone.Quiet,
                    tooltip = "删除",
                    onClick = {
                        dimensionCaseWrite(otherwise, onChange, ref, bands.filterIndexed { i, _ -> i != index })
                    })
            }
        }

        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(rpx.dp(6)),
        ) {
            SmallInput("其余各行的名称", otherwise, widthRpx = 120,
                placeholder = "其余，如 超16万公里", maxLength = 40,
                onValueChange = { text -> dimensionCaseWrite(otherwise, onChange, ref, bands, text) })
            // Only a finite last bound gives the tail row a threshold; a just-added band holds
            // NaN, so the row reads 其余 until that bound is typed, e.g. a last bound of 160000.0
            // shows 不小于 160000.
            val tail = lastBound?.takeIf { !it.isInfinite() && !it.isNaN() }
            Muted(if (tail != null) "不小于 ${biBoundText(tail)}" else "其余")
        }

        // A new band starts with an empty name and a NaN bound, which BandBoundInput shows as an
        // empty field; adding stops at 20 bands.
        BiButton("添加一段", BiDashIcons.plus, disabled = bands.size >= 20,
            onClick = {
                dimensionCaseWrite(otherwise, onChange, ref, bands + BiBand("", Double.NaN))
            })
    }
}

@Composable
private fun DimensionCaseSectionHead(
    label: String,
    selected: Boolean,
    onChange: (BiDimensionRef) -> Unit,
    ref: BiDimensionRef,
) {
    Chips {
        Muted(label)
        // Tapping the selected chip rebuilds the ref from its field alone, with no case; tapping
        // it unselected asks biBandedDimension for a banded ref.
        BiChip("分段", selected = selected, onClick = {
            onChange(if (selected) BiDimensionRef(ref.field) else biBandedDimension(ref.field))
        })
    }
}

/** 写回一次分段改动；其余各行文案默认沿用旧值。 */
private fun dimensionCaseWrite(
    current: String,
    onChange: (BiDimensionRef) -> Unit,
    ref: BiDimensionRef,
    bands: List<BiBand>,
    otherwise: String = current,
) {
    // Only the case is replaced; the else label stays at current unless a new otherwise is passed,
    // as the else-name field does.
    onChange(ref.copy(case = biCaseOfBands(ref.field, bands, otherwise)))
}

/** 上限的展示：整数去掉 `.0`。 */
fun biBoundText(value: Double): String =
    if (value % 1.0 == 0.0 && abs(value) < 1e15) value.toLong().toString() else value.toString()

/** 解不出有限数字就是 NaN。 */
fun biBoundOf(text: String): Double = text.trim().toDoubleOrNull()?.takeIf { it.isFinite() } ?: Double.NaN

/** 上限输入框：保留自己的文字草稿，敲到一半（空串、"3."）也不会被改写。 */
@Composable
private fun BandBoundInput(label: String, value: Double, onChange: (Double) -> Unit) {
    // The draft is remembered without a key, so recomposition keeps it and only the effect below
    // resets it.
    var text by remember { mutableStateOf(if (value.isFinite()) biBoundText(value) else "") }
    // 外部值变了且与草稿解析结果不同：草稿跟上外部值。
    LaunchedEffect(value) {
        val parsed = biBoundOf(text)
        // NaN never equals NaN, so the second test keeps an unparseable draft such as "" or "-"
        // while the bound is still NaN; typing "3." sends 3.0, the draft parses to the new value,
        // and it stays as typed.
        if (parsed != value && (!parsed.isNaN() || !value.isNaN())) {
            text = if (value.isFinite()) biBoundText(value) else ""
        }
    }
    SmallInput(label, text, widthRpx = 88, placeholder = "上限", numeric = true, maxLength = 12,
        onValueChange = {
            text = it
            onChange(biBoundOf(it))
        })
}
