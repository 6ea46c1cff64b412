/*
 * Enumerates three import stages; by declaration order Reading has ordinal 0, Recognizing 1 and
 * Organizing 2.
 */
package com.cyterio.inspectionkit.apdm.domain

enum class ApdmImportStage {
    Reading,
    Recognizing,
    Organizing,
}
