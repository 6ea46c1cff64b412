/*
 * No-op mission view action. Calling it does nothing at all.
 */
package com.cyterio.inspectionkit.composeUI.screen

internal object MissionViewActionB : () -> Unit {
    override fun invoke() {
    }
}
