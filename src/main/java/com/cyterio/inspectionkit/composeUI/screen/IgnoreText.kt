/*
 * Shared no-op for String callbacks, which drops the text passed in.
 */
package com.cyterio.inspectionkit.composeUI.screen

/** 默认的空文本回调 */
internal object IgnoreText : (String) -> Unit {
    override fun invoke(it: String) { }
}
