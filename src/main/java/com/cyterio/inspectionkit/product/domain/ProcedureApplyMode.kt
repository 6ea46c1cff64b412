/*
 * Parses API strings into modes, and null or any unrecognised value, including other casings,
 * falls back to MERGE.
 */
package com.cyterio.inspectionkit.product.domain

enum class ProcedureApplyMode {
    MERGE,
    REPLACE,
    IGNORE;

    companion object {
        fun fromApi(value: String?): ProcedureApplyMode = when (value) {
            "replace" -> REPLACE
            "ignore" -> IGNORE
            else -> MERGE
        }
    }
}
