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
