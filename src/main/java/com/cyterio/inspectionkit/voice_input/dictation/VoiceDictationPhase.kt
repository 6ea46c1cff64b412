/*
 * Dictation states: Idle, then Recording, then Recognizing, then back to Idle.
 */
package com.cyterio.inspectionkit.voice_input.dictation

enum class VoiceDictationPhase { Idle, Recording, Recognizing }
