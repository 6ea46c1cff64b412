/*
 * Names a group of UI media. d is serialized, while medias is a Compose snapshot copy of d taken
 * once at construction, so later edits to either one do not reach the other.
 */
package com.cyterio.inspectionkit.model

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
open class MediaGroup(
    var groupName: String? = null,
    var d: List<UIMedia> = emptyList()
) {
    @Transient
    val medias: SnapshotStateList<UIMedia> = mutableStateListOf<UIMedia>().apply {
        addAll(d)
    }

    /** The group's uploaded media; subclasses that keep them apart override this. */
    open val netMedias: List<UIMedia>
        get() = d
}
