/*
 * Gives each status one shared spelling to compare strings against.
 */
package com.cyterio.inspectionkit.apdm.data

/**
 * The import lifecycle statuses, kept as plain strings.
 */
object ApdmImportStatus {
    const val Uploaded = "uploaded"
    const val Summarized = "summarized"
    const val Read = "read"
    const val NeedsAnswer = "needs_answer"
    const val Ready = "ready"
    const val Publishing = "publishing"
    const val Published = "published"
    const val Failed = "failed"
    const val Deleted = "deleted"

    /**
     * Holds all nine constants; a membership test separates known status strings from unknown
     * ones.
     */
    val all = setOf(Uploaded, Summarized, Read, NeedsAnswer, Ready, Publishing, Published, Failed, Deleted)
}
