/*
 * Pairs each dashboard op kind with its snake_case wire string and parses that string back.
 */
package com.cyterio.inspectionkit.bi.domain

/**
 * 看板操作种类。
 *
 * [wire] 为 snake_case 的线上取值；[Companion.of] 遇到未知取值返回 null。
 */
enum class BiDashboardOpKind(val wire: String) {
    AddCard("add_card"),
    UpdateCard("update_card"),
    RemoveCard("remove_card"),
    PlaceCard("place_card"),
    SetLayout("set_layout"),
    RenameDashboard("rename_dashboard"),
    SetFilters("set_filters"),
    SetPalette("set_palette"),
    ;

    companion object {
        /**
         * Exact, case-sensitive match over entries: "set_palette" gives SetPalette, while
         * "Set_Palette" or null gives null.
         */
        fun of(value: String?): BiDashboardOpKind? = entries.firstOrNull { it.wire == value }
    }
}
