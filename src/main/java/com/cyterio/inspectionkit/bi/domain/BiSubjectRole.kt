/*
 * Advisor or technician role with its wire string; `of` gives null for anything unmatched.
 */
package com.cyterio.inspectionkit.bi.domain

enum class BiSubjectRole(val wire: String) {
    Advisor("advisor"), Technician("technician");

    companion object {
        fun of(value: String?) = entries.firstOrNull { it.wire == value }
    }
}
