package com.cyterio.inspectionkit.bi.domain

/** Revision source, identified by its integer [code]. */
enum class BiRevisionSource(val code: Int) {
    Manual(1),
    Ai(2),
    Undo(3),
    Add(4),
    Create(5),
    ;

    companion object {
        /**
         * Matches on [code], not ordinal; null or unknown codes give null.
         */
        fun of(value: Int?): BiRevisionSource? = entries.firstOrNull { value != null && it.code == value }
    }
}
