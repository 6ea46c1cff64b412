/*
 * Shows a bottom drawer that lets the user pick a PDF page size and a palette, preview the
 * dashboard, and ask the repository to queue an export. The chosen page size is saved in shared
 * preferences, so storedExportSize and storeExportSize must keep using the same file and key.
 * BiExportPanel keeps the size, palette, export step and pager in remembered state. The send
 * lambda moves the step from Sending to Queued or Refused, and the drawer's layout and height
 * follow that step. PaletteChip draws one selectable tile for each palette.
 */
package com.cyterio.inspectionkit.bi.ui.export

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cyterio.inspectionkit.apdm.ui.components.ApdmBottomPanel
import com.cyterio.inspectionkit.apdm.ui.components.ApdmPanelHeight
import com.cyterio.inspectionkit.bi.data.BiRepository
import com.cyterio.inspectionkit.bi.domain.BiCardView
import com.cyterio.inspectionkit.bi.domain.BiDashboardFilters
import com.cyterio.inspectionkit.bi.domain.BiExportPageSize
import com.cyterio.inspectionkit.bi.domain.BiPalette
import com.cyterio.inspectionkit.bi.domain.BiRequestDashboardExport
import com.cyterio.inspectionkit.bi.domain.kBiPaletteNames
import com.cyterio.inspectionkit.bi.ui.BiCardResults
import com.cyterio.inspectionkit.bi.ui.components.BiButton
import com.cyterio.inspectionkit.bi.ui.components.BiButtonTone
import com.cyterio.inspectionkit.composeUI.charts.bi.BiPaletteSwatch
import com.cyterio.inspectionkit.composeUI.charts.bi.BiRpx
import com.cyterio.inspectionkit.composeUI.charts.bi.rememberBiRpx
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.tint
import kotlinx.coroutines.launch

/**
 * Passed to BiExportPreview in rpx units, so 128 here becomes rpx.dp(128) for the preview.
 */
private const val kFloatingClearance = 128
/**
 * Sets the pager's page count and the number of dots in the indicator row, so both stay in step
 * with each other.
 */
private const val kPageCount = 2
/**
 * The preferences file name and key are shared by the reader and the writer below. Renaming either
 * one makes a stored size unreadable, and the drawer falls back to A4.
 */
private const val kPrefs = "bi_export"
private const val kSizeKey = "bi-export-page-size"

/** The page size remembered from the last export, A4 when none is stored. */
fun storedExportSize(context: Context): BiExportPageSize =
    BiExportPageSize.of(
        context.getSharedPreferences(kPrefs, Context.MODE_PRIVATE).getString(kSizeKey, null)
    ) ?: BiExportPageSize.A4

/**
 * Stores the size's wire string, which is the value BiExportPageSize.of gets back when reading.
 * apply() updates the in-memory preferences at once and writes to disk in the background.
 */
internal fun storeExportSize(context: Context, size: BiExportPageSize) {
    context.getSharedPreferences(kPrefs, Context.MODE_PRIVATE).edit().putString(kSizeKey, size.wire).apply()
}

/**
 * The dashboard PDF export drawer: a two-page pager (export options, preview) with
 * "取消 / 导出" pinned at the bottom; once the export is queued it collapses to a
 * confirmation line with "完成 / 查看导出记录". A refused export shows its message
 * above the buttons.
 */
@Composable
internal fun BiExportPanel(
    visible: Boolean,
    dashboardId: String,
    filters: BiDashboardFilters,
    dashboardPalette: BiPalette,
    cards: List<BiCardView>,
    order: List<String>,
    results: BiCardResults,
    onHistory: () -> Unit,
    onClose: () -> Unit,
    repository: BiRepository = remember { BiRepository() },
) {
    // These states are remembered without keys, so they survive recomposition. They are reset only
    // by the LaunchedEffect below.
    val rpx = rememberBiRpx()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Reads from preferences once, on first composition. Later openings reload the value in the
    // effect.
    var size by remember { mutableStateOf(storedExportSize(context)) }
    var palette by remember { mutableStateOf(dashboardPalette) }
    var step by remember { mutableStateOf<ExportStep>(ExportStep.Choosing) }
    // Page 0 holds the export options, page 1 the preview.
    val pager = rememberPagerState(pageCount = { kPageCount })

    // Every time the panel opens it starts over from the dashboard palette and the stored size.
    LaunchedEffect(visible, dashboardPalette) {
        // Nothing is reset on close, so a Queued or Refused step stays until the next opening. The
        // effect also reruns if dashboardPalette changes while the drawer is visible, and that
        // drops the user's palette choice.
        if (visible) {
            palette = dashboardPalette
            step = ExportStep.Choosing
            size = storedExportSize(context)
            // scrollToPage suspends, which is fine inside the effect's coroutine; it jumps with no
            // animation.
            pager.scrollToPage(0)
        }
    }

    // The step is set to Sending synchronously, before the coroutine starts, so the export button
    // shows busy on the very next frame.
    val send: () -> Unit = {
        step = ExportStep.Sending
        scope.launch {
            // The request uses the size and palette current when the coroutine reaches this line.
            // The step is assigned only after the call returns or throws.
            step = try {
                repository.requestDashboardExport(dashboardId, BiRequestDashboardExport(filters, size, palette))
                ExportStep.Queued
            } catch (e: Exception) {
                // A null exception message becomes an empty string, so Refused always carries a
                // non-null message.
                ExportStep.Refused(e.message.orEmpty())
            }
        }
    }

    /** Title plus a one-line hint that follows the queued state and the current page. */
    @Composable
    fun Header(rpx: BiRpx, queued: Boolean, pager: PagerState) {
        Column(
            Modifier.padding(horizontal = rpx.dp(24)),
            verticalArrangement = Arrangement.spacedBy(rpx.dp(4)),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(text = "导出 PDF", color = PrilevioAiColors.foreground, fontSize = rpx.sp(15), fontWeight = FontWeight.Medium)
            // Order matters: the queued hint wins on any page, and the preview hint shows only
            // while not queued and on page 1.
            val hint = when {
                queued -> "按当前的日期范围导出，完成后会通知你，可在导出记录中下载。"
                pager.currentPage == 1 -> "效果预览：用已加载的图表预览，PDF 中的配色与此一致。"
                else -> "按当前的日期范围导出，完成后会通知你。左右滑动可预览效果。"
            }
            Text(
                text = hint,
                color = PrilevioAiColors.mutedForeground,
                fontSize = rpx.sp(12),
            )
        }
    }

    // Worked out again on every recomposition, so it picks both the panel height and which of the
    // two layouts below is drawn.
    val queued = step == ExportStep.Queued

    // The queued confirmation only needs its content height.
    ApdmBottomPanel(
        visible,
        onClose,
        if (queued) ApdmPanelHeight.FitContent else ApdmPanelHeight.Tall,
    ) {
        // The queued layout replaces the pager entirely. The pager state stays remembered, and the
        // effect scrolls it back to page 0 on the next opening.
        if (queued) {
            Column(
                modifier = Modifier.padding(vertical = rpx.dp(24)),
                verticalArrangement = Arrangement.spacedBy(rpx.dp(14)),
                horizontalAlignment = Alignment.Start,
            ) {
                Header(rpx, queued, pager)
                Column(
                    modifier = Modifier.padding(horizontal = rpx.dp(24)),
                    verticalArrangement = Arrangement.spacedBy(rpx.dp(16)),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = "已开始导出，完成后会推送通知。",
                        color = PrilevioAiColors.foreground,
                        fontSize = rpx.sp(14),
                    )
                    // The buttons are aligned to the end. Done only calls onClose, while the
                    // history button calls onHistory and leaves closing the drawer to the caller.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(rpx.dp(10), Alignment.End),
                        verticalAlignment = Alignment.Top,
                    ) {
                        BiButton("完成", onClick = onClose)
                        BiButton("查看导出记录", tone = BiButtonTone.Primary, onClick = onHistory)
                    }
                }
            }
        } else {
            // The Box stacks the bottom controls on top of the pager instead of below it. The
            // pager content therefore runs underneath the pinned dots and buttons.
            androidx.compose.foundation.layout.Box(
                Modifier.fillMaxWidth().weight(1f),
                contentAlignment = Alignment.TopStart,
            ) {
                Column(
                    Modifier.fillMaxSize().padding(top = rpx.dp(24)),
                    verticalArrangement = Arrangement.spacedBy(rpx.dp(12)),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Header(rpx, queued, pager)
                    HorizontalPager(
                        state = pager,
                        modifier = Modifier.fillMaxWidth().weight(1f),
                        verticalAlignment = Alignment.Top,
                    ) { page ->
                        Column(
                            Modifier.fillMaxSize().padding(horizontal = rpx.dp(24)),
                            verticalArrangement = Arrangement.spacedBy(rpx.dp(12)),
                        ) {
                            // Any page index other than 0 draws the preview.
                            if (page == 0) {
                                // The chosen page size becomes the default for the next export.
                                Row(horizontalArrangement = Arrangement.spacedBy(rpx.dp(10))) {
                                    // Buttons follow the declaration order of the enum entries.
                                    // The current size gets the Primary tone, and the others pass
                                    // null for the tone.
                                    for (option in BiExportPageSize.entries) {
                                        BiButton(
                                            option.wire,
                                            tone = if (option == size) BiButtonTone.Primary else null,
                                            onClick = {
                                                size = option
                                                storeExportSize(context, option)
                                            },
                                        )
                                    }
                                }
                                // Unlike the page size, the palette choice is not saved. Each
                                // opening starts again from dashboardPalette.
                                Row(horizontalArrangement = Arrangement.spacedBy(rpx.dp(10))) {
                                    // Shows one chip per key of kBiPaletteNames, in the map's key
                                    // order. Every chip's palette is therefore a key that
                                    // PaletteChip can look up.
                                    for (option in kBiPaletteNames.keys) {
                                        PaletteChip(option, option == palette) { palette = option }
                                    }
                                }
                            } else {
                                // The preview gets both the chosen palette and the dashboard's own
                                // palette.
                                BiExportPreview(cards, order, results, palette, dashboardPalette, rpx.dp(kFloatingClearance))
                            }
                        }
                    }
                }
                // Page dots, the refusal message and the action buttons stay pinned at the bottom.
                Column(
                    Modifier.align(Alignment.BottomCenter).navigationBarsPadding().padding(bottom = rpx.dp(20)),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(rpx.dp(10)),
                ) {
                    Row(
                        Modifier.background(
                            Color.White.copy(alpha = .9f),
                            RoundedCornerShape(rpx.dp(8)),
                        ).padding(horizontal = rpx.dp(8), vertical = rpx.dp(5)),
                        horizontalArrangement = Arrangement.spacedBy(rpx.dp(6)),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The dot for the current page is 16 wide and the others are 6, all 6
                        // high. The description is 1-based, so the dot for page index 1 reads "2".
                        for (i in 0 until kPageCount) {
                            val active = i == pager.currentPage
                            // The current page's dot is wider and tinted; tapping a dot jumps to its page.
                            Box(
                                Modifier
                                    .semantics { contentDescription = (i + 1).toString() }
                                    .clickable { scope.launch { pager.scrollToPage(i) } }
                                    .size(if (active) rpx.dp(16) else rpx.dp(6), rpx.dp(6))
                                    .background(
                                        if (active) PrilevioAiColors.primary else PrilevioAiColors.border,
                                        RoundedCornerShape(rpx.dp(3)),
                                    ),
                            )
                        }
                    }
                    // Only Refused carries a message. The message stays while the user changes
                    // options and disappears when send sets the step to Sending.
                    val error = (step as? ExportStep.Refused)?.message
                    if (error != null) {
                        Text(
                            text = error,
                            modifier = Modifier
                                .background(PrilevioAiColors.card, RoundedCornerShape(rpx.dp(10)))
                                .padding(horizontal = rpx.dp(24), vertical = rpx.dp(6)),
                            color = PrilevioAiColors.destructive,
                            fontSize = rpx.sp(12),
                        )
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(rpx.dp(12)), verticalAlignment = Alignment.Top) {
                        BiButton("取消", minWidth = rpx.dp(120), height = rpx.dp(44), elevated = true, onClick = onClose)
                        // busy is true only during Sending. It turns off when the coroutine sets
                        // Queued, which switches the layout, or Refused.
                        BiButton("导出", tone = BiButtonTone.Primary, minWidth = rpx.dp(120), height = rpx.dp(44), elevated = true, busy = step == ExportStep.Sending, onClick = send)
                    }
                }
            }
        }
    }
}

/**
 * A selectable palette tile: the palette's name above its swatch, outlined and tinted
 * in the primary color while selected.
 */
@Composable
internal fun PaletteChip(palette: BiPalette, selected: Boolean, onClick: () -> Unit) {
    // Gives the same rpx scaling as the panel that hosts the chip.
    val rpx = rememberBiRpx()
    val tile = RoundedCornerShape(rpx.dp(10))
    // getValue throws if the palette is not a key of kBiPaletteNames, so callers must pass only
    // palettes from that map.
    val name = kBiPaletteNames.getValue(palette)
    // Clip comes first so the background fills the rounded shape. clickable comes before padding
    // so the whole tile, padding included, takes taps. The RadioButton role together with the
    // selected flag lets accessibility services report the chip as one option in a set.
    Column(
        modifier = Modifier
            .clip(tile)
            .background(
                if (selected) PrilevioAiColors.primary.tint(0.06f) else PrilevioAiColors.card,
            )
            .border(1.dp, if (selected) PrilevioAiColors.primary else PrilevioAiColors.border, tile)
            .clickable(role = Role.RadioButton, onClick = onClick)
            .semantics {
                contentDescription = "配色「$name」"
                this.selected = selected
            }
            .padding(horizontal = rpx.dp(10), vertical = rpx.dp(8)),
        verticalArrangement = Arrangement.spacedBy(rpx.dp(6)),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = name,
            color = if (selected) PrilevioAiColors.primary else PrilevioAiColors.foreground,
            fontSize = rpx.sp(12),
            fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal,
        )
        // Draws the palette's colour swatch below the name, using the value 7f.
        BiPaletteSwatch(palette, 7f)
    }
}
