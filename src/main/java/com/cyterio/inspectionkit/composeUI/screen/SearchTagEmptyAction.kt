/*
 * Click handler that does nothing when invoked.
 */
package com.cyterio.inspectionkit.composeUI.screen

/** 空点击。 */
private object SearchTagEmptyAction : () -> Unit {
    override fun invoke() = Unit
}
