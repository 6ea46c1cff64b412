/*
 * User-facing messages for the three ways a dictation can fail.
 */
package com.cyterio.inspectionkit.voice_input.dictation

enum class VoiceDictationError(val message: String) {
    Start("无法开始语音输入，请检查麦克风权限"),
    Empty("没听清，再说一次"),
    Recognize("语音识别失败，请重试"),
}
