/*
 * A shared no-op callback that accepts a Boolean and ignores it.
 */
package com.cyterio.inspectionkit.composeUI.screen

private object EmptyBooleanAction : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
    }
}
