/*
 * Zero-argument callback that forwards BiCardMove.Up to the move handler on every call.
 */
package com.cyterio.inspectionkit.bi.ui.dashboard

import com.cyterio.inspectionkit.bi.ui.BiCardMove

private class MoveUpAction(private val onMove: (BiCardMove) -> Unit) : () -> Unit {
    override fun invoke() = onMove(BiCardMove.Up)
}
