/*
 * Confirm handler that removes its captured media from the observed list and then runs the delete
 * callback.
 */
package com.cyterio.inspectionkit.composeUI

import androidx.compose.runtime.snapshots.SnapshotStateList

import com.cyterio.inspectionkit.model.UIMedia

private class MediaRowDeleteConfirm(
    private val medias: SnapshotStateList<UIMedia>,
    private val m: UIMedia,
    private val onDeleteMedia: () -> Unit
) : (@ParameterName(name = "newValue") String) -> Unit {
    /**
     * The incoming string is not used.
     */
    override fun invoke(newValue: String) {
        medias.remove(m)
        onDeleteMedia()
    }
}
