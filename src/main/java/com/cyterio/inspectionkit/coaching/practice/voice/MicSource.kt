package com.cyterio.inspectionkit.coaching.practice.voice

/**
 * Source of raw microphone samples as 16-bit PCM, delivered to [onSamples].
 */
interface MicSource {
  /**
   * Receives each buffer of 16-bit samples with its rms value.
   */
  var onSamples: ((samples: ShortArray, rms: Int) -> Unit)?

  suspend fun open()
  fun release()
}
