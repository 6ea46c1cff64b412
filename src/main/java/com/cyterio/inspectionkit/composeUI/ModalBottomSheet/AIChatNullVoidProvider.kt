/*
 * Provider that always returns null, typed as a nullable Java Void.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

internal object AIChatNullVoidProvider : () -> Void? {
    override fun invoke(): Void? = null
}
