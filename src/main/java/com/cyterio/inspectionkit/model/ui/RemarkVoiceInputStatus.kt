/*
 * Names the states voice input for a remark can be in.
 */
package com.cyterio.inspectionkit.model.ui

enum class RemarkVoiceInputStatus {
    Idle,
    Recording,
    Recognizing,
    Finished,
    Error
}
