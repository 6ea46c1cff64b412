/*
 * Builds copies of a dashboard layout with its narrow-layout row map cleared or updated, and saves
 * a card from the editor. To save, an edit is turned into an update op, and a new card is created
 * as a server draft before being added to the layout. Either way, the store's apply outcome is
 * mapped to a save outcome.
 */
package com.cyterio.inspectionkit.bi.ui.dashboard

import com.cyterio.inspectionkit.bi.data.biErrorMessage
import com.cyterio.inspectionkit.bi.domain.BiCardQuery
import com.cyterio.inspectionkit.bi.domain.BiDashboardLayout
import com.cyterio.inspectionkit.bi.domain.BiDashboardOp
import com.cyterio.inspectionkit.bi.domain.BiVizSpec
import com.cyterio.inspectionkit.bi.ui.BiDashboardApi
import com.cyterio.inspectionkit.bi.ui.editor.biCardUpdateOp
import com.cyterio.inspectionkit.bi.ui.editor.BiCardSaveOutcome
import com.cyterio.inspectionkit.bi.ui.editor.BiEditorTarget

import java.util.concurrent.CancellationException

/** 清空窄布局行数，其余字段不变。 */
fun biWithoutNarrowRows(layout: BiDashboardLayout): BiDashboardLayout =
    when (layout) {
        is BiDashboardLayout.Preset -> layout.copy(narrowRows = emptyMap())
        is BiDashboardLayout.Custom -> layout.copy(narrowRows = emptyMap())
    }

/** 写入单张卡片的窄布局行数（覆盖同键）。 */
fun biWithNarrowRows(layout: BiDashboardLayout, cardId: String, rows: Int): BiDashboardLayout {
    // A null map counts as empty; `+` replaces an existing key, so {"a" to 2} with ("a", 3) gives
    // {"a" to 3}.
    val narrow = (layout.narrowRows ?: emptyMap()) + (cardId to rows)
    // Each layout subtype needs its own `copy` call.
    return when (layout) {
        is BiDashboardLayout.Preset -> layout.copy(narrowRows = narrow)
        is BiDashboardLayout.Custom -> layout.copy(narrowRows = narrow)
    }
}

/** 存在窄布局行数时才可重置窄布局；layout 为 null 时不可重置。 */
fun biCanResetNarrow(layout: BiDashboardLayout?): Boolean =
    !layout?.narrowRows.isNullOrEmpty()

/**
 * 编辑器保存：编辑已有卡片时提交更新操作，新建时先建草稿卡再加入布局，
 * 结果以 [BiCardSaveOutcome] 返回给 UI 层。
 * createDraft 的 `CancellationException` 照常抛出，其余异常转成拒收文案。
 */
internal suspend fun biSaveCard(
    api: BiDashboardApi,
    store: BiDashboardStore,
    target: BiEditorTarget,
    spec: BiCardQuery,
    viz: BiVizSpec,
    title: String,
): BiCardSaveOutcome = when (target) {
    is BiEditorTarget.Edit -> {
        // Only this edit path passes `target.revision` to `apply`.
        val op = biCardUpdateOp(target.card, spec, viz, title)
        // 无实际改动 → 直接确认，不落盘。
        if (op == null) BiCardSaveOutcome.Ok
        else when (val r = store.apply(listOf(op), "已更新图表", target.revision)) {
            is BiApplyOutcome.Ok -> BiCardSaveOutcome.Ok
            is BiApplyOutcome.Refused -> BiCardSaveOutcome.Refused(r.message)
        }
    }
    BiEditorTarget.New -> {
        // createDraft（服务端建草稿卡）→ apply AddCard 进布局。
        val cardId = try {
            // The returned id is the card that gets added to the layout below.
            api.createDraft(spec, viz, title)
        } catch (c: CancellationException) {
            // Rethrown so that coroutine cancellation propagates instead of becoming a refusal
            // message.
            throw c
        } catch (t: Throwable) {
            // This `return` leaves `biSaveCard` early, so `apply` is never called.
            return BiCardSaveOutcome.Refused(biErrorMessage(t, "图表没有建成，请稍后重试。"))
        }
        when (val r = store.apply(listOf(BiDashboardOp.AddCard(cardId)), "已添加图表")) {
            is BiApplyOutcome.Ok -> BiCardSaveOutcome.Ok
            is BiApplyOutcome.Refused -> BiCardSaveOutcome.Refused(r.message)
        }
    }
}
