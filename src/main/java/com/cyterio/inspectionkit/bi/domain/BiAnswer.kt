package com.cyterio.inspectionkit.bi.domain



/** A typed answer, discriminated by [action]. */
sealed class BiAnswer {
    /**
     * Each subclass overrides this with a getter returning one fixed constant, so the action
     * always matches the concrete type and is left out of equals and copy.
     */
    abstract val action: BiAnswerAction

    /** Confirm an upload with column overrides and an optional description. */
    data class ConfirmUpload(
        val uploadId: String,
        val generation: Int,
        val overrides: List<BiColumnOverride>,
        val description: String? = null,
    ) : BiAnswer() {
        /**
         * The generation and the overrides are stored as given, without any checks.
         */
        override val action: BiAnswerAction get() = BiAnswerAction.ConfirmUpload
    }

    /** Choose which sheets of an upload to use. */
    data class SelectSheets(
        val uploadId: String,
        val sheets: List<String>,
    ) : BiAnswer() {
        override val action: BiAnswerAction get() = BiAnswerAction.SelectSheets
    }

    /** Reuse an existing dataset for an upload. */
    data class UseExistingDataset(
        val uploadId: String,
        val datasetId: String,
    ) : BiAnswer() {
        override val action: BiAnswerAction get() = BiAnswerAction.UseExistingDataset
    }

    /** Pick a dataset. */
    data class SelectDataset(val datasetId: String) : BiAnswer() {
        override val action: BiAnswerAction get() = BiAnswerAction.SelectDataset
    }

    /** Apply a staged change set. */
    data class ApplyChanges(val changeSetId: String) : BiAnswer() {
        override val action: BiAnswerAction get() = BiAnswerAction.ApplyChanges
    }

    /** Discard a staged change set. */
    data class DiscardChanges(val changeSetId: String) : BiAnswer() {
        override val action: BiAnswerAction get() = BiAnswerAction.DiscardChanges
    }

    /** Undo a change on `dashboardId` at `revision`. */
    data class Undo(
        val dashboardId: String,
        val revision: Int,
    ) : BiAnswer() {
        override val action: BiAnswerAction get() = BiAnswerAction.Undo
    }

    /** Add [draftIds] to [target], which may be left null. */
    data class Add(
        val draftIds: List<String>,
        val target: BiAddTarget? = null,
    ) : BiAnswer() {
        /**
         * A null target leaves the destination unset. The draftIds are stored as given, with no
         * check for empty or duplicate ids.
         */
        override val action: BiAnswerAction get() = BiAnswerAction.Add
    }
}

/** 新建看板未填名称时使用的默认名。 */
const val kBiNewDashboardName = "新看板"

/**
 * 作答在对话中回显的文本。
 * name 为目标看板 / 文件 / 数据集的显示名，可空；为空时用通用说法。
 */
fun biAnswerText(answer: BiAnswer, name: String? = null): String = when (answer) {
    is BiAnswer.Add -> {
        // An Existing target without a name falls through to the draft-count wording. A New target
        // always shows its own name, or kBiNewDashboardName when that is null or empty.
        val target = answer.target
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
