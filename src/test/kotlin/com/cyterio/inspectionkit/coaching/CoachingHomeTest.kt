/*
 * Checks the coaching home that openCoachingTab brings up: its figures, the way back to it through
 * the AI home's 销售对练 tool, a suggestion starting a practice setup, and a dictated question
 * reaching the AI chat. The dictation test grants RECORD_AUDIO and installs a ShadowAudioRecord
 * source, which close clears so no later test inherits it.
 */
package com.cyterio.inspectionkit.coaching

import android.Manifest
import androidx.compose.ui.semantics.SemanticsProperties
import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.ai.forgetTokenRefreshes
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord

/** The coaching home, opened from the app's start on the AI edition's 战教 tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CoachingHomeTest {
    private lateinit var screen: ComposeProbe

    @Before
    fun openTab() {
        screen = openCoachingTab()
    }

    @After
    fun close() {
        screen.close()
        forgetTokenRefreshes()
        // Clears the source the dictation test installs.
        ShadowAudioRecord.clearSource()
    }

    @Test
    fun homeShowsStreakWeeklyGoalSuggestionsAndCollections() {
        screen.waitFor("连续练习 3 天")
        screen.waitFor("本周 0/5 次")
        screen.waitFor("共 4 个场景")
        screen.waitFor("保养时推荐换轮胎")
    }

    @Test
    fun theAiHomesCoachingToolOpensTheCoachingHome() {
        screen.click("知车AI")
        screen.waitFor("快速开始")
        // The streak being absent confirms the AI home replaced the coaching home before 销售对练
        // brings it back.
        assertFalse(screen.has("连续练习 3 天"))
        screen.click("销售对练")
        screen.waitFor("连续练习 3 天")
    }

    @Test
    fun aSuggestionStartsItsPracticeSetupInTheAiChat() {
        screen.click("客户嫌刹车片贵")
        screen.waitFor("我想练「客户嫌刹车片贵」")
    }

    @Test
    fun aDictatedSituationIsAskedInTheAiChat() {
        // Granting microphone access up front keeps a permission request from interrupting
        // dictation.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // the test's microphone: silence, 100 ms a read, at a device's pace
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            // Each read sleeps 100 ms and returns size without writing to audio; when the
            // recording thread is interrupted it restores the interrupt flag and returns 0.
            override fun readInShortArray(audio: ShortArray, offset: Int, size: Int, blocking: Boolean): Int =
                try { Thread.sleep(100); size } catch (stopped: InterruptedException) { Thread.currentThread().interrupt(); 0 }
        })
        screen.tap("语音输入")
        screen.waitFor("结束听写")
        // About half a second of recording: five 100 ms sleeps, each followed by letting the probe
        // idle.
        repeat(5) { Thread.sleep(100); screen.idle(100) }
        screen.tap("结束听写")
        // hasContaining matches part of a text, as the recognised line carries more after this
        // prefix.
        screen.waitUntil(what = "the heard line in the field") { screen.hasContaining("（语音识别替身）收到") }
        // Sending opens once the line is in: not while it is still being recognised.
        screen.waitUntil(what = "sending open") { screen.find("发送")?.config?.contains(SemanticsProperties.Disabled) == false }
        screen.click("发送")
        // The chat's reply quotes the dictated line, so it shows the line was sent as the
        // question.
        screen.waitUntil(what = "the dictated line asked in the chat") { screen.hasContaining("收到你的问题：「（语音识别替身）收到") }
    }
}
