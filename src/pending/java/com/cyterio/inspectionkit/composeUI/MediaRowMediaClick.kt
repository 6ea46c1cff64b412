/*
 * Click handler for a media item that prefers a caller-supplied callback when one is given.
 */
package com.cyterio.inspectionkit.composeUI

import android.content.Context

import androidx.compose.runtime.snapshots.SnapshotStateList

import com.cyterio.inspectionkit.model.UIMedia

private class MediaRowMediaClick(
    private val onMediaClick: ((UIMedia) -> Unit)?,
    private val context: Context,
    private val medias: SnapshotStateList<UIMedia>
) : (UIMedia) -> Unit {
    override fun invoke(m: UIMedia) {
        // Without a callback, it falls back to toMediaDetail with the context and the whole list.
        if (onMediaClick != null) {
            onMediaClick(m)
        } else {
            toMediaDetail(context, m, medias)
        }
    }
}
