/*
 * Shows the notification settings screen in Compose, driven by a view model's state flow. initView
 * gets the view model, collects uiState, asks for a refresh once, and passes each toggle from the
 * screen to updateSetting. A non-blank error message is shown as a toast, then consumeError is
 * called so the view model can mark it handled.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelProvider
import com.cyterio.inspectionkit.composeUI.notification.ui.NotificationSettingsScreen
import com.cyterio.inspectionkit.composeUI.notification.viewmodel.NotificationSettingsViewModel
import com.cyterio.inspectionkit.utils.ToastUtil

class NotificationSettingsActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, NotificationSettingsActivity::class.java))
        }
    }

    // The screen is Compose content set in initView, not a layout.
    override fun getLayoutId() = -1

    override fun initView(onSaveInstance: Bundle?) {
        WindowCompat.setDecorFitsSystemWindows(window, true)
        val viewModel = ViewModelProvider(this)[NotificationSettingsViewModel::class.java]
        setContent {
            val uiState by viewModel.uiState.collectAsState()
            // The Unit key runs refresh once when the content enters composition, not on every
            // recomposition.
            LaunchedEffect(Unit) { viewModel.refresh() }
            // Keyed on errorMessage, so this effect reruns whenever the message changes; null or
            // blank messages show nothing.
            LaunchedEffect(uiState.errorMessage) {
                uiState.errorMessage?.takeIf { it.isNotBlank() }?.let {
                    ToastUtil.showShort(this@NotificationSettingsActivity, it)
                    viewModel.consumeError()
                }
            }
            NotificationSettingsScreen(
                state = uiState,
                onBack = { finish() },
                onToggle = viewModel::updateSetting
            )
        }
    }
}
