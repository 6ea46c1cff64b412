package com.cyterio.inspectionkit.coaching.practice.voice

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.cyterio.inspectionkit.coaching.ui.coachingLog

/**
 * Keys a platform haptic by game-event kind: a slip, a critical error,
 * or anything else. Three pulse shapes, one per kind.
 */
fun practiceHapticOf(kind: String): PracticeHaptic =
    when (kind) {
        "slip" -> PracticeHaptic.Selection
        "critical_error" -> PracticeHaptic.NotificationError
        else -> PracticeHaptic.NotificationSuccess
    }

/** Plays [practiceHapticOf] on this device; failures are logged, not thrown. */
fun practiceHaptics(context: Context): (String) -> Unit = { kind ->
    try {
        // A missing vibrator service casts to null and the haptic is silently skipped.
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        if (vibrator != null && vibrator.hasVibrator()) {
            feel(vibrator, practiceHapticOf(kind))
        }
    } catch (e: Exception) {
        coachingLog("coaching haptics failed", e)
    }
}

private fun feel(
    vibrator: Vibrator,
    haptic: PracticeHaptic,
) {
    // createPredefined needs API 29. The error haptic has no predefined effect, so it falls
    // through to the pattern below.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val effect =
            when (haptic) {
                PracticeHaptic.Selection -> VibrationEffect.EFFECT_TICK
                PracticeHaptic.NotificationSuccess -> VibrationEffect.EFFECT_DOUBLE_CLICK
                PracticeHaptic.NotificationError -> null // composed below
            }
        if (effect != null) {
            vibrator.vibrate(VibrationEffect.createPredefined(effect))
            return
        }
    }
    // Below API 29 every haptic, and the error haptic on all levels, plays as a composed pattern.
    val (timings, amplitudes) =
        when (haptic) {
            // Timings alternate off and on, starting with an off delay. A zero amplitude marks an
            // off slot. The error pattern runs 0+60+100+40+80+50 = 330 ms.
            PracticeHaptic.Selection -> longArrayOf(0, 15) to intArrayOf(0, 100)
            PracticeHaptic.NotificationSuccess ->
                longArrayOf(0, 40, 100, 40) to intArrayOf(0, 50, 0, 60)
            PracticeHaptic.NotificationError ->
                longArrayOf(0, 60, 100, 40, 80, 50) to intArrayOf(0, 60, 0, 40, 0, 50)
        }
    // createWaveform needs API 26, and -1 means no repeat.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val waveform =
            if (vibrator.hasAmplitudeControl()) {
                VibrationEffect.createWaveform(timings, amplitudes, -1)
            } else {
                // Without amplitude control, the slots simply alternate off and on at full
                // strength.
                VibrationEffect.createWaveform(timings, -1)
            }
        vibrator.vibrate(waveform)
    } else {
        @Suppress("DEPRECATION")
        vibrator.vibrate(timings, -1)
    }
}
