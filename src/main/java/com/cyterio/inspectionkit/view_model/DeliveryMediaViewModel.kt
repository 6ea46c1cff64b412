/*
 * Keeps media lists per named part on top of the upload view model. Network media are seeded once
 * per part name, and captured local media are added and then passed to uploadAll. Each wrapper
 * gets an integer key by object identity. Identity maps hold each wrapper's key, its original
 * network record and its upload result, and committedMedias combines these into commit records.
 * Removal and retry find wrappers by part name and key, and displaySignature flattens every group
 * into one string.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.CompressionState
import com.cyterio.inspectionkit.model.LocalMedia
import com.cyterio.inspectionkit.model.MediaBase
import com.cyterio.inspectionkit.model.MediaCommitResult
import com.cyterio.inspectionkit.model.MediaDisplayState
import com.cyterio.inspectionkit.model.MediaGroup
import com.cyterio.inspectionkit.model.UIMedia
import com.cyterio.inspectionkit.model.UploadStatus
import com.cyterio.inspectionkit.model.readyForCommit
import com.cyterio.inspectionkit.model.toCommittedMediaBase
import com.cyterio.inspectionkit.model.toDisplayState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Collections
import java.util.IdentityHashMap

class DeliveryMediaViewModel : UploadViewModel() {

    /**
     * Part names already filled; seeding skips these until removeGroupByName drops the name.
     */
    private val seededGroups = linkedSetOf<String>()
    /**
     * Keyed by reference, so two equal but distinct wrappers get separate keys; entries are never
     * removed here.
     */
    private val keys = IdentityHashMap<UIMedia, Int>()
    private val originals = IdentityHashMap<UIMedia, MediaBase>()
    /**
     * Filled by onMediaUploaded, and the only one of these maps wrapped for synchronized access.
     */
    private val uploaded = Collections.synchronizedMap(IdentityHashMap<UIMedia, MediaBase>())
    private var nextKey = 1

    override fun onMediaUploaded(media: UIMedia, uploaded: MediaBase) {
        this.uploaded[media] = uploaded
    }

    /**
     * Runs the lookup on the main dispatcher and compares by reference, so an equal but distinct
     * wrapper counts as untracked.
     */
    override suspend fun isTracked(media: UIMedia): Boolean = withContext(Dispatchers.Main.immediate) {
        groups.any { group -> group.medias.any { it === media } }
    }

    override fun commitData(group: MediaGroup) = Unit

    fun seedNetworkMedias(partName: String, medias: List<MediaBase>) {
        // A part name that was already seeded or already given captured media is skipped.
        if (partName.isBlank() || partName in seededGroups || medias.isEmpty()) return
        seededGroups += partName
        val wrappers = medias.map { media ->
            UIMedia.fromNetwork(media).also {
                originals[it] = media
                // Writes the wrapper's key back into the caller's own record.
                media.mediaId = keyOf(it)
            }
        }
        addMedias(wrappers, partName)
    }

    fun addCapturedMedias(localList: List<LocalMedia>, partName: String) {
        if (partName.isBlank() || localList.isEmpty()) return
        // Marking the name here stops a later network seed from adding to the same part.
        seededGroups += partName
        val wrappers = localList.map { media ->
            UIMedia.fromLocal(media).apply {
                // Only videos wait for compression; other media skip it.
                compressionState = if (isVideo()) CompressionState.Pending else CompressionState.NotRequired
            }
        }
        addMedias(wrappers, partName)
        uploadAll()
    }

    fun hasGroup(partName: String?): Boolean =
        !partName.isNullOrBlank() && groups.any { it.groupName == partName }

    fun displayStates(partName: String?): List<MediaDisplayState> =
        mediasOf(partName).map { media -> media.toDisplayState(keyOf(media)) }

    /**
     * An empty, blank or unknown part has no wrappers, so all() returns true.
     */
    fun isFinished(partName: String?): Boolean =
        mediasOf(partName).all { it.status.value == UploadStatus.Success && !it.url.isNullOrBlank() }

    fun committedMedias(partName: String?): MediaCommitResult =
        mediasOf(partName).readyForCommit { media ->
            media.toCommittedMediaBase(originals[media], uploaded[media]).apply { mediaId = keyOf(media) }
        }

    fun removeGroupByName(partName: String?) {
        if (partName.isNullOrBlank()) return
        groups.firstOrNull { it.groupName == partName }?.let(::removeGroup)
        seededGroups.remove(partName)
    }

    fun removeByKey(partName: String?, key: Int): Boolean {
        val media = mediasOf(partName).firstOrNull { keys[it] == key } ?: return false
        return removeMedia(partName, media)
    }

    fun retryByKey(partName: String?, key: Int) {
        mediasOf(partName).firstOrNull { keys[it] == key }?.let(::retryUpload)
    }

    fun displaySignature(): String =
        groups.joinToString(";") { group ->
            group.medias.joinToString(",") { media ->
                val progress = if (media.status.value == UploadStatus.Compressing) {
                    (media.uploadProgress.floatValue.coerceIn(0f, 1f) * 100).toInt()
                } else {
                    -1
                }
                listOf(
                    group.groupName.orEmpty(),
                    keyOf(media).toString(),
                    media.status.value.name,
                    progress.toString(),
                    media.url.orEmpty(),
                    media.coverUrl.orEmpty(),
                    media.localPath.orEmpty(),
                ).joinToString("|")
            }
        }

    /**
     * Copies the group's list; a blank or unknown name gives an empty list.
     */
    private fun mediasOf(partName: String?): List<UIMedia> =
        if (partName.isNullOrBlank()) emptyList()
        else groups.firstOrNull { it.groupName == partName }?.medias?.toList().orEmpty()

    // Assigns a stable per-instance key on first lookup.
    internal fun keyOf(media: UIMedia): Int = keys.getOrPut(media) { nextKey++ }

    companion object {
        /**
         * A null title gives only the prefix.
         */
        fun reworkGroup(title: String?): String = "rework:${title.orEmpty()}"
    }
}
