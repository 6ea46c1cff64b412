/*
 * Represents one operation of a dashboard patch as a sealed hierarchy, so a when over
 * BiDashboardOp can cover all eight cases without an else branch. Each subclass reports a fixed
 * BiDashboardOpKind; AddCard names a draft by draftId, while the other card ops target a card by
 * cardId.
 */
package com.cyterio.inspectionkit.bi.domain

/**
 * 看板 patch 的单条 op。
 */
sealed class BiDashboardOp {
    /**
     * Each subclass overrides this with a getter in its body, so kind is no constructor property
     * and takes no part in equals, hashCode, copy or toString.
     */
    abstract val kind: BiDashboardOpKind

    /** add_card：追加卡片（draftId 指向草稿） */
    data class AddCard(
        val draftId: String,
        val placement: BiPlacement? = null,
    ) : BiDashboardOp() {
        override val kind: BiDashboardOpKind get() = BiDashboardOpKind.AddCard
    }

    /** update_card：按 cardId 更新卡片字段（title/query/viz 各字段可空、独立可改）。 */
    data class UpdateCard(
        val cardId: String,
        val title: String? = null,
        val querySpec: BiCardQuery? = null,
        val vizSpec: BiVizSpec? = null,
    ) : BiDashboardOp() {
        /**
         * All three fields default to null independently, so UpdateCard(cardId) alone is valid and
         * a caller sets only the parts it changes.
         */
        override val kind: BiDashboardOpKind get() = BiDashboardOpKind.UpdateCard
    }

    /** remove_card：删除卡片。 */
    data class RemoveCard(val cardId: String) : BiDashboardOp() {
        override val kind: BiDashboardOpKind get() = BiDashboardOpKind.RemoveCard
    }

    /** place_card：按 cardId 改卡布局（placement）。 */
    data class PlaceCard(
        val cardId: String,
        val placement: BiPlacement,
    ) : BiDashboardOp() {
        /**
         * Unlike AddCard, placement here is non-null and has no default.
         */
        override val kind: BiDashboardOpKind get() = BiDashboardOpKind.PlaceCard
    }

    /** set_layout：改看板版式（整体 layout 写入）。 */
    data class SetLayout(val layout: BiDashboardLayout) : BiDashboardOp() {
        override val kind: BiDashboardOpKind get() = BiDashboardOpKind.SetLayout
    }

    /**
     * rename_dashboard：改看板名称/描述。
     * [clearDescription] 为 true 时表示清空描述。
     */
    data class RenameDashboard(
        val name: String,
        val description: String? = null,
        val clearDescription: Boolean = false,
    ) : BiDashboardOp() {
        /**
         * Because description defaults to null, null alone cannot signal clearing, so
         * clearDescription = true carries that meaning instead.
         */
        override val kind: BiDashboardOpKind get() = BiDashboardOpKind.RenameDashboard
    }

    /** set_filters：改看板筛选器项（整体 filters 写入）。 */
    data class SetFilters(val filters: BiDashboardFilters) : BiDashboardOp() {
        override val kind: BiDashboardOpKind get() = BiDashboardOpKind.SetFilters
    }

    /** set_palette：改看板配色（整体 palette 写入）。 */
    data class SetPalette(val palette: BiPalette) : BiDashboardOp() {
        override val kind: BiDashboardOpKind get() = BiDashboardOpKind.SetPalette
    }
}
