/*
 * Update modes, each tied to a lowercase string code.
 */
package com.cyterio.inspectionkit.model.types

enum class AppVersionUpdateType(val code: String) {
    Optional("optional"),
    Force("force"),
    Silent("silent");

    companion object {
        fun fromCode(code: String?): AppVersionUpdateType? {
            // Trimming and lowercasing let " Force " match Force; null or unknown codes return
            // null.
            val normalized = code?.trim()?.lowercase()
            return entries.firstOrNull { it.code == normalized }
        }
    }
}
