/*
 * Delete-click handler that asks for confirmation through the global dialog manager before
 * anything changes. Removal and the delete callback run only from the MediaRowDeleteConfirm built
 * for the clicked media.
 */
package com.cyterio.inspectionkit.composeUI

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color

import com.cyterio.inspectionkit.composeUI.comm.DialogData
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogManager
import com.cyterio.inspectionkit.model.UIMedia

private class MediaRowDeleteRequest(
    private val medias: SnapshotStateList<UIMedia>,
    private val onDeleteMedia: () -> Unit
) : (UIMedia) -> Unit {
    override fun invoke(m: UIMedia) {
        // A red message asks whether to delete this photo, and the list is left untouched until
        // confirm.
        GlobalDialogManager.show(
            DialogData(
                message = "确定要删除此照片吗？",
                color = Color.Red,
                onConfirm = MediaRowDeleteConfirm(
                    medias = medias,
                    m = m,
                    onDeleteMedia = onDeleteMedia
                )
            )
        )
    }
}
