/*
 * Keeps a single Boolean flag in the app-private SharedPreferences file "quotation_preferences",
 * read and written through the skipDirtyLeavePrompt property.
 */
package com.cyterio.inspectionkit.composeUI.quotation.data

import android.content.Context
import android.content.SharedPreferences

class QuotationPreferences(context: Context) {
    private val preferences = context.getSharedPreferences(
        PREFERENCES_NAME,
        Context.MODE_PRIVATE
    )

    var skipDirtyLeavePrompt: Boolean
        get() = preferences.getBoolean(KEY_SKIP_DIRTY_LEAVE_PROMPT, false)
        set(value) {
            // apply() writes to disk in the background, but a later read in the same process
            // already sees the new value.
            preferences.edit()
                .putBoolean(KEY_SKIP_DIRTY_LEAVE_PROMPT, value)
                .apply()
        }

    private companion object {
        const val PREFERENCES_NAME = "quotation_preferences"
        const val KEY_SKIP_DIRTY_LEAVE_PROMPT = "skip_dirty_leave_prompt"
    }
}
