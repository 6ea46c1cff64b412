/*
 * No-op handler for an indexed text change. Both arguments are ignored.
 */
package com.cyterio.inspectionkit.composeUI.screen

internal object MissionViewChange : (Int, String) -> Unit {
    override fun invoke(index: Int, text: String) {
    }
}
