/*
 * Messages the host pushes into Studio: Init opens a session with token, org and store ids, theme
 * and capabilities; CloseRequest asks Studio to close.
 */
package com.cyterio.inspectionkit.posterstudio

/** 宿主推送信封。 */
sealed interface PosterStudioHostEnvelope {
    data class Init(
        val token: String,
        val orgId: Int,
        val storeId: Int,
        val theme: String = "light",
        val capabilities: PosterStudioCapabilities = PosterStudioAppCapabilities,
    ) : PosterStudioHostEnvelope

    data class CloseRequest(val requestId: String) : PosterStudioHostEnvelope
}
