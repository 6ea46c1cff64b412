/*
 * Zero-argument action that uses the isOwner flag fixed at construction to choose between running
 * onDismissRoom and onLeaveRoom.
 */
package com.cyterio.inspectionkit.composeUI.screen

private class OwnerOrLeaveAction(
    private val isOwner: Boolean,
    private val onDismissRoom: () -> Unit,
    private val onLeaveRoom: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (isOwner) {
            onDismissRoom()
        } else {
            onLeaveRoom()
        }
    }
}
