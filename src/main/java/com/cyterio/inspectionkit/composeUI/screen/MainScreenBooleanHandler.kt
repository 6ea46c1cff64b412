/*
 * Takes a Boolean and ignores it, for use as a no-op callback.
 */
package com.cyterio.inspectionkit.composeUI.screen

object MainScreenBooleanHandler : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {}
}
