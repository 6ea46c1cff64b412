package com.cyterio.inspectionkit.ui

import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper (and its clock) until [done] holds, while the network answers on other threads. */
fun idleUntil(timeoutMs: Long = 15_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }
}

/** The next activity started anywhere in the app, waiting for it. */
fun nextStarted(timeoutMs: Long = 15_000): Intent {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    var next: Intent? = null
    idleUntil(timeoutMs) { next = app.nextStartedActivity; next != null }
    return next!!
}

/**
 * The host as a phone reports it: notifications allowed and its hardware features listed (the
 * push session the app opens after sign-in reports them; Robolectric lists none unless told).
 */
fun phoneHost() {
    // Robolectric runs no @Resetter of a shadow named in robolectric.properties: start from empty storage
    com.cyterio.inspectionkit.testing.ShadowMMKV.reset()
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
    shadowOf(app.packageManager).addSystemAvailableFeature(
        android.content.pm.FeatureInfo().apply { name = android.content.pm.PackageManager.FEATURE_CAMERA }
    )
}

/** Every text shown under [view]. */
fun texts(view: android.view.View): List<String> = when (view) {
    is android.widget.TextView -> listOf(view.text.toString())
    is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
