/*
 * Holds one media item for the UI, built either from a network record or from a locally picked
 * file, and carried between screens as JSON or as a Parcelable. Upload progress and status are
 * Compose state objects, so the UI updates when they change. JSON leaves them out, so decoding
 * gives 0f and Success. In a parcel, the two parcelers below store them as a plain float and an
 * enum name.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf

import com.cyterio.inspectionkit.utils.PictureMimeType

import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Parcelize
@TypeParceler<MutableFloatState, FloatStateParceler>()
/**
 * These annotations send every MutableFloatState and MutableState<UploadStatus> field through the
 * parcelers at the end of the file.
 */
@TypeParceler<MutableState<UploadStatus>, UploadStatusParceler>()
data class UIMedia(
    var id: Int? = 0,
    var cid: String? = null,
    var fileName: String? = null,
    var title: String? = null,
    var url: String? = null,
    var coverUrl: String? = null,
    var type: String? = null,
    var annotationMetadata: String? = null,
    var taskSiteId: Int = 0,
    var taskId: Int = 0,
    var localPath: String? = null,//原始本地文件路径
    var compressed: Boolean = false,//是否完成压缩过了
    @Transient
    var compressionState: CompressionState = CompressionState.NotRequired,
    var localThumbPath: String? = null,//本地缩略图
    @Transient @kotlin.jvm.Transient
    var uploadProgress: MutableFloatState = mutableFloatStateOf(0.0f),
    @Transient @kotlin.jvm.Transient
    var status: MutableState<UploadStatus> = mutableStateOf(UploadStatus.Success)
) : Parcelable {
    companion object {
        /**
         * The id falls back to 0 when netMedia.id is not an Int, and localPath stays null. Status
         * starts as Success.
         */
        fun fromNetwork(netMedia: MediaBase): UIMedia =
            UIMedia(
                id = (netMedia.id as? Int) ?: 0,
                cid = netMedia.cid,
                url = netMedia.url,
                type = netMedia.type,
                coverUrl = netMedia.coverUrl,
                fileName = netMedia.filename,
                annotationMetadata = netMedia.annotationMetadata,
                taskSiteId = netMedia.taskSiteId,
                status = mutableStateOf(UploadStatus.Success)
            )


        /**
         * id stays 0 and url stays null. Status starts as Pending, and only a later change to
         * status moves it on.
         */
        fun fromLocal(localMedia: LocalMedia): UIMedia =
            UIMedia(
                localPath = localMedia.path,
                type = localMedia.mimeType,
                fileName = localMedia.fileName,
                annotationMetadata = localMedia.annotationMetadata,
                taskSiteId = localMedia.siteId,
                status = mutableStateOf(UploadStatus.Pending)
            )
    }

    // The result is decided from the mime type in type, not from the file name.
    fun isVideo() = PictureMimeType.eqVideo(type)
}

/** Upload progress and status go into a parcel as their current values. */
private object FloatStateParceler : Parceler<MutableFloatState> {
    override fun create(parcel: Parcel): MutableFloatState = mutableFloatStateOf(parcel.readFloat())
    override fun MutableFloatState.write(parcel: Parcel, flags: Int) = parcel.writeFloat(floatValue)
}

private object UploadStatusParceler : Parceler<MutableState<UploadStatus>> {
    /**
     * The name must have been written by write below: a null read fails at !!, and an unknown name
     * makes valueOf throw.
     */
    override fun create(parcel: Parcel): MutableState<UploadStatus> = mutableStateOf(UploadStatus.valueOf(parcel.readString()!!))
    override fun MutableState<UploadStatus>.write(parcel: Parcel, flags: Int) = parcel.writeString(value.name)
}
