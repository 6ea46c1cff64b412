/*
 * Keeps the speak flag in a Behavior seeded from private shared preferences, defaulting to true
 * when unset. toggle flips it and writes it back.
 */
package com.cyterio.inspectionkit.coaching.practice.ui

import android.content.Context
import android.content.SharedPreferences
import com.cyterio.inspectionkit.coaching.practice.session.Behavior

/**
 * The mute toggle, persisted in shared preferences.
 */
internal class MutePreference(
    context: Context,
) {
    private val prefs = context.getSharedPreferences("coaching", Context.MODE_PRIVATE)
    val speak = Behavior(prefs.getBoolean(Key, true))

    fun toggle() {
        val next = !speak.value
        speak.value = next
        // apply writes in the background. The Behavior was already updated, so observers see the
        // change at once.
        prefs.edit().putBoolean(Key, next).apply()
    }

    companion object {
        const val Key = "coaching.practice.speak"
    }
}
