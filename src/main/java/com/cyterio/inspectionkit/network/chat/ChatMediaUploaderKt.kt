/*
 * Picks the MIME type to send for a chat audio file from its path alone.
 */
@file:JvmName("ChatMediaUploaderKt")

package com.cyterio.inspectionkit.network.chat

import com.cyterio.inspectionkit.utils.PictureMimeType

/**
 * Extensions are matched on the lowercased path, so "VOICE.M4A" gives audio/aac. Other paths go to
 * PictureMimeType, and any non-audio answer falls back to audio/aac.
 */
fun chatAudioMimeType(path: String): String {
    val ext = path.lowercase()
    return when {
        ext.endsWith(".m4a") || ext.endsWith(".aac") -> "audio/aac"
        ext.endsWith(".wav") -> "audio/wav"
        ext.endsWith(".webm") -> "audio/webm"
        else -> PictureMimeType.getMimeTypeByPath(path)
            .takeIf { PictureMimeType.eqAudio(it) }
            ?: "audio/aac"
    }
}
