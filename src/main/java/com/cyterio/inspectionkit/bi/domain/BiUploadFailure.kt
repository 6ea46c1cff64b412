/*
 * Upload failure categories, each tied to the wire string it is read from.
 */
package com.cyterio.inspectionkit.bi.domain

/** 上传失败的类别。 */
enum class BiUploadFailure(val wire: String) {
    File("file"),
    Interpret("interpret"),
    Materialize("materialize"),
    Propose("propose");

    companion object {
        /**
         * Exact, case-sensitive match on wire; null or unknown input gives null.
         */
        fun of(value: String?): BiUploadFailure? = values().firstOrNull { it.wire == value }
    }
}
