/*
 * Order action kinds keyed by string codes.
 */
package com.cyterio.inspectionkit.model.types

enum class OrderActionType(val code: String) {
    creation("1"),
    update("2");

    companion object {
        /**
         * A null or unknown code falls back to creation.
         */
        fun from(code: String?): OrderActionType {
            return entries.firstOrNull { it.code == code } ?: creation
        }
    }
}
