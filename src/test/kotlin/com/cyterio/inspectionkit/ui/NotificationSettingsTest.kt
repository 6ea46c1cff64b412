package com.cyterio.inspectionkit.ui

import androidx.lifecycle.ViewModelProvider
import com.cyterio.inspectionkit.activity.NotificationSettingsActivity
import com.cyterio.inspectionkit.composeUI.notification.model.NotificationCategory
import com.cyterio.inspectionkit.composeUI.notification.model.NotificationChannel
import com.cyterio.inspectionkit.composeUI.notification.viewmodel.NotificationSettingsViewModel
import com.cyterio.inspectionkit.erp.StandIn
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Notification settings: a switch turned off is saved for the account and read back by the next visit. */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingsTest {

    @Before
    fun setUp() {
        StandIn.reset()
        phoneHost()
        signIn("13800000001", "advisor-pass")
    }

    private fun open(): NotificationSettingsViewModel {
        val screen = Robolectric.buildActivity(NotificationSettingsActivity::class.java).setup().visible().get()
        return ViewModelProvider(screen)[NotificationSettingsViewModel::class.java]
    }

    @Test
    fun switchingPushReportsOffIsSavedForTheAccount() {
        val vm = open()
        idleUntil { vm.uiState.value.let { !it.loading && it.settings.push.report } }
        // what the push "report" switch calls when it is turned off
        vm.updateSetting(NotificationChannel.Push, NotificationCategory.Report, false)
        idleUntil { vm.uiState.value.updatingKeys.isEmpty() }
        assertNull(vm.uiState.value.errorMessage)

        val again = open()
        idleUntil { again.uiState.value.let { !it.loading && !it.settings.push.report } }
        assertFalse(again.uiState.value.settings.push.report)
        assert(again.uiState.value.settings.inbox.report)
    }
}
