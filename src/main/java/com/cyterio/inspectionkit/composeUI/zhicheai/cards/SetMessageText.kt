/*
 * Writes edited text into the given slot of the shared list. The index must already exist.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.runtime.snapshots.SnapshotStateList

internal class SetMessageText(private val texts: SnapshotStateList<String>, private val index: Int) : (String) -> Unit {
    override fun invoke(text: String) { texts[index] = text }
}
