package com.cyterio.inspectionkit.bi.ui

/** Transient result of a dashboard apply/undo, shown as a sage/danger toast. */
sealed class BiDashboardToast {
    /**
     * The revision travels with the message, so each toast stays tied to the dashboard state it
     * reports.
     */
    data class Applied(val text: String, val revision: Int) : BiDashboardToast()
    data class Undone(val revision: Int) : BiDashboardToast()
    /** A plain message; [danger] selects the danger treatment. */
    data class Notice(val text: String, val danger: Boolean) : BiDashboardToast()
    /**
     * Chat 模块的正向/撤回反馈——与上面的仪表盘工具条条目区分开。
     */
    data class ChatApplied(val text: String, val revision: Int) : BiDashboardToast()
    data class ChatUndone(val revision: Int) : BiDashboardToast()
}
