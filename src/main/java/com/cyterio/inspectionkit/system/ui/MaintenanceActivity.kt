/*
 * Holds the user on a maintenance screen until the shared status store reports that maintenance
 * has ended, then restarts the app at login or the main screen. The exit is driven only by
 * collecting `underMaintenance` on the lifecycle scope. A manual check from the screen, or coming
 * back from the background, only asks the store to check again.
 */
package com.cyterio.inspectionkit.system.ui

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import com.cyterio.inspectionkit.activity.LoginActivity
import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.system.SystemStatusStore
import com.cyterio.inspectionkit.utils.SPUtil
import kotlinx.coroutines.launch

class MaintenanceActivity : ComponentActivity() {
    private val store get() = SystemStatusStore.shared
    /**
     * Compose state, so the screen redraws while a check runs; it also blocks overlapping manual
     * checks.
     */
    private var checking by mutableStateOf(false)
    /**
     * Makes `restartHome` act once, even if the flow reports false again.
     */
    private var leaving = false
    /**
     * Skips the check on the first start, so it only rechecks after returning from the background.
     */
    private var wasStopped = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = android.graphics.Color.WHITE
        WindowCompat.getInsetsController(window, window.decorView)
            .isAppearanceLightStatusBars = true
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            // Back press is consumed and does nothing, so it cannot leave this screen.
            override fun handleOnBackPressed() = Unit
        })
        setContent { MaintenanceScreen(checking, ::check) }
        lifecycleScope.launch {
            store.underMaintenance.collect { if (!it) restartHome() }
        }
    }

    override fun onStart() {
        super.onStart()
        if (wasStopped) {
            wasStopped = false
            lifecycleScope.launch { store.check() }
        }
    }

    override fun onStop() {
        super.onStop()
        wasStopped = true
    }

    private fun check() {
        if (checking) return
        checking = true
        lifecycleScope.launch {
            try {
                store.check()
            } finally {
                // Runs even if the check throws or is cancelled, so the button never stays locked.
                checking = false
            }
        }
    }

    private fun restartHome() {
        if (leaving) return
        leaving = true
        // A null or blank token sends the user to login.
        val homeClass = if (SPUtil.getToken().isNullOrBlank()) {
            LoginActivity::class.java
        } else {
            MainActivity::class.java
        }
        // Clearing the task removes this screen from the back stack.
        startActivity(
            Intent(this, homeClass).addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK,
            ),
        )
        // Switch screens without a transition animation.
        overridePendingTransition(0, 0)
        finish()
    }
}
