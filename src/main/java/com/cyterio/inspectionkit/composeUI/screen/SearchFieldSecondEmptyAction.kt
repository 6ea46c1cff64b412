/*
 * Another do-nothing action object for places that require a no-argument callback.
 */
package com.cyterio.inspectionkit.composeUI.screen

internal object SearchFieldSecondEmptyAction : () -> Unit {
    override fun invoke() {
        // perform nothing
    }
}
