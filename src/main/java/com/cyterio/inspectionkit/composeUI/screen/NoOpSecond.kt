/*
 * A second zero-argument callback that likewise does nothing when invoked.
 */
package com.cyterio.inspectionkit.composeUI.screen

private object NoOpSecond : Function0<Unit> {
    override fun invoke() {
    }
}
