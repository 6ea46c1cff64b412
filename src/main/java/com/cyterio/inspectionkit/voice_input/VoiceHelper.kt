/*
 * Runs speech recognition through the NativeNui engine, with one recorder and one session counter
 * shared by every caller. An app key and access token are stored through SPUtil, and the token is
 * fetched again from the server on an IO coroutine when it is missing or close to expiry.
 * startDialog checks permission, makes sure a token exists, initializes the engine if needed, sets
 * the recognition params and then starts the dialog, while state records which stage was reached.
 * Each start and stop advances dialogRequestId, so the result of an older asynchronous start is
 * thrown away. The AudioRecord is opened and released from the engine's audio-state callback, and
 * the engine pulls PCM from it through readAudioData.
 */
package com.cyterio.inspectionkit.voice_input

import android.app.Activity
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.util.Log
import com.alibaba.mit.nui.Constants
import com.alibaba.mit.nui.NativeNui
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.lgh.uvccamera.utils.FileUtil
import com.cyterio.inspectionkit.BaseApp
import com.cyterio.inspectionkit.interfaces.PermissionCheckListener
import com.cyterio.inspectionkit.model.SpeechRecognizerInitParams
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.permission.PermissionUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.ToastUtil
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object VoiceHelper {

    private const val TAG = "VoiceHelper"

    /**
     * Replaced with a new instance only in initIfNeeded, after the old one has been released.
     */
    internal var nuiInstance = NativeNui()

    var state: VoiceState = VoiceState.Uninitialized
        private set

    /**
     * Lets callers read the current request number without being able to change the counter.
     */
    val dialogToken: Long get() = dialogRequestId.get()

    /**
     * Incremented by startDialog and stopDialog, and advanced by compare-and-set when permission
     * is denied, so a pending start can tell that it has been superseded.
     */
    private val dialogRequestId = AtomicLong(0L)
    private var callback: MyCallBack? = null
    /**
     * Used both for the AudioRecord and for sample_rate in nls_config, so the captured audio
     * matches what the engine is told.
     */
    private const val SAMPLE_RATE = 16000

    private var audioRecorder: AudioRecord? = null

    private const val KEY_VOICE_TOKEN = "voice_token"
    private const val KEY_VOICE_APP_KEY = "voice_app_key"
    private const val KEY_VOICE_TOKEN_EXPIRE_TIME = "voice_token_expire_time"
    /**
     * A stored token counts as expired this many seconds before its expireTime.
     */
    private const val TOKEN_EXPIRE_ADVANCE_SECONDS = 120L

    // AudioState 回调
    private val audioStateCallback: (Constants.AudioState?) -> Unit = { state ->
        when (state) {
            Constants.AudioState.STATE_OPEN -> initAudioRecorder()
            Constants.AudioState.STATE_CLOSE,
            Constants.AudioState.STATE_PAUSE -> releaseAudioRecorder()
            else -> {}
        }
    }

    private fun initAudioRecorder() {
        try {
            // 320 * 4 * 2 = 2560 bytes of 16-bit mono PCM.
            val bufferSize = 320 * 4 * 2
            audioRecorder = AudioRecord(
                MediaRecorder.AudioSource.DEFAULT,
                SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                bufferSize
            )
            // The constructor can return an object left uninitialized instead of throwing; it is
            // released and nulled so readAudioData returns -1.
            if (audioRecorder?.state == AudioRecord.STATE_INITIALIZED) {
                audioRecorder?.startRecording()
                Log.i(TAG, "AudioRecorder started")
            } else {
                Log.e(TAG, "AudioRecorder init failed")
                audioRecorder?.release()
                audioRecorder = null
            }
        } catch (e: Exception) {
            Log.e(TAG, "initAudioRecorder error", e)
            audioRecorder?.release()
            audioRecorder = null
        }
    }

    private fun releaseAudioRecorder() {
        try {
            // stop throws IllegalStateException on a recorder that is not initialized, so it is
            // caught here and release still runs.
            audioRecorder?.stop()
        } catch (e: Exception) {
            Log.e(TAG, "stop AudioRecorder error", e)
        }
        audioRecorder?.release()
        audioRecorder = null
        Log.i(TAG, "AudioRecorder released")
    }

    /**
     * Builds {"nls_config":{...},"service_type":0} with intermediate results and punctuation on
     * and voice detection off; returns an empty string if building fails.
     */
    fun genParams(): String {
        return try {
            val nlsConfig = JsonObject().apply {
                addProperty("enable_intermediate_result", true)
                addProperty("enable_punctuation_prediction", true)
                addProperty("sample_rate", SAMPLE_RATE)
                addProperty("sr_format", "pcm")
                addProperty("enable_voice_detection", false)
            }
            val root = JsonObject().apply {
                add("nls_config", nlsConfig)
                addProperty("service_type", 0)
            }
            root.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }


    fun saveCredentials(appKey: String, token: String, expireTime: Long? = null) {
        SPUtil.putObject(KEY_VOICE_APP_KEY, appKey)
        SPUtil.putObject(KEY_VOICE_TOKEN, token)
        // A null expireTime leaves any previously stored expiry in place.
        expireTime?.let { SPUtil.putObject(KEY_VOICE_TOKEN_EXPIRE_TIME, it) }
    }

    /**
     * Returns null and moves state to Error when either the app key or the token is blank, which
     * makes init fail before it touches the engine.
     */
    private fun getInitParam(): String? {
        val appKey = SPUtil.getObject(KEY_VOICE_APP_KEY, "")
        val token = SPUtil.getObject(KEY_VOICE_TOKEN, "")
        if (appKey.isNullOrBlank() || token.isNullOrBlank()) {
            state = VoiceState.Error(-1, "语音识别配置缺失")
            return null
        }

        val filePath = FileUtil.getDiskCacheDir(BaseApp.mContext, "voice_speech_debug")
        val fileDir = File(filePath)
        // mkdir creates only the last directory level.
        if (!fileDir.exists()){
            fileDir.mkdir()
        }
        val tokenBean = SpeechRecognizerInitParams(
            app_key = appKey,
            token = token,
            device_id = SPUtil.getObject("UUID", ""),
            debug_path = filePath,
            service_mode = "4"
        )
        return Gson().toJson(tokenBean)
    }

    /**
     * Stores the callback, then maps the engine's return code: 0 becomes Initialized, and any
     * other value becomes Error carrying that code.
     */
    fun init(callBack: MyCallBack): Boolean {
        val initParam = getInitParam() ?: return false
        callback = callBack

        val ret = nuiInstance.initialize(
            callBack, initParam,
            Constants.LogLevel.LOG_LEVEL_DEBUG,
            true
        )
        state = if (ret == 0) VoiceState.Initialized
        else VoiceState.Error(ret, "语音识别初始化失败")
        return ret == 0
    }

    fun initIfNeeded(callBack: MyCallBack): Boolean {
        // Keeps the caller's event, audio-data and rms handlers but swaps in audioStateCallback,
        // so the recorder follows the engine's audio state.
        val robustCallback = MyCallBack(
            callBack.onEvent,
            callBack.onAudioData,
            audioStateCallback,
            callBack.onRms
        )
        // When state is already Initialized or Listening, it returns true without initializing, so
        // the callback passed in this call is not used.
        return when (state) {
            is VoiceState.Initialized,
            is VoiceState.Listening -> true
            is VoiceState.Error,
            is VoiceState.Stopped -> {
                // From Stopped or Error the engine is released and rebuilt as a fresh NativeNui
                // before init, rather than reusing the previous instance.
                releaseAudioRecorder()
                nuiInstance.release()
                nuiInstance = NativeNui()
                state = VoiceState.Uninitialized
                init(robustCallback)
            }
            else -> init(robustCallback)
        }
    }


    /**
     * Returns the byte count from AudioRecord.read, which can be a negative error code, or -1 when
     * there is no recorder, no buffer, or the recorder is uninitialized.
     */
    fun readAudioData(buffer: ByteArray?, len: Int): Int {
        if (audioRecorder == null || buffer == null) return -1
        if (audioRecorder!!.state == AudioRecord.STATE_INITIALIZED) {
            return audioRecorder?.read(buffer, 0, len) ?: -1
        } else {
            Log.e(TAG, "audio recorder not init")
            return -1
        }
    }

    fun startDialog(
        context: WeakReference<Activity>,
        callBack: MyCallBack,
        onStartFailed: (message: String?) -> Unit = {},
        vadMode: Constants.VadMode = Constants.VadMode.TYPE_P2T
    ) {
        val activity = context.get()
        // Fails at once without advancing the request counter.
        if (activity == null || activity.isDestroyed) {
            onStartFailed("语音输入启动失败")
            return
        }

        // 防连点：请求版本号 +1，供异步回调 CAS 判断
        if (state == VoiceState.Listening) {
            // stopDialog advances the counter too, so starting while listening at 5 moves it to 6
            // and then to 7 on the next line.
            stopDialog()
        }
        val requestId = dialogRequestId.incrementAndGet()

        PermissionUtil.checkPermission(
            activity,
            7,
            object : PermissionCheckListener {
                override fun onGranted() {
                    // 切 IO 执行 token 校验/刷新
                    CoroutineScope(Dispatchers.IO).launch {
                        // Done on the IO dispatcher because it may make a network call.
                        val token = ensureValidAccessToken()
                        withContext(Dispatchers.Main) {
                            // 异步期间若有新的启动请求 / stopDialog，请求版本号已被推进，
                            // 此时旧协程结果作废，避免覆盖新会话
                            if (requestId != dialogRequestId.get()) return@withContext

                            // If the refresh failed, any cached token is still used even when it
                            // has expired; only a blank cached token stops the start.
                            if (!token) {
                                val cached = SPUtil.getObject(KEY_VOICE_TOKEN, "").orEmpty()
                                if (cached.isBlank()) {
                                    state = VoiceState.Error(-1, "获取语音凭证失败")
                                    ToastUtil.showShort("获取语音凭证失败，请稍后重试")
                                    onStartFailed("获取语音凭证失败")
                                    return@withContext
                                }
                            }

                            // Any Error message that init set is shown to the user; otherwise a
                            // generic message is used.
                            if (!initIfNeeded(callBack)) {
                                val message = (state as? VoiceState.Error)?.message ?: "语音识别初始化失败"
                                ToastUtil.showShort(message)
                                onStartFailed((state as? VoiceState.Error)?.message)
                                return@withContext
                            }
                            // Params are set again on every start, before startDialog is called
                            // with empty dialog params.
                            nuiInstance.setParams(genParams())
                            val ret = nuiInstance.startDialog(vadMode, "{}")
                            state = if (ret == 0)
                                VoiceState.Listening
                            else VoiceState.Error(ret, "语音识别启动失败")

                            if (ret != 0) {
                                onStartFailed("语音识别启动失败")
                            }

                        }
                    }
                }
            },
            {
                // 未获权限也算一次启动尝试失败，避免请求号悬空
                if (dialogRequestId.compareAndSet(requestId, requestId + 1)) {
                    // Reports failure only when nothing newer has started or stopped. With
                    // requestId 7 and the counter still at 7, it becomes 8 and failure is
                    // reported; otherwise nothing happens.
                    onStartFailed("未授予录音权限")
                }
            }
        )
    }

    /**
     * Fire-and-forget; the result is ignored, and only the stored credentials change.
     */
    fun warmUpAccessTokenAsync(){
        CoroutineScope(Dispatchers.IO).launch {
            ensureValidAccessToken()
        }
    }

    private suspend fun ensureValidAccessToken(): Boolean {
        // The server is only asked when the stored token is blank, has no expiry, or is within the
        // advance window.
        if (hasValidLocalToken()) return true
        return refreshAccessTokenFromServer()
    }

    private fun hasValidLocalToken(): Boolean {
        val token = SPUtil.getObject(KEY_VOICE_TOKEN, "")
        if (token.isBlank()) return false

        val expireTime = SPUtil.getObject(KEY_VOICE_TOKEN_EXPIRE_TIME, 0L)
        // 没拿到过期时间信息时，走兜底
        if (expireTime <= 0L) return false

        val now = System.currentTimeMillis() / 1000
        val valid = expireTime - now > TOKEN_EXPIRE_ADVANCE_SECONDS
        if (!valid) {
            Log.i(TAG, "local voice token expired or near expiry, expireTime=$expireTime, now=$now")
        }
        return valid
    }

    private suspend fun refreshAccessTokenFromServer(): Boolean {
        return try {
            val service = RetrofitClient.getInstance().create(ApiService::class.java)
            val response = service.getAliyunNlsAccessToken()
            if (!response.success()) {
                Log.w(TAG, "fetch voice token failed: ${response.code}, ${response.message}")
                return false
            }

            // Reads response first, then extra; a value that is not a JsonObject throws
            // ClassCastException, which the catch below turns into false.
            val payload = response.response as JsonObject? ?: response.extra as JsonObject?
            if (payload == null) {
                Log.w(TAG, "fetch voice token empty payload")
                return false
            }

            val accessToken = pickString(payload, "token")
            val appKey = pickString(payload, "appkey")
            // A missing or non-numeric expireTime gives null, which saveCredentials skips.
            val expireTime = pickLong(payload, "expireTime")

            if (accessToken.isNullOrBlank()) {
                Log.w(TAG, "fetch voice token success but token empty")
                return false
            }
            if (expireTime != null) {
                Log.i(TAG, "voice token expireTime=$expireTime")
            }

            saveCredentials(
                appKey = appKey ?: SPUtil.getObject(KEY_VOICE_APP_KEY, ""),
                token = accessToken,
                expireTime = expireTime
            )
            true
        } catch (e: Throwable) {
            Log.w(TAG, "refreshAccessTokenFromServer error", e)
            false
        }
    }

    /**
     * Returns the first key whose value is present, not JSON null and not blank; asString on an
     * object or array throws, and callers catch that.
     */
    private fun pickString(json: JsonObject, vararg keys: String): String? {
        keys.forEach { key ->
            if (json.has(key) && !json.get(key).isJsonNull) {
                val value = json.get(key).asString
                if (!value.isNullOrBlank()) return value
            }
        }
        return null
    }

    private fun pickLong(json: JsonObject, key: String): Long? {
        if (!json.has(key) || json.get(key).isJsonNull) return null
        // A value that cannot be read as a long gives null instead of throwing.
        return runCatching { json.get(key).asLong }.getOrNull()
    }

    fun stopDialog() {
        // Advancing the counter makes any start still waiting on the token or permission discard
        // its result.
        dialogRequestId.incrementAndGet()
        if (state == VoiceState.Listening)
            nuiInstance.stopDialog()
        // releaseAudioRecorder() 由AudioState.CLOSE回调处理
        state = VoiceState.Stopped
    }

    /**
     * Resets state to Uninitialized, so the next initIfNeeded goes straight to init on the current
     * nuiInstance instead of creating a new one.
     */
    fun release() {
        releaseAudioRecorder()
        nuiInstance.release()
        callback = null
        state = VoiceState.Uninitialized
    }

}
