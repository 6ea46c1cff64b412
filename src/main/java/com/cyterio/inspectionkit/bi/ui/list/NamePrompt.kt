/*
 * Create asks for a new dashboard's name, and Rename carries the dashboard being renamed.
 */
package com.cyterio.inspectionkit.bi.ui.list

import com.cyterio.inspectionkit.bi.domain.BiDashboardSummary

/** 新建/重命名看板时的名称输入。 */
internal sealed class NamePrompt {
    object Create : NamePrompt()
    data class Rename(val item: BiDashboardSummary) : NamePrompt()
}
