/*
 * Drives one coaching practice end to end through the Compose UI against the StandIn backend.
 * openPractice runs before each test: it grants the microphone permission, opens the coaching tab
 * with openCoachingTab, then taps 我的练习 and 继续 until the customer's opening line shows, so every
 * test starts mid-conversation. say and stop wrap the typed-line and end-practice flows the tests
 * share, and touch sends raw motion events to the hold-to-talk button. Tests check the text on
 * screen and read attempts back through coachingRepository. close releases the probe and clears
 * the ShadowAudioRecord source so a later test does not read this one's microphone.
 */
package com.cyterio.inspectionkit.coaching

import android.Manifest
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.geometry.Offset
import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.ai.forgetTokenRefreshes
import com.cyterio.inspectionkit.coaching.ui.coachingRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import kotlin.math.sin

/**
 * Practising a case from the app's 战教 tab (我的练习 → 继续 opens it on the main screen's
 * navigation): lines typed or held to talk, a hint, stop, then the report, the transcript, a
 * moment's replay and practising again, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class CoachingPracticeTest {
    private lateinit var screen: ComposeProbe

    @Before
    fun openPractice() {
        // Granted before the screen opens, so a press on the talk button starts recording;
        // aPressWithoutTheMicrophonePermissionAsksForIt denies it again to take the request path
        // instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        screen = openCoachingTab()
        screen.waitFor("我的练习")
        screen.click("我的练习")
        screen.waitFor("继续")
        screen.click("继续")
        // The customer's opening line shows that the practice screen is up and ready for input, so
        // each test can act right away.
        screen.waitFor("保养做完了吧？我赶时间。")
    }

    @After
    fun close() {
        screen.close()
        forgetTokenRefreshes()
        // setSource is static on ShadowAudioRecord, so the tone set in the voice test would
        // otherwise still feed the next test's recordings.
        ShadowAudioRecord.clearSource()
    }

    private fun say(line: String) {
        // The field is found by its label text and the line is sent at once; callers wait for the
        // reply themselves.
        screen.type("输入你要说的话", line)
        screen.click("发送")
    }

    private fun stop() {
        // Ending takes two taps: the first opens a confirmation, and its button leads to the
        // finished state that waitFor checks.
        screen.click("结束")
        screen.waitFor("结束练习")
        screen.click("结束练习")
        screen.waitFor("练习结束")
    }

    @Test
    fun typedLinesWithAHintEndInTheReport() {
        screen.waitFor("提示")
        screen.click("提示")
        screen.waitFor("提示：先接住她赶时间：“理解您赶时间，我一分钟说清楚。”")
        say("理解您赶时间，我一分钟说清楚。")
        screen.waitFor("轮胎？上次不是刚看过吗，还能开吧？")
        screen.waitFor("还可以说 3 句")
        stop()
        screen.waitFor("查看报告")
        screen.click("查看报告")
        screen.waitFor("★☆☆")
        screen.waitFor("共情回应：到位")
        screen.waitFor("讲清原因：没做到")
        // att-2 is the seeded attempt that 继续 resumed; ending the practice must have stored it as
        // completed.
        val attempt = runBlocking { coachingRepository.attempts(20) }.first { it.id == "att-2" }
        assertEquals("completed", attempt.status)
    }

    @Test
    fun aHeldPhraseIsRecognisedOverTheSpeechSocketAndSentAsTheLine() {
        // the test's microphone: a tone, 100 ms a read, at a device's pace
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audio: ShortArray, offset: Int, size: Int, blocking: Boolean): Int {
                try {
                    Thread.sleep(100)
                } catch (stopped: InterruptedException) {
                    // the microphone was released while reading: nothing read
                    Thread.currentThread().interrupt()
                    return 0
                }
                // Fills the buffer with a sine wave of amplitude 8000, so the recogniser gets
                // audio that is not silent; for example i = 12 gives 8000 × sin(1.5) ≈ 7980.
                for (i in 0 until size) audio[offset + i] = (sin(i / 8.0) * 8000).toInt().toShort()
                return size
            }
        })
        val talk = checkNotNull(screen.find("按住说话，点击打字")).boundsInWindow.center
        touch(MotionEvent.ACTION_DOWN, talk)
        screen.waitUntil(what = "holding") { screen.has("松开 发送") }
        // Holds for about 800 ms in eight steps, sleeping on the test thread so the recording
        // thread can read between the UI idles.
        repeat(8) { Thread.sleep(100); screen.idle(100) }
        touch(MotionEvent.ACTION_UP, talk)
        // hasContaining matches a node that holds this fragment rather than one equal to it.
        screen.waitUntil(what = "the recognised line") { screen.hasContaining("（语音识别替身）收到") }
        screen.waitFor("轮胎？上次不是刚看过吗，还能开吧？")
    }

    @Test
    fun aPressWithoutTheMicrophonePermissionAsksForIt() {
        // Denying the permission that setup granted makes the press ask for it instead of
        // recording.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO)
        val talk = checkNotNull(screen.find("按住说话，点击打字")).boundsInWindow.center
        touch(MotionEvent.ACTION_DOWN, talk)
        // lastRequestedPermission stays null until the activity asks, so polling it shows that the
        // request was made.
        screen.waitUntil(what = "the permission request") { shadowOf(screen.activity()).lastRequestedPermission != null }
        touch(MotionEvent.ACTION_UP, talk)
        val asked = shadowOf(screen.activity()).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), asked?.requestedPermissions?.toList())
        // After release the button shows its resting label again.
        screen.waitFor("按住 说话")
    }

    @Test
    fun theReportLeadsToAMomentsReplayTheTranscriptAndAnotherPractice() {
        say("您好，保养已经做完了")
        screen.waitFor("轮胎？上次不是刚看过吗，还能开吧？")
        stop()
        screen.waitFor("查看报告")
        screen.click("查看报告")
        screen.waitFor("第 1 句")
        // Replays just this turn: its hint shows again before the new line is sent.
        screen.click("重练这一句")
        screen.waitFor("提示：先接住她赶时间：“理解您赶时间，我一分钟说清楚。”")
        say("理解您赶时间，前轮花纹磨损了")
        screen.waitFor("这次说得更好了")
        screen.click("返回报告")
        screen.waitFor("重练：这次说得更好了")

        screen.click("查看完整对话")
        screen.waitFor("从这句重练")
        screen.waitFor("您好，保养已经做完了")
        screen.click("返回")
        screen.waitFor("再练一次")
        screen.click("再练一次")
        screen.waitFor("保养做完了吧？我赶时间。")
        // These are the attempts the seed already holds; any other id must be the one that 再练一次
        // created.
        val seeded = setOf("att-1", "att-2", "att-3")
        // The new attempt may be stored after the screen changes, so the repository is polled
        // rather than read once.
        screen.waitUntil(what = "the new attempt stored") { runBlocking { coachingRepository.attempts(20) }.any { it.id !in seeded } }
        val attempts = runBlocking { coachingRepository.attempts(20) }
        assertEquals("again", attempts.first { it.id !in seeded }.origin)
    }

    /** A touch on the screen's window at [at], as a finger would give it. */
    private fun touch(action: Int, at: Offset) {
        val time = SystemClock.uptimeMillis()
        // Down and up are sent to the same point, so both land on the same node; the final 0 means
        // no modifier keys are held.
        val event = MotionEvent.obtain(time, time, action, at.x, at.y, 0)
        screen.activity().window.decorView.dispatchTouchEvent(event)
        // The event came from the pool through obtain, so it is returned once it has been
        // dispatched.
        event.recycle()
        // Lets the UI handle the touch before the test goes on.
        screen.idle()
    }
}
