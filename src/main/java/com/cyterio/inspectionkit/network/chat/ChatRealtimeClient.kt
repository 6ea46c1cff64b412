/*
 * Keeps one WebSocket to the chat gateway and moves it through Disconnected, Connecting,
 * Authenticating and Authenticated. On open it sends an auth frame, and only an ok auth.ack starts
 * the heartbeat and the token-refresh timer. Incoming JSON frames are parsed in handleMessage and
 * turned into ChatRealtimeUpdate values on a buffered shared flow. Closes, failures, failed sends
 * and heartbeat silence lead to scheduleReconnect or reconnectNow, which reopen only while
 * connectionRequested is set and manuallyClosed is clear. Listener callbacks compare their socket
 * with the current one, so a replaced socket's late events are ignored, and a final refusal
 * recorded in ChatRefusal blocks further opens.
 */
package com.cyterio.inspectionkit.network.chat

import android.util.Log
import com.google.gson.JsonObject
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.network.token.TokenManager
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * 聊天网关的 WebSocket 客户端：负责建连、鉴权、心跳、token 刷新与断线重连，
 * 并通过 [updates] 分发实时事件。
 */
class ChatRealtimeClient(
    private val tokenProvider: () -> String = { TokenManager.getToken() },
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
    private val endpoint: String = defaultEndpoint(),
) {
    private val okHttpClient: OkHttpClient = RetrofitClient.getInstance().getWebSocketOkHttpClient()
    // The current socket, or null. Listener callbacks act only when their socket is identical to
    // this field, so clearing it before cancelling a socket silences that socket's later
    // callbacks.
    @Volatile
    private var webSocket: WebSocket? = null
    // A previous heartbeat or refresh job is cancelled before a new one is launched, and a
    // reconnect job is not replaced while it is still active.
    private var heartbeatJob: Job? = null
    private var reconnectJob: Job? = null
    private var refreshJob: Job? = null
    // Counts reconnects scheduled since the last ok auth.ack. It sets the backoff length and the
    // default reconnecting flag of openConnection, and is reset to 0 by a successful auth and by
    // disconnect.
    private var reconnectAttempt = 0

    // No replay, so a subscriber sees only updates emitted after it subscribes; up to 64 updates
    // can wait for slow subscribers.
    private val _updates = MutableSharedFlow<ChatRealtimeUpdate>(extraBufferCapacity = 64)
    val updates: SharedFlow<ChatRealtimeUpdate> = _updates.asSharedFlow()

    // Set by disconnect and by a final auth refusal; while set, close, failure and send errors do
    // not trigger a reconnect.
    private val manuallyClosed = AtomicBoolean(false)
    // True from connect or reconnectNow until disconnect; every reopen path checks it first.
    private val connectionRequested = AtomicBoolean(false)

    /**
     * TCP 已连接只代表网络层可写，尚未通过聊天网关认证。进入 Authenticated
     * 之前呼叫者发出的 ping、输入状态和在线状态会被直接丢弃。
     */
    private enum class ConnectionState { Disconnected, Connecting, Authenticating, Authenticated }

    // Read without the lock by the send methods, which drop frames unless the state matches.
    @Volatile
    private var connectionState = ConnectionState.Disconnected

    @Volatile
    private var lastPongAt = 0L // 上次收到 pong 的时间（System.currentTimeMillis()），心跳超时判断用

    // Does nothing beyond setting the flags when a socket already exists, because openConnection
    // returns early.
    @Synchronized
    fun connect() {
        connectionRequested.set(true)
        manuallyClosed.set(false)
        openConnection()
    }

    // Guards run in order: no connection wanted, a recorded refusal, or an existing socket that
    // was not manually closed each end the call without opening anything.
    @Synchronized
    private fun openConnection(reconnecting: Boolean = reconnectAttempt > 0) {
        if (!connectionRequested.get()) return
        if (ChatRefusal.refusal.value != null) return
        // To force a fresh socket a caller must clear webSocket first, as reconnectNow does.
        if (webSocket != null && !manuallyClosed.get()) return
        manuallyClosed.set(false)
        // Cancels a pending backoff so it cannot open a second socket after this one.
        reconnectJob?.cancel()
        reconnectJob = null
        // 建立新连接前关闭可能残留的旧 socket。
        webSocket?.cancel()
        val request = Request.Builder().url(endpoint).build()
        connectionState = ConnectionState.Connecting
        // The listener captures reconnecting, which later goes into the Connected update for this
        // socket only.
        webSocket = okHttpClient.newWebSocket(request, listener(reconnecting))
    }

    @Synchronized
    fun reconnectNow(reason: String) {
        if (!connectionRequested.get()) {
            connectionRequested.set(true)
            manuallyClosed.set(false)
            openConnection(reconnecting = true)
            return
        }

        val previousSocket = webSocket
        Log.i(TAG, "reconnect now: $reason")
        manuallyClosed.set(false)
        refreshJob?.cancel()
        heartbeatJob?.cancel()
        reconnectJob?.cancel()
        reconnectJob = null
        // Clearing the field before cancel makes the old socket's onFailure or onClosed fail the
        // identity check, so they cannot schedule a second reconnect.
        webSocket = null
        previousSocket?.cancel()
        openConnection(reconnecting = true)
    }

    @Synchronized
    fun disconnect(reason: String = "client closed") {
        connectionRequested.set(false)
        manuallyClosed.set(true)
        refreshJob?.cancel()
        reconnectJob?.cancel()
        heartbeatJob?.cancel()
        // Code 1000 is the normal-closure status of the WebSocket protocol.
        webSocket?.close(1000, reason)
        webSocket = null
        connectionState = ConnectionState.Disconnected
        reconnectAttempt = 0
    }

    // Only valid between onOpen and the auth.ack reply; calls in any other state are ignored.
    fun authenticate(token: String = tokenProvider()) {
        if (connectionState != ConnectionState.Authenticating) return
        send("auth", ChatAuthFrameData(token = token.stripBearer()))
    }

    // A refresh job that fires after the connection dropped does nothing here, since the state is
    // no longer Authenticated.
    fun refreshAuth(token: String = tokenProvider()) {
        if (connectionState != ConnectionState.Authenticated) return
        send("auth.refresh", ChatAuthFrameData(token = token.stripBearer()))
    }

    fun ping() {
        if (connectionState != ConnectionState.Authenticated) return
        send("ping", null)
    }

    fun sendTyping(roomId: String, stopped: Boolean? = null) {
        if (connectionState != ConnectionState.Authenticated) return
        send("chat.typing", ChatTypingFrameData(roomId = roomId, stopped = stopped))
    }

    fun sendPresence(state: String = "online") {
        if (connectionState != ConnectionState.Authenticated) return
        send("chat.presence", ChatPresenceFrameData(state = state))
    }

    // Frames are serialized as {type, data}. A null socket, or OkHttp refusing the message because
    // the socket is closing or its queue is full, counts as a failed send.
    private fun <T> send(type: String, data: T) {
        val frame = ChatSocketFrame(type = type, data = data)
        val sent = webSocket?.send(ChatGson.instance.toJson(frame)) == true
        // 发送失败（含当前无连接）时立即重建连接，不等待 onFailure/onClosed 回调。
        if (!sent && connectionRequested.get() && !manuallyClosed.get()) {
            reconnectNow("send $type failed")
        }
    }

    // One listener per socket, so each socket reports its own reconnecting flag.
    private fun listener(reconnecting: Boolean) = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            // Ignores callbacks from a socket that has since been replaced or cleared.
            if (this@ChatRealtimeClient.webSocket !== webSocket) return
            this@ChatRealtimeClient.webSocket = webSocket
            connectionState = ConnectionState.Authenticating
            authenticate()
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            if (this@ChatRealtimeClient.webSocket !== webSocket) return
            handleMessage(text, reconnecting)
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            // Answers the server's close so the handshake completes; state is only cleared once
            // onClosed arrives.
            webSocket.close(1000, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            if (this@ChatRealtimeClient.webSocket !== webSocket) return
            this@ChatRealtimeClient.webSocket = null
            connectionState = ConnectionState.Disconnected
            emitUpdate(ChatRealtimeUpdate.Disconnected(code, reason))
            refreshJob?.cancel()
            heartbeatJob?.cancel()
            if (connectionRequested.get() && !manuallyClosed.get()) {
                scheduleReconnect("closed: $code $reason")
            }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            // Runs under the client lock, so it cannot interleave with reconnectNow or
            // openConnection swapping the socket.
            synchronized(this@ChatRealtimeClient) {
                if (this@ChatRealtimeClient.webSocket !== webSocket) return
                this@ChatRealtimeClient.webSocket = null
                connectionState = ConnectionState.Disconnected
                emitUpdate(ChatRealtimeUpdate.Failure(t))
                refreshJob?.cancel()
                heartbeatJob?.cancel()
                if (connectionRequested.get() && !manuallyClosed.get()) {
                    scheduleReconnect("failure: ${t.javaClass.simpleName}")
                }
            }
        }
    }

    // Parsing and handling are caught separately: bad JSON is dropped with a log, a frame whose
    // handling throws (for example a chat.event with no data) is dropped and logged with its type,
    // and unknown or missing types are ignored.
    private fun handleMessage(text: String, reconnecting: Boolean) {
        val root = runCatching {
            ChatGson.instance.fromJson(text, JsonObject::class.java)
        }.onFailure { error ->
            Log.w(TAG, "drop malformed realtime frame", error)
        }.getOrNull() ?: return
        runCatching {
            when (root.get("type")?.asString) {
                "auth.ack" -> {
                    // An ok ack emits Connected before Authenticated, then arms the refresh timer
                    // and heartbeat.
                    val ack = ChatGson.instance.fromJson(root.get("data"), ChatAuthAckData::class.java)
                    if (ack.ok) {
                        connectionState = ConnectionState.Authenticated
                        reconnectAttempt = 0
                        emitUpdate(ChatRealtimeUpdate.Connected(reconnecting = reconnecting))
                        emitUpdate(ChatRealtimeUpdate.Authenticated(tokenExp = ack.tokenExp))
                        scheduleTokenRefresh(ack.tokenExp)
                        startHeartbeat()
                    } else {
                        connectionState = ConnectionState.Disconnected
                        emitUpdate(ChatRealtimeUpdate.AuthenticationFailed(error = ack.error))
                        Log.w(TAG, "authentication failed: ${ack.error}")
                        // A final sub-code sets manuallyClosed and records the refusal, so the
                        // failure from the cancel below schedules no reconnect and openConnection
                        // refuses later opens. A non-final rejection leaves both clear, so that
                        // failure triggers a backoff reconnect.
                        if (ChatRefusal.isFinal(ack.subCode)) {
                            manuallyClosed.set(true)
                            reconnectJob?.cancel()
                            ChatRefusal.refuse(checkNotNull(ack.subCode))
                        }
                        // cancel drops the socket at once, and its onFailure then runs the usual
                        // cleanup.
                        webSocket?.cancel()
                    }
                }
                "auth.refresh.ack" -> {
                    val ack = ChatGson.instance.fromJson(root.get("data"), ChatAuthAckData::class.java)
                    if (ack.ok) {
                        emitUpdate(ChatRealtimeUpdate.Authenticated(tokenExp = ack.tokenExp))
                        scheduleTokenRefresh(ack.tokenExp)
                    } else {
                        connectionState = ConnectionState.Disconnected
                        emitUpdate(ChatRealtimeUpdate.AuthenticationFailed(error = ack.error))
                        Log.w(TAG, "authentication refresh failed: ${ack.error}")
                        if (ChatRefusal.isFinal(ack.subCode)) {
                            manuallyClosed.set(true)
                            reconnectJob?.cancel()
                            ChatRefusal.refuse(checkNotNull(ack.subCode))
                        }
                        webSocket?.cancel()
                    }
                }
                "pong" -> {
                    // Read by the heartbeat loop to measure silence.
                    lastPongAt = System.currentTimeMillis()
                    emitUpdate(ChatRealtimeUpdate.Pong)
                }
                "chat.event" -> {
                    val envelope = ChatGson.instance.fromJson(
                        root.get("data"),
                        ChatEventEnvelope::class.java
                    )
                    emitUpdate(ChatRealtimeUpdate.Event(checkNotNull(envelope)))
                }
            }
        }.onFailure { error ->
            Log.w(
                TAG,
                "drop invalid realtime frame type=${root.get("type")?.asString}",
                error
            )
        }
    }

    private fun emitUpdate(update: ChatRealtimeUpdate) {
        // MutableSharedFlow 没有订阅者时 tryEmit 仍然成功；只有缓冲区满时才会丢弃。
        if (!_updates.tryEmit(update)) {
            Log.w(TAG, "realtime update buffer full; dropped ${update::class.simpleName}")
        }
    }

    // lastPongAt is reset so silence is measured from authentication. With pongs stopping right
    // after auth, the checks at 25 s and 50 s see 25 s and 50 s of silence and ping; the check at
    // 75 s sees 75 s, which is over 70 s, and forces a reconnect.
    private fun startHeartbeat() {
        heartbeatJob?.cancel()
        lastPongAt = System.currentTimeMillis()
        heartbeatJob = scope.launch {
            while (connectionRequested.get() && !manuallyClosed.get()) {
                delay(HEARTBEAT_INTERVAL_MS)
                // Stops once the socket is gone; onClosed and onFailure also cancel this job.
                if (webSocket == null) return@launch
                val silentFor = System.currentTimeMillis() - lastPongAt
                if (silentFor > HEARTBEAT_TIMEOUT_MS) {
                    reconnectNow("heartbeat timeout")
                    return@launch
                }
                ping()
            }
        }
    }

    // Example: if the token expires in 10 minutes, the refresh runs after 9 minutes; if it expires
    // in 30 s, the 60 s buffer puts the target in the past and the delay is raised to 5 s. A null
    // expiry cancels the previous refresh and schedules none.
    private fun scheduleTokenRefresh(tokenExp: Long?) {
        refreshJob?.cancel()
        if (tokenExp == null) return
        val refreshAtMillis = tokenExp.toEpochMillis() - TOKEN_REFRESH_BUFFER_MS
        val delayMillis = (refreshAtMillis - System.currentTimeMillis())
            .coerceAtLeast(TOKEN_REFRESH_MIN_DELAY_MS)
        refreshJob = scope.launch {
            delay(delayMillis)
            refreshAuth()
        }
    }

    // Backoff grows by 1 s per attempt: 1 s, 2 s, 3 s and so on, capped at 30 s from the thirtieth
    // attempt. A call while a reconnect is already pending is ignored.
    @Synchronized
    private fun scheduleReconnect(reason: String) {
        if (!connectionRequested.get() || manuallyClosed.get()) return
        val existing = reconnectJob
        if (existing?.isActive == true) return
        reconnectJob = scope.launch {
            reconnectAttempt += 1
            val backoff = minOf(MAX_RECONNECT_DELAY_MS, reconnectAttempt * RECONNECT_STEP_MS)
            Log.i(TAG, "reconnect in ${backoff}ms: $reason")
            delay(backoff)

            // 在客户端锁内清空 reconnectJob 并发起下一次连接。
            synchronized(this@ChatRealtimeClient) {
                reconnectJob = null
                openConnection(reconnecting = true)
            }
        }
    }

    companion object {
        private const val TAG = "ChatRealtime"
        /**
         * Pings are sent every 25 s.
         */
        private const val HEARTBEAT_INTERVAL_MS = 25_000L
        // 超过此时间未收到 pong 即视为连接失效并立即重连。
        private const val HEARTBEAT_TIMEOUT_MS = 70_000L
        private const val TOKEN_REFRESH_BUFFER_MS = 60_000L
        private const val TOKEN_REFRESH_MIN_DELAY_MS = 5_000L
        private const val RECONNECT_STEP_MS = 1_000L
        private const val MAX_RECONNECT_DELAY_MS = 30_000L

        fun defaultEndpoint(): String {
            return "wss://chat.gateway.example"
        }
    }
}

private val EPOCH_MILLIS_THRESHOLD = 10_000_000_000L // values below this are taken as epoch seconds

/**
 * Removes at most one "Bearer " and then at most one "bearer " before trimming, so a token without
 * the prefix only loses surrounding whitespace.
 */
private fun String.stripBearer(): String {
    return removePrefix("Bearer ").removePrefix("bearer ").trim()
}

/**
 * Example: 9_999_999_999 is taken as seconds and becomes 9_999_999_999_000, while 10_000_000_000
 * is already taken as milliseconds and returned unchanged.
 */
private fun Long.toEpochMillis(): Long {
    return if (this < EPOCH_MILLIS_THRESHOLD) this * 1_000L else this
}
