/*
 * An empty-state preview action whose invoke does nothing at all.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

internal object EmptyPreviewNoOpAction1 : () -> Unit {
    override fun invoke() {
    }
}
