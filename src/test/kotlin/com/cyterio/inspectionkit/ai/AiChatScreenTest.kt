/*
 * Drives the AI chat screen end to end inside MainActivity. Each test signs in, opens the drawer
 * menu, picks the AI entry and waits for the AI home's quick-start section before it acts. All
 * reading and input go through ComposeProbe, which idles the main looper between steps. The
 * choreographer is paused, so frames advance only as the looper's clock moves. The tests cover a
 * typed prompt, a session reopened from history, a file attached through a content picker, and a
 * prompt dictated from a fake microphone. Teardown closes the activity, forgets token refreshes
 * and clears the microphone source, so none of them carries into the next test.
 */
package com.cyterio.inspectionkit.ai

import android.Manifest
import android.app.Activity
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.core.content.FileProvider
import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.network.ai.AiAssistantRepository
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.time.Duration

/** The AI chat screen, opened from the AI home's prompt in the main screen. */
@RunWith(RobolectricTestRunner::class)
class AiChatScreenTest {
    private lateinit var screen: ComposeProbe

    @Before
    fun openAiHome() {
        // Frames only as the clock moves: the history sheet's popup asks for a frame on every frame.
        ShadowChoreographer.setPaused(true)
        // With the choreographer paused, this delay makes frames follow the looper clock at one
        // per 16 ms of idled time. For example, ComposeProbe's default idle(50) lets about three
        // frames run.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        signInSeededManager()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup().visible()
        // The close callback takes the activity through pause, stop and destroy.
        // ComposeProbe.close runs it and then idles, so the last frames can finish.
        screen = ComposeProbe(controller.get()) { controller.pause().stop().destroy() }
        screen.waitFor("工作台菜单")
        screen.click("工作台菜单")
        screen.waitFor("知车AI")
        screen.click("知车AI")
        screen.waitFor("快速开始")
    }

    @After
    fun close() {
        screen.close()
        forgetTokenRefreshes()
        // Removes the microphone source set by the dictation test, so no later recorder reads from
        // it.
        ShadowAudioRecord.clearSource()
    }

    @Test
    fun promptShowsTheStreamedAnswer() {
        screen.type("告诉知车 AI 您想做什么", "今天有哪些车还没交车")
        screen.click("发送")
        screen.waitFor("今天有哪些车还没交车")
        screen.waitUntil(what = "the streamed answer") { screen.hasContaining("收到你的问题：「今天有哪些车还没交车」") }
    }

    @Test
    fun sessionFromHistoryReopensWithItsMessages() {
        // Creates a saved session directly through the repository. Collecting the whole stream
        // makes sure the answer is stored before the history list is opened.
        runBlocking { AiAssistantRepository().askStream("上周的保养提醒发出去了吗").collect() }
        screen.click("历史对话")
        screen.waitFor("上周的保养提醒发出去了吗")
        screen.click("上周的保养提醒发出去了吗")
        screen.waitUntil(what = "the saved answer") { screen.hasContaining("收到你的问题：「上周的保养提醒发出去了吗」") }
        screen.waitFor("有帮助")
    }

    @Test
    fun fileUploadedFromThePromptIsSentWithIt() {
        val activity = screen.activity()
        val file = File(activity.cacheDir, "保养客户.csv").apply { writeText("车牌,上次保养\n沪A12345,2026-05-01\n") }
        screen.click("上传文件")
        // Clicking upload must have started an activity for result. The next line checks that it
        // is a get-content picker, and its intent is reused to deliver the result.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        val picked = FileProvider.getUriForFile(activity, "com.cyterio.inspectionkit.fileProvider", file)
        // The phone's document provider hands the file's bytes over as a plain stream.
        shadowOf(activity.contentResolver).registerInputStream(picked, file.inputStream())
        // Delivering RESULT_OK with the content URI stands for the user's pick. The screen then
        // shows the file's removal chip, which is waited for below.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(picked))
        screen.waitFor("移除 保养客户.csv")

        screen.type("告诉知车 AI 您想做什么", "帮我看看这份名单")
        screen.click("发送")
        screen.waitUntil(what = "the answer naming the file") { screen.hasContaining("和附件：保养客户.csv") }
        screen.waitFor("打开 保养客户.csv")
    }

    @Test
    fun dictatedPromptIsAskedInTheChat() {
        // The recording permission is granted before the tap, so the tap can start listening.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The test's microphone: silence, 100 ms a read, at a device's pace.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            // Reports the whole requested size as read and leaves the buffer as it was given. Each
            // call sleeps 100 ms of real time. On interrupt it restores the thread's interrupt
            // flag and reports 0 samples, so a reader that is being stopped can end.
            override fun readInShortArray(audio: ShortArray, offset: Int, size: Int, blocking: Boolean): Int =
                try { Thread.sleep(100); size } catch (stopped: InterruptedException) { Thread.currentThread().interrupt(); 0 }
        })
        // Uses tap rather than click because this control reacts to touch events. The tap sends a
        // down event and an up event to the decor view.
        screen.tap("语音输入")
        screen.waitFor("结束听写")
        // Five rounds of 100 ms real sleep plus 100 ms of looper time let about half a second of
        // recording run before dictation is stopped.
        repeat(5) { Thread.sleep(100); screen.idle(100) }
        screen.tap("结束听写")
        screen.waitUntil(what = "the heard line in the prompt") { screen.hasContaining("（语音识别替身）收到") }
        // Sending opens once the line is in: not while it is still being recognised.
        screen.waitUntil(what = "sending open") { screen.find("发送")?.config?.contains(SemanticsProperties.Disabled) == false }
        screen.click("发送")
        screen.waitUntil(what = "the answer") { screen.hasContaining("收到你的问题：「（语音识别替身）收到") }
    }
}
