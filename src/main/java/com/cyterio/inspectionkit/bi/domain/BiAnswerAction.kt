package com.cyterio.inspectionkit.bi.domain

/** The `action` a [BiAnswer] carries; [wire] is its serialized value. */
enum class BiAnswerAction(val wire: String) {
    /**
     * Wire values are snake_case forms of the entry names and are all distinct.
     */
    Add("add"),
    ConfirmUpload("confirm_upload"),
    SelectSheets("select_sheets"),
    UseExistingDataset("use_existing_dataset"),
    SelectDataset("select_dataset"),
    ApplyChanges("apply_changes"),
    DiscardChanges("discard_changes"),
    Undo("undo"),
}
