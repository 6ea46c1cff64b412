/*
 * Decodes each base64 clip off the main thread into a cache file, plays it with a new MediaPlayer,
 * and returns a ClipHandle whose release frees the player and deletes the file. Both play
 * overloads lead into playFile. The prepared set and appPaused let pauseAll and resumeAll act on
 * players that have finished preparing and not yet completed. Once a player is prepared, its
 * progress is polled every 100 ms on the given scope.
 */
package com.cyterio.inspectionkit.coaching.practice.voice

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeAudio
import com.cyterio.inspectionkit.coaching.practice.session.ClipBackend
import com.cyterio.inspectionkit.coaching.practice.session.ClipHandle
import com.cyterio.inspectionkit.coaching.practice.session.VoicePlayer
import com.cyterio.inspectionkit.coaching.ui.coachingLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okio.ByteString.Companion.decodeBase64
import java.io.File
import java.io.IOException
import kotlin.math.min

/**
 * Plays base64-encoded audio clips through [MediaPlayer], writing each clip to a temporary
 * cache file that is deleted when its handle is released.
 */
class MediaPlayerClipBackend(
  private val context: Context,
  private val scope: CoroutineScope,
) : ClipBackend, VoicePlayer {

  private val live = linkedSetOf<MediaPlayer>()
  /**
   * Holds players from their prepared callback until completion or release, so pausing and
   * resuming skips players that are not ready or have finished.
   */
  private val prepared = hashSetOf<MediaPlayer>()
  private var appPaused = false

  fun pauseAll() {
    if (appPaused) return
    appPaused = true
    for (m in prepared) runCatching { if (m.isPlaying) m.pause() }
  }

  fun resumeAll() {
    // resumeAll starts every prepared player, including one that was not playing when pauseAll
    // ran.
    if (!appPaused) return
    appPaused = false
    for (m in prepared) runCatching { m.start() }
  }

  override suspend fun play(
    clip: CoachingPracticeAudio,
    audio: String,
    onProgress: (Float) -> Unit,
    onDone: () -> Unit,
  ): ClipHandle = playFile(
    key = "${clip.turn}-${clip.seq}",
    extension = "mp3",
    audio = audio,
    onProgress = onProgress,
    onDone = onDone,
  )

  override suspend fun play(key: String, mime: String, audio: String, onDone: () -> Unit): ClipHandle = playFile(
    key = key,
    extension = if (mime == "audio/wav") "wav" else "mp3",
    audio = audio,
    onProgress = {},
    onDone = onDone,
  )

  private suspend fun playFile(
    key: String,
    extension: String,
    audio: String,
    onProgress: (Float) -> Unit,
    onDone: () -> Unit,
  ): ClipHandle {
    val file = withContext(Dispatchers.IO) {
      val bytes = audio.decodeBase64() ?: throw IOException("clip is not base64")
      // The timestamp keeps two plays of the same key from sharing a file.
      val file = File(context.cacheDir, "practice-$key-${System.currentTimeMillis()}.$extension")
      file.writeBytes(bytes.toByteArray())
      file
    }
    val player = MediaPlayer()
    // The released flag makes the handle release only once and stops callbacks that arrive after
    // it.
    var released = false
    var ticker: Job? = null
    val handle = ClipHandle {
      if (!released) {
        released = true
        live.remove(player)
        prepared.remove(player)
        ticker?.cancel()
        runCatching { player.release() }
        file.delete()
      }
    }
    try {
      player.setAudioAttributes(
        AudioAttributes.Builder()
          .setUsage(AudioAttributes.USAGE_MEDIA)
          .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
          .build(),
      )
      player.setDataSource(file.absolutePath)
      player.setOnPreparedListener { m ->
        if (released) return@setOnPreparedListener
        prepared.add(m)
        // A clip that becomes ready while the app is paused stays stopped until resumeAll starts
        // it.
        if (!appPaused) m.start()
        ticker =
          scope.launch {
            while (isActive && !released) {
              delay(100)
              if (released) break
              val duration = runCatching { player.duration }.getOrDefault(0)
              // Reports position over duration, capped at 1: 1500 of 3000 ms gives 0.5. A duration
              // of 0 or less skips the report.
              if (duration > 0) onProgress(min(1f, player.currentPosition.toFloat() / duration))
            }
          }
      }
      player.setOnCompletionListener { m ->
        prepared.remove(m)
        if (!released) onDone()
      }
      player.setOnErrorListener { _, what, extra ->
        coachingLog("coaching clip playback failed", IOException("MediaPlayer error $what/$extra"))
        if (!released) onDone()
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        true
      }
      live.add(player)
      player.prepareAsync()
    } catch (e: Exception) {
      // Frees the player and deletes the written file before the exception is rethrown.
      handle.release()
      throw e
    }
    return handle
  }
}
