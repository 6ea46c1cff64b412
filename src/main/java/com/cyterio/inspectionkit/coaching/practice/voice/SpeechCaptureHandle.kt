/*
 * Controls one speech capture: start it with options, then stop or cancel it.
 */
package com.cyterio.inspectionkit.coaching.practice.voice

interface SpeechCaptureHandle { fun start(start: SpeechStart); fun stop(); fun cancel() }
