package com.cyterio.inspectionkit.apdm.domain

import com.cyterio.inspectionkit.apdm.data.ApdmImportQuestionDto

/**
 * Every state repeats id, fileName and createdAt, so callers can list any import without matching
 * on its subtype.
 */
sealed class ApdmImportState {
    abstract val id: String
    abstract val fileName: String
    abstract val createdAt: String

    data class Working(
        override val id: String,
        override val fileName: String,
        override val createdAt: String,
        val stage: ApdmImportStage,
    ) : ApdmImportState()

    data class Question(
        override val id: String,
        override val fileName: String,
        override val createdAt: String,
        val question: ApdmImportQuestionDto,
    ) : ApdmImportState()

    data class Ready(
        override val id: String,
        override val fileName: String,
        override val createdAt: String,
        val summary: ApdmImportSummary,
    ) : ApdmImportState()

    data class Publishing(
        override val id: String,
        override val fileName: String,
        override val createdAt: String,
        val summary: ApdmImportSummary,
    ) : ApdmImportState()

    data class Published(
        override val id: String,
        override val fileName: String,
        override val createdAt: String,
        val summary: ApdmImportSummary,
    ) : ApdmImportState()

    /**
     * Only this state has a restart flag, and its summary may be absent.
     */
    data class Failed(
        override val id: String,
        override val fileName: String,
        override val createdAt: String,
        val restartable: Boolean,
        val summary: ApdmImportSummary?,
    ) : ApdmImportState()

    data class Deleted(
        override val id: String,
        override val fileName: String,
        override val createdAt: String,
    ) : ApdmImportState()

    /**
     * Null for Working, Question and Deleted, and for a Failed import without a summary; Ready,
     * Publishing and Published always carry one.
     */
    val summaryOrNull: ApdmImportSummary?
        get() = when (this) {
            is Ready -> summary
            is Publishing -> summary
            is Published -> summary
            is Failed -> summary
            else -> null
        }
}
