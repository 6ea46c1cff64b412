/*
 * Drives MainActivity against StandIn's data after signing in the seeded manager. The in-store
 * board lists one open task and opens its detail, the history board chosen by the "ai_page" extra
 * lists only finished records, and the screen picks up release 5.2.0 in both the activity and
 * UserCache. Each test polls with waitFor, which idles the main looper while answers arrive on
 * other threads. DashboardEntryTest runs under WeChatSdkRunner so the OpenSDK classes load, and it
 * checks the 数据看板 entry by the refusal the SDK logs.
 */
package com.cyterio.inspectionkit.mainscreen

import android.content.Intent
import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.activity.TaskDetailActivity
import com.cyterio.inspectionkit.inspect.WeChatSdkRunner
import com.cyterio.inspectionkit.messages.MainScreenSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** The main screen against the backend stand-in (stubs/backend/start.sh). */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    @Before
    fun setUp() {
        com.cyterio.inspectionkit.erp.StandIn.reset() // orders written by earlier test classes
        // signInManager keeps the token and user as the sign-in screen does. tearDown's signOut
        // drops them again, so the next test starts signed out.
        signInManager()
    }

    @After
    fun tearDown() = signOut()

    @Test
    fun inStoreBoardListsTheStoresOpenTasksAndOpensOne() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        // uiState fills after the request answers, so an immediate read would be empty. waitFor
        // gives up after 20 s, and the assert then fails instead of hanging.
        assertTrue(waitFor { activity.progressTaskViewModel.uiState.value.items.isNotEmpty() })
        val tasks = activity.progressTaskViewModel.uiState.value.items
        assertEquals(listOf("T202505060002"), tasks.map { it.taskNo })

        activity.openTask(tasks.first())
        // The intent openTask fires is held by the shadow instead of being launched.
        // nextStartedActivity takes it off that queue so its target class can be checked.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(TaskDetailActivity::class.java.name, started.component?.className)
    }

    @Test
    fun historyBoardListsTheFinishedOrdersServiceRecords() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("ai_page", "history_list")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().visible().get()
        assertTrue(waitFor { activity.finishedTaskViewModel.uiState.value.items.isNotEmpty() })
        val records = activity.finishedTaskViewModel.uiState.value.items
        assertEquals(listOf("T202505050003"), records.map { it.taskNo })
        assertTrue(records.all { it.finished() })
    }

    @Test
    fun mainScreenFindsTheNewerRelease() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        // latestVersionInfo stays null until the version request answers. The same release must
        // also be stored in UserCache.cache.version.
        assertTrue(waitFor { activity.latestVersionInfo != null })
        assertEquals("5.2.0", activity.latestVersionInfo!!.version)
        assertEquals("5.2.0", com.cyterio.inspectionkit.utils.UserCache.cache.version?.version)
    }
}

/** The drawer's 数据看板 (a store feature): the stand-in's launch parameters go to WeChat, which is missing here. */
@RunWith(WeChatSdkRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
internal class DashboardEntryTest : MainScreenSession() {
    @Test
    fun theDashboardEntryLaunchesTheMiniProgramInWeChat() {
        // Clearing the log first keeps a refusal logged by an earlier test from satisfying the
        // wait below.
        ShadowLog.clear()
        open("数据看板")
        // WeChat takes the launch request; not installed under Robolectric, it refuses it there
        screen.waitUntil(what = "the launch handed to WeChat") {
            ShadowLog.getLogs().any { it.msg == "sendReq failed for wechat app signature check failed" }
        }
    }
}
