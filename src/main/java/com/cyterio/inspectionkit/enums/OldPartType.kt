/*
 * Lists the choices for handling old parts. Each has a label and a numeric code, and can be looked
 * up by either.
 */
package com.cyterio.inspectionkit.enums

enum class OldPartType(val label: String, val code: Int) {

    None("未选择", 0),

    /**
     * 需保留
     */
    Keep("需保留", 1),

    /**
     * 需查看
     */
    KeepForLook("需查看", 2);


    companion object {
        fun fromCode(code: Int?) : OldPartType {
            // A null code or an unmatched code returns None. For example, fromCode(2) returns
            // KeepForLook.
            return entries.firstOrNull { code != null && it.code == code } ?: None
        }

        fun fromLabel(label: String?) : OldPartType {
            return entries.firstOrNull { it.label == label } ?: None
        }
    }
}
