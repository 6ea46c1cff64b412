/*
 * Exercises VoiceHelper's dialog mode and a dictation turn from createDictationTurn against a
 * speech service whose token comes from the backend. The listening tests grant RECORD_AUDIO
 * through the shadow application, start listening, then stop. After stopping they wait for the
 * single result event or dictated line. All waiting goes through a local loop that idles the main
 * looper.
 */
package com.cyterio.inspectionkit.ai

import android.Manifest
import android.os.Looper
import androidx.activity.ComponentActivity
import com.alibaba.mit.nui.Constants
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.voice_input.MyCallBack
import com.cyterio.inspectionkit.voice_input.VoiceHelper
import com.cyterio.inspectionkit.voice_input.VoiceState
import com.cyterio.inspectionkit.voice_input.functions.createDictationTurn
import com.cyterio.inspectionkit.coaching.practice.session.VoiceTurnOutcome
import com.cyterio.inspectionkit.coaching.practice.session.VoiceTurnState
import com.cyterio.inspectionkit.coaching.practice.session.VoiceTurnVia
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.ref.WeakReference
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/** Voice input through VoiceHelper over the speech stand-in, with its token from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class VoiceInputTest {
    @Before
    fun signIn() = signInSeededManager()

    @After
    fun release() {
        // VoiceHelper's state is held outside any test instance, so it is released here before the
        // next test starts.
        VoiceHelper.release()
        forgetTokenRefreshes()
    }

    /**
     * Same polling loop as the other tests but in 50 ms looper steps; throws, naming what was
     * awaited, after 20 seconds.
     */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    @Test
    fun dialogFetchesItsTokenListensAndEndsWithTheRecognisedResult() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // startDialog receives the activity only through a WeakReference. The local val therefore
        // keeps it reachable for the whole test.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val events = CopyOnWriteArrayList<Constants.NuiEvent?>()
        val results = CopyOnWriteArrayList<String?>()
        // onEvent records each event and its ASR text. onAudioData forwards to
        // VoiceHelper.readAudioData and returns its result.
        VoiceHelper.startDialog(
            WeakReference(activity),
            MyCallBack(
                onEvent = { event, _, _, _, asr -> events += event; results += asr?.asrResult },
                onAudioData = { buffer, len -> VoiceHelper.readAudioData(buffer, len) },
            ),
        )
        waitUntil("listening") { VoiceHelper.state == VoiceState.Listening }
        // The token fetched before listening is stored in SPUtil under voice_token and must carry
        // the nls_ prefix.
        assertTrue(SPUtil.getObject("voice_token", "").startsWith("nls_"))

        VoiceHelper.stopDialog()
        // The result event follows stopDialog, so events is polled only after stopping.
        waitUntil("the result") { events.isNotEmpty() }
        // single() also asserts that exactly one event arrived, the ASR result.
        assertEquals(Constants.NuiEvent.EVENT_ASR_RESULT, events.single())
        assertEquals("""{"payload":{"result":""}}""", results.single())
    }

    @Test
    fun dialogWithoutAnActivityFailsToStart() {
        var failure: String? = null
        VoiceHelper.startDialog(
            WeakReference(null),
            MyCallBack(onEvent = { _, _, _, _, _ -> }, onAudioData = { _, _ -> -1 }),
            onStartFailed = { failure = it },
        )
        // With a null activity the start fails synchronously: failure is already set when
        // startDialog returns.
        assertEquals("语音输入启动失败", failure)
    }

    @Test
    fun heldPhraseIsDictatedOverTheSpeechSocketIntoALine() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val lines = CopyOnWriteArrayList<String>()
        // A Main-dispatcher scope, so the turn's coroutines run only while the looper is idled
        // inside waitUntil.
        val scope = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Main)
        val turn = createDictationTurn(RuntimeEnvironment.getApplication(), scope) { lines += it }
        // The turn has its socket endpoint as soon as it is created; endpoint!! fails the test if
        // there is none.
        assertEquals("wss://chat.gateway.example/dictation/stream", turn.endpoint!!.socket)

        turn.voice.press(VoiceTurnVia.Hold)
        waitUntil("holding") { turn.voice.state.value is VoiceTurnState.Holding }
        // Keeps the hold open for 300 ms of real time before releasing with Send.
        Thread.sleep(300)
        turn.voice.release(VoiceTurnOutcome.Send)
        waitUntil("the dictated line") { lines.isNotEmpty() }
        // The assertion message is the line itself, so a mismatch shows what was dictated.
        assertTrue(lines.single(), lines.single().startsWith("（语音识别替身）收到"))
        // Once the line has been delivered, the turn is back in Idle.
        assertEquals(VoiceTurnState.Idle, turn.voice.state.value)
        turn.release()
    }
}
