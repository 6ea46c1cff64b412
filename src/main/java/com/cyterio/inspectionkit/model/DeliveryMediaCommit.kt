/*
 * Connects upload state held in UIMedia with the MediaBase rows that are shown and committed. Each
 * upload becomes a MediaDisplayState, and syncMediaList copies those states into a shared
 * MutableList<MediaBase>, either in place or by rebuilding it. The commit helpers produce
 * MediaBase values only when every upload has succeeded with a URL. unfinishedDeliveryTitle checks
 * items and their rework records for media that still lack a URL.
 */
package com.cyterio.inspectionkit.model

/**
 * A label exists only while compressing, with progress clamped to 0..1, so 0.456 gives "压缩中\n45%".
 * Status codes are 2 for a success with a URL, 3 for a failure, and 1 for everything else,
 * including a success with no URL.
 */
fun UIMedia.toDisplayState(key: Int): MediaDisplayState {
    val label = if (status.value == UploadStatus.Compressing) {
        val percent = (uploadProgress.floatValue.coerceIn(0f, 1f) * 100).toInt()
        "压缩中\n$percent%"
    } else {
        null
    }
    val status = when (this.status.value) {
        UploadStatus.Success -> if (this.url.isNullOrBlank()) 1 else 2
        UploadStatus.Failed -> 3
        else -> 1
    }
    return MediaDisplayState(key, status, label, this.url, coverUrl, localPath, type)
}

fun UIMedia.toCommittedMediaBase(original: MediaBase?, uploaded: MediaBase?): MediaBase {
    // An existing committed record is returned unchanged. Otherwise ids and title come from the
    // upload response, display fields come from this UIMedia, and status is fixed at 2.
    if (original != null) return original
    return MediaBase().apply {
        id = uploaded?.id
        cid = uploaded?.cid
        title = uploaded?.title
        filename = uploaded?.filename ?: fileName
        url = this@toCommittedMediaBase.url
        coverUrl = this@toCommittedMediaBase.coverUrl
        type = this@toCommittedMediaBase.type
        annotationMetadata = this@toCommittedMediaBase.annotationMetadata
        localPath = this@toCommittedMediaBase.localPath
        status = 2
    }
}

/**
 * All or nothing: one entry that is not Success or has no URL returns Incomplete, and resolve is
 * never called. An empty list is Ready with an empty list.
 */
fun List<UIMedia>.readyForCommit(resolve: (UIMedia) -> MediaBase): MediaCommitResult {
    if (any { it.status.value != UploadStatus.Success || it.url.isNullOrBlank() }) {
        return MediaCommitResult.Incomplete
    }
    return MediaCommitResult.Ready(map(resolve))
}

fun List<MediaBase>.hasMissingUrl(): Boolean = any { it.url.isNullOrBlank() }

/**
 * Returns the title of the first item whose own media, or any rework record's media, has a null or
 * blank URL; returns null when none does.
 */
fun unfinishedDeliveryTitle(items: List<DeliveryItem>): String? {
    for (item in items) {
        val hasPendingMedia =
            item.medias.hasMissingUrl() || item.reworkRecords.orEmpty().any { record -> record.medias.orEmpty().hasMissingUrl() }
        if (hasPendingMedia) return item.title
    }
    return null
}

fun syncMediaList(current: MutableList<MediaBase>, states: List<MediaDisplayState>): MediaListChange {
    // 数量和 key 顺序一致时原地更新，否则按 key 重建列表
    val canPatchInPlace =
        current.size == states.size && current.zip(states).all { (row, state) -> row.mediaId == state.key }
    if (canPatchInPlace) {
        var changed = false
        for ((row, state) in current.zip(states)) {
            // Only rows whose displayed fields differ are rewritten, so the result is Status when
            // something changed and None when nothing did.
            if (row.differsFrom(state)) {
                state.applyTo(row)
                changed = true
            }
        }
        return if (changed) MediaListChange.Status else MediaListChange.None
    }

    val rebuilt =
        states.map { state ->
            val row = current.associateBy { it.mediaId }[state.key] ?: MediaBase()
            state.applyTo(row)
            row
        }
    // The list is cleared only after rebuilt is complete, because the lookup above reads current.
    current.clear()
    current.addAll(rebuilt)
    return MediaListChange.Structure
}

private fun MediaBase.differsFrom(state: MediaDisplayState): Boolean {
    return status != state.status ||
            uploadLabel != state.label ||
            url != state.url ||
            coverUrl != state.coverUrl ||
            localPath != state.localPath
}

private fun MediaDisplayState.applyTo(row: MediaBase) {
    row.mediaId = key
    // mediaId is written even for an unchanged row. type is not compared in differsFrom, so a
    // change only to type is skipped, and a null type keeps the row's old type.
    if (!row.differsFrom(this)) return
    row.status = status
    row.uploadLabel = label
    row.url = url
    row.coverUrl = coverUrl
    row.localPath = localPath
    row.type = type ?: row.type
}
