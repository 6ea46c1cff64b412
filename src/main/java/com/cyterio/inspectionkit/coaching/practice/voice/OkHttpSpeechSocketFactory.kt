/*
 * Adapts OkHttp's WebSocket to the app's speech socket interfaces. open builds the request,
 * forwards open, message and closed events to the given SpeechSocketListener, and returns a thin
 * wrapper whose send and close go straight to the OkHttp socket.
 */
package com.cyterio.inspectionkit.coaching.practice.voice

import com.cyterio.inspectionkit.network.RetrofitClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * Opens speech sockets as OkHttp WebSockets. OkHttp calls back on its own threads, so each
 * callback is handed to [scope] in arrival order; a failed socket reports as closed.
 */
class OkHttpSpeechSocketFactory(
    private val scope: CoroutineScope,
    private val client: OkHttpClient = RetrofitClient.getInstance().getWebSocketOkHttpClient(),
) : SpeechSocketFactory {
    override fun open(url: String, listener: SpeechSocketListener): SpeechSocket {
        val socket = client.newWebSocket(
            Request.Builder().url(url).build(),
            object : WebSocketListener() {
                override fun onOpen(webSocket: WebSocket, response: Response) {
                    scope.launch { listener.onOpen() }
                }

                override fun onMessage(webSocket: WebSocket, text: String) {
                    scope.launch { listener.onMessage(text) }
                }

                // When the server starts the close handshake, answering with 1000 (normal closure)
                // lets OkHttp complete it and then call onClosed, which is where the listener is
                // told.
                override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                    webSocket.close(1000, null)
                }

                override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                    scope.launch { listener.onClosed() }
                }

                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                    scope.launch { listener.onClosed() }
                }
            },
        )
        return object : SpeechSocket {
            // Passes on OkHttp's result: false when the message is not enqueued, for example once
            // the socket is closing or closed.
            override fun send(text: String): Boolean = socket.send(text)
            override fun close() {
                socket.close(1000, null)
            }
        }
    }
}
