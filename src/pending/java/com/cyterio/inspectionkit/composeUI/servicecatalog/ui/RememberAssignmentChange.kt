/*
 * Callback storing the new boolean in compose state and persisting it under a fixed preferences
 * key.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.ui

import android.content.SharedPreferences

import androidx.compose.runtime.MutableState

internal class RememberAssignmentChange(
    private val preferences: SharedPreferences,
    private val rememberAssignment: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        writeRememberAssignment(rememberAssignment, checked)
        // apply() commits asynchronously, while the in-memory state is written first.
        preferences.edit()
            .putBoolean("remember_last_assignment", checked)
            .apply()
    }
}
