/*
 * Names two failure kinds as compile-time string constants, "file" and "publication".
 */
package com.cyterio.inspectionkit.apdm.domain

object ApdmImportFailure {
    const val File: String = "file"
    const val Publication: String = "publication"
}
