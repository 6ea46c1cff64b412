@file:JvmName("PosterStudioSessionKt")

package com.cyterio.inspectionkit.posterstudio

/** How often Init is resent until the WebApp answers. */
const val PosterStudioInitRetryMs: Long = 300

/** How long the WebApp gets to become ready before the session fails. */
const val PosterStudioReadyTimeoutMs: Long = 30_000

/** How long a close answer may take before the page closes anyway. */
const val PosterStudioCloseAnswerTimeoutMs: Long = 5_000

/** What the user is told when the poster cannot be brought up. */
const val PosterStudioUnreachable: String = "无法打开朋友圈海报，请重试"
