/*
 * Holds the camera screen's state. The capture mode and the limit come from configureCaptureMode.
 * Captured photos and videos, the recording flag, the UI capture state and a finishing flag are
 * exposed as read-only StateFlows. Every addition goes through addCapture, which enforces the
 * limit and moves the UI state to MULTI_DONE. Deleting the last item returns the state to IDLE.
 * beginFinishing and finishCompleted bracket one finish pass, and clearCaptures resets the list,
 * the finishing flag and the state together.
 */
package com.cyterio.inspectionkit.view_model

import androidx.compose.ui.geometry.Offset
import com.cyterio.inspectionkit.camerax.model.CameraCaptureMode
import com.cyterio.inspectionkit.camerax.model.CaptureState
import com.cyterio.inspectionkit.camerax.model.CapturedMediaItem
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class CameraViewModel : BaseViewModel() {
    var originPicturePath: String? = null
    val maxRecord: Long = 60 * 1000
    var customerRequiredCapture: Boolean = false
    /**
     * Recomputed on each read, so it follows whatever configureCaptureMode last set.
     */
    val isContinuesCapture get() = captureMode == CameraCaptureMode.Multiple
    val continuesCaptureSiteNames =
        arrayOf("前部记录", "后部记录", "无异常记录")
    var captureMode: CameraCaptureMode = CameraCaptureMode.Single
    var maxCaptureCount: Int = 9
    var siteName: String = ""
    var offset: Offset = Offset.Zero
    private val _captures = MutableStateFlow<List<CapturedMediaItem>>(emptyList())
    val captures: StateFlow<List<CapturedMediaItem>> = _captures.asStateFlow()
    private val _isFinishing = MutableStateFlow(false)
    val isFinishing: StateFlow<Boolean> = _isFinishing.asStateFlow()

    /**
     * Mode becomes Multiple only when siteName exactly matches an entry in
     * continuesCaptureSiteNames. The limit is clamped so 0 or -3 becomes 1. Items already held are
     * not trimmed when the limit drops.
     */
    fun configureCaptureMode(siteName: String, maxCaptureCount: Int) {
        this.siteName = siteName
        captureMode =
            if (continuesCaptureSiteNames.contains(siteName)) CameraCaptureMode.Multiple else CameraCaptureMode.Single
        this.maxCaptureCount = maxCaptureCount.coerceAtLeast(1)
    }

    private val _isRecording = MutableStateFlow(false)
    val isRecording = _isRecording.asStateFlow()

    private val _uiState = MutableStateFlow<CaptureState>(CaptureState.IDLE)
    val uistate = _uiState.asStateFlow()

    // In continuous mode a finished shot stays in the multi-capture review state.
    fun updateState(state: CaptureState) {
        // Only IMAGE and VIDEO are remapped; every other state passes through unchanged.
        _uiState.value = when (state) {
            CaptureState.IMAGE, CaptureState.VIDEO -> {
                if (isContinuesCapture) CaptureState.MULTI_DONE else state
            }
            else -> state
        }
    }
    fun addPhoto(path: String): Boolean =
        addCapture(CapturedMediaItem.Photo(id = UUID.randomUUID().toString(), source = path))

    fun addVideo(path: String, durationMs: Long? = null): Boolean =
        addCapture(
            CapturedMediaItem.Video(
                id = UUID.randomUUID().toString(),
                source = path,
                durationMs = durationMs
            )
        )

    private fun addCapture(item: CapturedMediaItem): Boolean {
        // With maxCaptureCount 9 and nine items held, this returns false and the list stays as it
        // is.
        if (_captures.value.size >= maxCaptureCount) {
            return false
        }
        _captures.update { it + item }
        // Runs in single mode as well, so any successful add leaves the state at MULTI_DONE.
        updateState(CaptureState.MULTI_DONE)
        return true
    }

    fun deleteCapture(id: String): CapturedMediaItem? {
        // Returns null and changes nothing when no item has this id.
        val item = _captures.value.find { it.id == id } ?: return null
        _captures.update { list -> list.filterNot { it.id == id } }
        // Only an emptied list resets to IDLE; removing one of several keeps the current state.
        if (_captures.value.isEmpty()) {
            updateState(CaptureState.IDLE)
        }
        return item
    }

    fun capturePaths(): List<String> = _captures.value.map { it.source }

    fun hasCaptures(): Boolean = _captures.value.isNotEmpty()

    /**
     * False while finishing, even if there is room for more.
     */
    fun canCapture(): Boolean = _captures.value.size < maxCaptureCount && !_isFinishing.value

    /**
     * Only the first caller gets true; later calls return false until finishCompleted or
     * clearCaptures resets the flag. An empty list also returns false.
     */
    fun beginFinishing(): Boolean {
        if (_isFinishing.value || _captures.value.isEmpty()) return false
        _isFinishing.value = true
        return true
    }

    fun finishCompleted() {
        _isFinishing.value = false
    }

    fun clearCaptures() {
        _captures.value = emptyList()
        _isFinishing.value = false
        updateState(CaptureState.IDLE)
    }

    fun changeRecording(isRecord: Boolean) {
        _isRecording.value = isRecord
    }
}
