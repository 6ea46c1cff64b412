/*
 * A no-argument callback whose invoke does nothing, usable as a default action.
 */
package com.cyterio.inspectionkit.composeUI.screen

object MainScreenEmptyAction : Function0<Unit> {
    override fun invoke() {}
}
