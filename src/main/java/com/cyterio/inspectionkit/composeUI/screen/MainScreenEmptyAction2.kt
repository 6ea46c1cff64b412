/*
 * Same shape as MainScreenEmptyAction: a no-argument callback that does nothing.
 */
package com.cyterio.inspectionkit.composeUI.screen

object MainScreenEmptyAction2 : Function0<Unit> {
    override fun invoke() {}
}
