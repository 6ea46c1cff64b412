/*
 * Copies media files into the shared gallery, reads video thumbnails, builds file names and
 * directory names, and deletes temporary files. insertMediaToGallery checks the source file and
 * then chooses a path by SDK level. Before Android Q it copies the file into a public Movies or
 * Pictures "inspection" folder and registers that path with MediaStore. From Q on it inserts a
 * pending MediaStore row with a relative path, streams the bytes into it, and then clears the
 * pending flag. Both paths remove what they created when a later step fails.
 */
package com.cyterio.inspectionkit.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.cyterio.inspectionkit.BaseApp
import com.cyterio.inspectionkit.view_model.AppCache
import java.io.File
import java.io.FileInputStream
import java.io.IOException

object GalleryUtil {
    /**
     * Computed once, when the object is first used, from the storage state at that moment.
     */
    private val BASE_FILE_PATH = "${getExternalStorePath()}${File.separator}inspection"
    private val APK_LOCAL_PATH = "${BASE_FILE_PATH}${File.separator}apk"
    private val IMAGE_LOCAL_PATH =
        "${BASE_FILE_PATH}${File.separator}picture"

    /**
     * 获取外部存储路径
     */
    fun getExternalStorePath(): String? {
        // Gives null whenever external storage is not mounted, including read-only states.
        return if (isExistExternalStore()) {
            Environment.getExternalStorageDirectory().absolutePath
        } else {
            null
        }
    }

    private fun isExistExternalStore(): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }


    /**
     * Only regular files are deleted. Directories and missing paths return false without being
     * touched.
     */
    fun deleteFile(file: File): Boolean {
        if (file.exists() && file.isFile()) {
            return file.delete()
        }
        return false
    }

    /**
     * 获取视频预览图
     */
    fun createVideoThumbnail(filePath: String): Bitmap? {
        val retriever = MediaMetadataRetriever()
        return try {

            // Content-style paths are opened through a Uri with the app context. Plain paths go
            // straight to the retriever.
            if (URIFileUtil.isContent(filePath)) {
                retriever.setDataSource(
                    BaseApp.mContext, URIFileUtil.getUriFromPath(
                        filePath
                    )
                )
            } else {
                retriever.setDataSource(filePath)
            }
            // A negative time asks the retriever for a representative frame rather than one at a
            // given timestamp.
            retriever.getFrameAtTime(-1L, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC)
        } catch (ex: RuntimeException) {
            null
        } finally {
            // Release runs on both success and failure. Its own errors are swallowed so they
            // cannot replace the returned bitmap or null.
            try {
                retriever.release()
            } catch (ex: RuntimeException) {
                // Ignore failures while cleaning up.
            }
        }
    }

    /**
     * 插入文件到本地目录
     * @param path 原文件路径
     * @return true/false----成功/失败
     */
    fun insertMediaToGallery(
        context: Context,
        path: String,
        type: String = "image/jpeg"
    ): Boolean {
        val file = File(path)
        // Missing or empty sources are rejected before any disk or MediaStore work.
        if (!file.exists() || file.length() <= 0) return false
        // Q is API 29. Newer devices write through MediaStore, while older ones copy into a public
        // directory.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            insertMediaInAndroidQ(context, file, type)
        } else {
            insertMediaBeforeAndroidQ(context, file, type)
        }
    }

    /**
     * Android Q 以下
     */
    private fun insertMediaBeforeAndroidQ(
        context: Context,
        sourceFile: File,
        type: String
    ): Boolean {
        return try {
            // The MIME type decides both the public folder (Movies or Pictures) and the MediaStore
            // collection used below.
            val isVideo = com.luck.picture.lib.config.PictureMimeType.isHasVideo(type)
            val directory = Environment.getExternalStoragePublicDirectory(
                if (isVideo) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES
            )
            val outputDir = File(directory, "inspection")
            if (!outputDir.exists() && !outputDir.mkdirs()) return false

            // Picks a free name so an existing gallery file is never overwritten. copyTo without
            // overwrite would throw on an existing target.
            val targetFile = uniqueTargetFile(outputDir, sourceFile.name)
            sourceFile.copyTo(targetFile)

            val values = ContentValues().apply {
                // On these versions MediaStore indexes the copied file through its absolute path.
                put(MediaStore.MediaColumns.DATA, targetFile.absolutePath)
                put(MediaStore.MediaColumns.DISPLAY_NAME, targetFile.name)
                put(MediaStore.MediaColumns.MIME_TYPE, type)
            }
            val inserted = context.contentResolver.insert(
                if (isVideo) {
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                } else {
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                },
                values
            )
            // If MediaStore creates no row, the copy is removed so no unregistered file stays
            // behind.
            if (inserted == null) {
                targetFile.delete()
                false
            } else {
                true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Android Q
     */
    private fun insertMediaInAndroidQ(
        context: Context,
        imageFile: File,
        type: String
    ): Boolean {
        val isVideo = com.luck.picture.lib.config.PictureMimeType.isHasVideo(type)
        val collection = if (isVideo) {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, imageFile.name)
            put(MediaStore.MediaColumns.MIME_TYPE, type)
            put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                if (isVideo) Environment.DIRECTORY_MOVIES + File.separator + "inspection" else
                    Environment.DIRECTORY_PICTURES + File.separator + "inspection"
            )
            // A pending entry stays hidden from other apps until its bytes are written and the
            // flag is cleared.
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }
        // A null insert means no row exists, so there is nothing to clean up.
        val uri = context.contentResolver.insert(collection, values) ?: return false

        return try {
            // A null stream is turned into an IOException so the catch block deletes the pending
            // row.
            context.contentResolver.openOutputStream(uri, "w")?.use { output ->
                FileInputStream(imageFile).use { input ->
                    input.copyTo(output)
                }
            } ?: throw IOException("Unable to open MediaStore output stream")

            val publishedValues = ContentValues().apply {
                put(MediaStore.MediaColumns.IS_PENDING, 0)
            }
            // Clearing IS_PENDING publishes the item. If no row was updated, the entry is deleted
            // and false is returned.
            val updated = context.contentResolver.update(uri, publishedValues, null, null)
            if (updated <= 0) {
                context.contentResolver.delete(uri, null, null)
                false
            } else {
                true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure after the insert removes the row, so a half-written pending item is not
            // left behind.
            context.contentResolver.delete(uri, null, null)
            false
        }
    }

    private fun uniqueTargetFile(directory: File, requestedName: String): File {
        val original = File(directory, requestedName)
        if (!original.exists()) return original

        // For example, "a.jpg" becomes "a_1.jpg", then "a_2.jpg". A name with no dot, such as
        // "notes", becomes "notes_1".
        val extension = requestedName.substringAfterLast('.', "")
        val baseName = requestedName.substringBeforeLast('.', requestedName)
        var index = 1
        // Tries indices 1, 2, 3 and onward, and returns the first name that does not exist yet.
        while (true) {
            val suffix = if (extension.isBlank()) "_$index" else "_$index.$extension"
            val candidate = File(directory, baseName + suffix)
            if (!candidate.exists()) return candidate
            index++
        }
    }

    fun getFileName(type: String = "image/jpeg"): String {
        // The name is the current time in milliseconds plus ".mp4" for video types, otherwise
        // ".jpg".
        return "${System.currentTimeMillis()}${if (PictureMimeType.eqVideo(type)) ".mp4" else ".jpg"}"
    }

    fun getDirectory(): String {
        // Uses the current task's plate number, or the one stored under "plateNo" when there is no
        // task. The result is relative, for example "inspection/X1" for plate "X1".
        val task = AppCache.get().task
        val plateNo = task?.licensePlateNo ?: SPUtil.getObject("plateNo", "") as String
        return "inspection${File.separator}${plateNo}"
    }

    /**
     * 删除 external/files 目录下的mp4、jpg
     */
    fun clearTempFiles(context: Context) {
        // getExternalFilesDir can be null when storage is unavailable. In that case nothing is
        // deleted.
        val storePath = context.getExternalFilesDir(null)
        if (storePath != null) {
            storePath.listFiles()?.forEach {
                // Only top-level files ending in .mp4 or .jpg are removed. Subfolders are not
                // visited.
                if (it.isFile && (it.name.endsWith(".mp4") || it.name.endsWith(".jpg"))) {
                    it.delete()
                }
            }
        }

    }

    fun deleteFile(path: String?) :Boolean {
        // Returns true only when the path existed and delete succeeded. Unlike the File overload,
        // this one does not check isFile.
        if (path.isNullOrBlank()) return false
        val file = File(path)
        return file.exists() && file.delete()
    }
}
