/*
 * Writes the given flag into messageCenterInnerRouteOpenState, so true marks the message center's
 * inner route open.
 */
package com.cyterio.inspectionkit.activity

private class MainActivitySetMessageCenterOpen(
    private val mainActivity: MainActivity
) : (Boolean) -> Unit {
    override fun invoke(opened: Boolean) {
        mainActivity.messageCenterInnerRouteOpenState.value = opened
    }
}
