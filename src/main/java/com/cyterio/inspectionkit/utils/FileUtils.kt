/*
 * Provides storage helpers for the app: building and creating folders under external storage,
 * deleting and copying files, formatting byte counts, scaling images in place, grabbing video
 * frames, and publishing photos and videos to the gallery. The three path fields are computed
 * once, when the object is first used, and stay null if external storage was not mounted at that
 * moment, so the directory getters then return null. Gallery writes take two routes: MediaStore
 * inserts on Android 10 and later, and direct file writes followed by a media scan below that.
 */
package com.cyterio.inspectionkit.utils

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.widget.Toast

import androidx.core.content.FileProvider

import com.lgh.uvccamera.utils.FileUtil

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date

object FileUtils {

    /**
     * Evaluated once at object initialisation; reading externalStorePath here works because it and
     * isExistExternalStore are getters with no backing field, so their declaration order does not
     * matter.
     */
    private val BASE_FILE_PATH = externalStorePath?.let { "${it}${File.separator}ZCDownload" }
    private val APK_LOCAL_PATH = BASE_FILE_PATH?.let { it + File.separator + "apk" }
    private val IMAGE_LOCAL_PATH = BASE_FILE_PATH?.let { it + File.separator + "picture" }

    /**
     * Re-checks the mount state on every read, unlike the cached path fields above.
     */
    val externalStorePath: String?
        get() = if (isExistExternalStore) Environment.getExternalStorageDirectory().absolutePath else null

    private val isExistExternalStore: Boolean
        get() {
            return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
        }


    /**
     * Creates the folder chain if needed but not the file itself, so the returned File may not
     * exist yet; a failing mkdirs is not reported.
     */
    fun createFile(folderPath: String?, fileName: String?): File {
        val destDir = File(folderPath)
        if (!destDir.exists()) {
            destDir.mkdirs()
        }
        return File(folderPath, fileName)
    }

    /**
     * Returns null for a null or empty path; otherwise returns the directory after creating it and
     * any missing parents, without checking that creation succeeded.
     */
    fun createDir(path: String?): File? {
        if (TextUtils.isEmpty(path)) {
            return null
        }
        val dir = File(path)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    /**
     * Returns the picture folder path, creating it on demand, or null when storage was not mounted
     * at initialisation.
     */
    @JvmStatic
    fun getPicDir(): String? {
        val path = IMAGE_LOCAL_PATH
        if (TextUtils.isEmpty(path)) {
            return null
        }
        val dir = File(path)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return path
    }

    /**
     * Same as getPicDir() but one level deeper, e.g. taskNo "A1" gives
     * ".../ZCDownload/picture/A1"; the emptiness check can only catch a missing base path, since
     * "/" is always appended.
     */
    @JvmStatic
    fun getPicDir(taskNo:String?): String? {
        val path = IMAGE_LOCAL_PATH?.let { it + "/"  + taskNo };
        if (TextUtils.isEmpty(path)) {
            return null
        }
        val dir = File(path)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return path
    }

    /**
     * Like getPicDir(), but for the apk folder.
     */
    @JvmStatic
    fun getApkDir(): String? {
        val path = APK_LOCAL_PATH
        if (TextUtils.isEmpty(path)) {
            return null
        }
        val dir = File(path)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return path
    }


    fun deleteOutputCropDir(): Boolean {
        val path = BASE_FILE_PATH + File.separator + "crop"
        return deleteDir(path)
    }

    /**
     * A path that does not exist counts as already deleted and returns true.
     */
    fun deleteDir(dir: String?): Boolean {
        val file = File(dir)
        return if (file.exists()) deleteDir(file) else true
    }

    /**
     * Deletes depth-first so each directory is empty before its own delete; the first failure
     * stops the walk and returns false, leaving the remaining entries in place.
     */
    private fun deleteDir(dir: File): Boolean {
        if (dir.isDirectory) {
            val children = dir.list()
            for (i in children.indices) {
                val success = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
        }
        return dir.delete()
    }

    /**
     * Returns false for a missing path or a directory, otherwise the result of delete.
     */
    fun deleteFile(file: File): Boolean {
        if (file.exists() && file.isFile) {
            return file.delete()
        }
        return false
    }

    /**
     * Removes every file in the tree but keeps all directories, nested ones included; single
     * delete results are ignored, so true only means nothing threw, and a null listing makes the
     * !! throw and yields false.
     */
    fun deleteFileInDir(dir: File): Boolean {
        try {
            if (dir.exists() && dir.isDirectory) {
                val files = dir.listFiles()!!
                for (file in files) {
                    if (!file.isDirectory) {
                        file.delete()
                    } else {
                        deleteFileInDir(file)
                    }
                }
            }
            return true
        } catch (e: Exception) {
            return false
        }

    }

    /**
     * Copies in 1 KB chunks and returns true only after the whole source is written; destFile is
     * created or overwritten. A missing source or a directory returns false without touching
     * destFile. With deleteSrc set the copy becomes a move, but the source is removed only after a
     * full copy and its delete result is not checked.
     */
    fun copyFile(srcFile: File, destFile: File?, deleteSrc: Boolean): Boolean {
        var result = false
        if (srcFile.exists() && srcFile.isFile) {
            var fis: FileInputStream? = null
            var fos: FileOutputStream? = null
            try {
                fis = FileInputStream(srcFile)
                fos = FileOutputStream(destFile)
                val buffer = ByteArray(1024)
                var len = fis.read(buffer)
                while (len > 0) {
                    fos.write(buffer, 0, len)
                    fos.flush()
                    len = fis.read(buffer)
                }
                result = true
                if (deleteSrc) {
                    srcFile.delete()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                result = false
            } finally {
                if (fos != null) {
                    try {
                        fos.close()
                    } catch (e1: IOException) {
                        e1.printStackTrace()
                    }

                }
                if (fis != null) {
                    try {
                        fis.close()
                    } catch (e1: IOException) {
                        e1.printStackTrace()
                    }

                }
            }
        }

        return result
    }


    /**
     * Uses binary units (1024, 1024², 1024³) and at most one decimal digit, e.g. 500 gives "500B",
     * 1536 gives "1.5KB" and 2048 gives "2KB".
     */
    fun getFileSizeStr(fileSize: Long): String {
        var result: String? = null

        val df = DecimalFormat("#.#")
        if (fileSize < 1024) {
            result = df.format(fileSize.toDouble()) + "B"
        } else if (fileSize < 1048576) {
            result = df.format(fileSize.toDouble() / 1024) + "KB"
        } else if (fileSize < 1073741824) {
            result = df.format(fileSize.toDouble() / 1048576) + "MB"
        } else {
            result = df.format(fileSize.toDouble() / 1073741824) + "GB"
        }
        if (result.indexOf(".") > 0) {
            result = result.replace("0+?$".toRegex(), "")
            result = result.replace("[.]$".toRegex(), "")
        }
        return result
    }

    /**
     * Set by refreshAlbum to its latest connection; nothing else in this object reads it.
     */
    var mMediaScanner: MediaScannerConnection? = null

    /**
     * Checks storage on the caller thread so the toast can be shown there, then writes a
     * full-quality PNG named by the current time into CAR/SAVE_PHOTO under the storage root. The
     * callback runs on the worker thread, not the caller's, and two saves within the same second
     * share a name, so the later one overwrites the earlier.
     */
    @JvmStatic
    fun savePhoto(context: Context, bmp: Bitmap, saveResultCallback: SaveResultCallback) {
        val sdCardDir = getSDPath()
        if (sdCardDir == null) {
            Toast.makeText(context, "设备自带的存储不可用", Toast.LENGTH_LONG).show()
            return
        }

        // The method returns before the file exists; compression and file I/O happen on this new
        // thread.
        Thread {
            // 保存图片的文件夹
            val file = File(sdCardDir, "CAR/SAVE_PHOTO")
            if (!file.exists())
                file.mkdirs()
            val sdf = SimpleDateFormat("yyyyMMddHHmmss")


            val name = sdf.format(Date()) + ".png"
            val photoFile = File(file, name)
            try {
                val fos = FileOutputStream(photoFile)
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
                fos.close()
                saveResultCallback.onSavedSuccess()
            } catch (e: FileNotFoundException) {
                saveResultCallback.onSavedFailed()
                e.printStackTrace()
            } catch (e: IOException) {
                saveResultCallback.onSavedFailed()
                e.printStackTrace()
            }

            // The scan broadcast is sent even when the write failed.
            val uri = Uri.fromFile(photoFile)
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
        }.start()
    }

    /**
     * 获取外部存储根目录，未挂载时返回null
     */
    private fun getSDPath(): File? {
        // Repeats the check made by isExistExternalStore but returns the File rather than its
        // path.
        var sdDir: File? = null
        // 判断sd卡是否存在
        val sdCardExist = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
        if (sdCardExist) {
            // 获取根目录
            sdDir = Environment.getExternalStorageDirectory()
        }
        return sdDir
    }

    /**
     * 保存图片时回调
     */
    interface SaveResultCallback {
        /**
         * Called on savePhoto's worker thread, once per save; the failure callback fires when
         * opening or writing the file throws an IOException.
         */
        fun onSavedFailed()
        fun onSavedSuccess()
    }


    /**
     * Overwrites the file at path with a copy whose longer side is 600 px, keeping the aspect
     * ratio: 1200x800 gives 600x400 and 800x1200 gives 400x600, since the first size passed to
     * createScaledBitmap is the width. An undecodable path makes decodeFile return null and the
     * call throw.
     */
    fun resizeBitmap(path: String): String {
        val width = 600;
        val height = 600;
        val bitmap = BitmapFactory.decodeFile(path)
        var scaledBitmap: Bitmap
        val h: Int;
        val w: Int;
        // Integer division truncates, e.g. 1000x333 gives 600x199.
        if (bitmap.width > bitmap.height) {
            h = height;
            w = bitmap.height * height / bitmap.width;
        } else {
            w = width;
            h = bitmap.width * width / bitmap.height;
        }
        scaledBitmap = Bitmap.createScaledBitmap(bitmap, h, w, false)
        return FileUtil.saveBitmap(File(path), scaledBitmap);
    }

    /**
     * Gives width w and height = height*w/width, keeping the aspect ratio, e.g. w=720:
     * 1200x800 -> 720x480; 800x1200 -> 720x1080.
     */
    fun resizeBitmap(path: String, w: Int): String {

        val bitmap = BitmapFactory.decodeFile(path)
        var scaledBitmap: Bitmap
        // Integer division truncates the height, e.g. 1000x333 at w=720 gives 720x239.
        val h = bitmap.height * w / bitmap.width;
        scaledBitmap = Bitmap.createScaledBitmap(bitmap, w, h, false)
        return FileUtil.saveBitmap(File(path), scaledBitmap);
    }


    /**
     * Returns null when the path cannot be read or yields no frame; the retriever is released in
     * finally after the return value is computed. Time -1 lets the framework pick a representative
     * frame, and option 0 is OPTION_PREVIOUS_SYNC.
     */
    fun createVideoThumbnail(filePath: String): Bitmap? {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(filePath)
            return retriever.getFrameAtTime(-1, 0)
        } catch (e: RuntimeException) {
            // 读取失败时返回null
        } finally {
            try {
                retriever.release()
            } catch (e: RuntimeException) {
                // 释放失败时忽略
            }

        }
        return null
    }


    /**
     * Copies the stream into DCIM/ZCDownload as "video" plus the current millisecond count plus
     * ".mp4", then asks the media scanner to index it with no MIME type or callback. The input
     * stream is read to its end but not closed here; read or write errors propagate after the
     * output is closed, leaving a partial file.
     */
    @Throws(IOException::class)
    fun saveVideoToAlbum(context: Context, inputStream: InputStream): String {
        // 创建保存目录
        val dir = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
            "ZCDownload"
        ).apply {
            if (!exists()) mkdirs()
        }

        val fileName = "video${System.currentTimeMillis()}.mp4"
        // 保存文件
        val file = File(dir, fileName)
        val buffer = ByteArray(4096)
        // Opened outside the try, so failing to create the file throws before anything is read.
        val outputStream = FileOutputStream(file)
        try {
            var bytesRead: Int
            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                outputStream.write(buffer, 0, bytesRead)
            }

            outputStream.flush()
        } finally {
            outputStream.close()
        }

        // 通知系统相册刷新
        MediaScannerConnection.scanFile(
            context,
            arrayOf(file.absolutePath),
            null,
            null
        )
        return file.absolutePath
    }

    /**
     * Publishes a copy of destFile into the shared Movies collection and leaves destFile in place.
     * On Android 10 and later the row is inserted as pending so other apps don't see a
     * half-written file, and the flag is cleared after the copy. If the insert returns null or the
     * copy fails, the method returns silently, deleting the inserted row in the failure case.
     */
    fun videoSaveToNotifyGallery(context: Context, destFile: File) {
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES)
        values.put(MediaStore.MediaColumns.TITLE, destFile.name)
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, destFile.name)
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
        // DATE_ADDED is stored in seconds, while DATE_TAKEN below is in milliseconds.
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
        values.put(MediaStore.MediaColumns.DATA, destFile.absolutePath)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis())
            values.put(MediaStore.MediaColumns.IS_PENDING, 1)
        }
        var saveUri =
            context.contentResolver.insert(MediaStore.Video.Media.getContentUri("external_primary"), values)
        if (saveUri == null) return

        try {
            val pfd = context.contentResolver.openFileDescriptor(saveUri!!, "w")
            // use closes the descriptor and both streams even when the copy throws.
            pfd!!.use {
                val fd = pfd.fileDescriptor
                FileOutputStream(fd).use { output ->
                    FileInputStream(destFile).use { input ->
                        var len = -1
                        val buffer = ByteArray(1024)
                        while (input.read(buffer).also { len = it } > 0) {
                            output.write(buffer, 0, len)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            context.contentResolver.delete(saveUri!!, null, null)
            return
        }

        // Reached only after a successful copy; clearing the values first sends just the pending
        // flag in the update.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.clear()
            values.put(MediaStore.MediaColumns.IS_PENDING, 0)

            context.contentResolver.update(saveUri!!, values, null, null)
        }

    }

    /**
     * Saves the bitmap as a full-quality JPEG and returns its Uri, or null when the MediaStore
     * insert fails. Any exception is swallowed, so a non-null Uri does not prove the bytes were
     * written. A given name is used as is, with no extension added.
     */
    fun saveMediaToStorage(bitmap: Bitmap, context: Context, name: String? = null): Uri? {
        //未指定文件名时用当前时间生成
        val filename = name ?: "${System.currentTimeMillis()}.jpg"
        var imageUri: Uri? = null
        var fos: OutputStream? = null
        try {
            //这里的Build.VERSION_CODES.Q是Android10的版本号，因为Android10开始使用新的API
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                context?.contentResolver?.also { resolver ->
                    //设置文件参数到ContentValues中
                    val contentValues = ContentValues().apply {
                        put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                        put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg")
                        //RELATIVE_PATH是相对路径不是绝对路径，不能自己随便写
                        put(
                            MediaStore.MediaColumns.RELATIVE_PATH,
                            Environment.DIRECTORY_PICTURES
                        )
                    }
                    //insert语句负责创建一条新的uri，如果报null，可能是DISPLAY_NAME、RELATIVE_PATH不规范导致的
                    imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                    // A null Uri leaves fos null, so nothing is compressed and null is returned.
                    fos = imageUri?.let { resolver.openOutputStream(it) }
                }
            } else {
                //Android 10以下直接写入ZCDownload目录
                val imagesDir = FileUtil.getSDCardDir("ZCDownload")
                //目录不存在时先创建
                if (!imagesDir.exists()) {
                    imagesDir.mkdir()
                }
                val image = File(imagesDir, filename)
                //高于Android 8.0时通过FileProvider的getUriForFile()方法将File对象转换成一个封装过的Uri对象
                imageUri = if (Build.VERSION.SDK_INT> Build.VERSION_CODES.O) FileProvider.getUriForFile(
                    context,
                    "${context.packageName}.fileProvider",
                    image
                ) else Uri.fromFile(image)
                fos = FileOutputStream(image)
            }
            fos?.let {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                //这里调用的refreshAlbum()方法主要能刷新相册，令其他进程可以访问
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    // Rebuilds the path written above from the same directory and filename to pass
                    // it to the scanner.
                    val imagesDir = FileUtil.getSDCardDir("ZCDownload")
                    val image = File(imagesDir, filename)
                    refreshAlbum(image.absolutePath,context)
                }
            }
        } catch (e: Exception) {
        } finally {
            // Closes whichever stream was opened, also after a swallowed exception.
            fos?.close()
        }
        return imageUri
    }


    /**
     * Each call keeps its own connection so the client can scan once connected and disconnect
     * after the scan completes; mMediaScanner holds the most recent one.
     */
    private fun refreshAlbum(fileAbsolutePath: String,context: Context) {

        // lateinit lets the client's callbacks refer to the connection, which is created only
        // after the client exists.
        lateinit var connection: MediaScannerConnection
        val client = object: MediaScannerConnection.MediaScannerConnectionClient {

            override fun onMediaScannerConnected() {
                connection.scanFile(fileAbsolutePath, "image/jpeg")
            }

            override fun onScanCompleted(path:String?, uri:Uri?) {
                connection.disconnect()
            }
        }
        connection = MediaScannerConnection(context, client)
        mMediaScanner = connection
        // connect returns at once; the scan starts later in onMediaScannerConnected.
        connection.connect()
    }
}
