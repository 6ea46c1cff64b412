package com.cyterio.inspectionkit.voice_input.composer

/**
 * 输入件唤起输入框焦点的句柄；未挂接焦点时 [focus] 为 no-op。
 */
class VoiceComposerHandle {
    /**
     * Internal, so only this module can attach the focus action. Callers can only trigger it
     * through focus().
     */
    internal var focusBox: (() -> Unit)? = null
    /** 命令式唤起输入框焦点。 */
    fun focus() { focusBox?.invoke() }
}
