/*
 * A do-nothing action object, usable wherever a no-argument callback is needed.
 */
package com.cyterio.inspectionkit.composeUI.screen

internal object SearchFieldFirstEmptyAction : () -> Unit {
    override fun invoke() {
        // perform nothing
    }
}
