/*
 * Builds the text echoed in the conversation for each BiAnswer variant, choosing the wording by
 * variant and using generic phrasing when name is null or empty. The when has no else branch, so
 * any new BiAnswer variant needs its own case here.
 */
package com.cyterio.inspectionkit.bi.domain

/** 新建看板未填名称时使用的默认名。 */
const val kBiNewDashboardName = "新看板"

/**
 * 作答在对话中回显的文本。
 * name 为目标看板 / 文件 / 数据集的显示名，可空；为空时用通用说法。
 */
fun biAnswerText(answer: BiAnswer, name: String? = null): String = when (answer) {
    is BiAnswer.Add -> {
        val target = answer.target
        // Branch order matters. An Existing target with no name falls through to the count
        // wording; for example, two draftIds give "把这 2 张图表加到看板". A New target ignores name and
        // falls back to kBiNewDashboardName.
        if (target is BiAddTarget.Existing && !name.isNullOrEmpty()) {
            "加到「$name」"
        } else if (target is BiAddTarget.New) {
            "加到新看板「${target.newDashboardName?.takeIf { it.isNotEmpty() } ?: kBiNewDashboardName}」"
        } else if (answer.draftIds.size > 1) {
            "把这 ${answer.draftIds.size} 张图表加到看板"
        } else {
            "把这张图表加到看板"
        }
    }
    is BiAnswer.SelectSheets -> "导入工作表" + answer.sheets.joinToString("") { "「$it」" }
    // 名称为 "CSV" 时不当作具体文件名显示
    is BiAnswer.ConfirmUpload -> if (!name.isNullOrEmpty() && name != "CSV") "确认「$name」的列" else "确认这些列"
    is BiAnswer.UseExistingDataset, is BiAnswer.SelectDataset ->
        if (!name.isNullOrEmpty()) "用「$name」这份数据" else "用这份数据"
    is BiAnswer.ApplyChanges -> "应用这些修改"
    is BiAnswer.DiscardChanges -> "放弃这些修改"
    is BiAnswer.Undo -> "撤销上一步修改"
}
