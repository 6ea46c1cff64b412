/*
 * Builds a folder layout under the external storage root and offers helpers that create those
 * folders on demand, copy and recursively delete files, format byte counts for display, save a
 * bitmap as a PNG and shrink images. The three path constants are computed once, when the object
 * is first accessed, so they reflect the storage state at that moment. savePhoto works off the
 * calling thread and reports through SaveResultCallback, then asks the media scanner to index the
 * new file. The two resizeBitmap overloads decode an image, scale it and pass the scaled bitmap to
 * FileUtil.saveBitmap.
 */
package com.prilevio.car.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.widget.Toast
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
     * Root of the other folders: APK_LOCAL_PATH, IMAGE_LOCAL_PATH and the crop folder removed by
     * deleteOutputCropDir all sit under it.
     */
    val BASE_FILE_PATH = getExternalStorePath() + File.separator + "CAR"
    val APK_LOCAL_PATH: String = BASE_FILE_PATH + File.separator + "apk"
    val IMAGE_LOCAL_PATH: String = BASE_FILE_PATH + File.separator + "picture"

    /**
     * Returns the absolute external storage root only when the medium is mounted, otherwise null.
     */
    fun getExternalStorePath(): String? {
        var sdCardDir: String? = null
        if (isExistExternalStore()) {
            val sdCardFile: File =
                Environment.getExternalStorageDirectory()
            sdCardDir = sdCardFile.getAbsolutePath()
        }

        return sdCardDir
    }


    fun isExistExternalStore(): Boolean {
        return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
    }

    /***
     * create file
     * @param folderPath
     * destination folder path
     * @param fileName
     * file name
     * @return create file report
     */
    fun createFile(
        folderPath: String?,
        fileName: String?
    ): File {
        // Only the parent folders are created here; the returned File points at
        // folderPath/fileName, but the file itself is not created, so the caller must open or
        // write it.
        val file = File(folderPath)
        if (!file.exists()) {
            file.mkdirs()
        }
        val descFile =
            File(folderPath, fileName)
        return descFile
    }

    /***
     * create dir tool function
     * @param path
     * file path
     * @return the directory, or null if the path is empty
     */
    fun createDir(path: String?): File? {
        // TextUtils.isEmpty is true for both null and an empty string, so either one returns null
        // instead of a File.
        if (TextUtils.isEmpty(path)) {
            return null
        }
        val directory = File(path)
        // mkdirs also creates any missing parent folders; an existing directory is returned
        // unchanged.
        if (!directory.exists()) {
            directory.mkdirs()
        }
        return directory
    }

    @JvmStatic
    fun getPicDir(): String? {
        return if (TextUtils.isEmpty(IMAGE_LOCAL_PATH)) {
            null
        } else {
            // The folder is created on each call if it is absent, so callers can write into the
            // returned path straight away.
            val directory = File(IMAGE_LOCAL_PATH)
            if (!directory.exists()) {
                directory.mkdirs()
            }
            IMAGE_LOCAL_PATH
        }
    }



    @JvmStatic
    fun getPicDir(taskNo: String?): String? {
        // Each taskNo gets its own subfolder under IMAGE_LOCAL_PATH. For example, taskNo "A1"
        // gives IMAGE_LOCAL_PATH/A1, which is created if missing.
        val filePath = IMAGE_LOCAL_PATH + "/" + taskNo
        return if (TextUtils.isEmpty(filePath)) {
            null
        } else {
            val directory = File(filePath)
            if (!directory.exists()) {
                directory.mkdirs()
            }
            filePath
        }
    }


    @JvmStatic
    fun getApkDir(): String? {
        return if (TextUtils.isEmpty(APK_LOCAL_PATH)) {
            null
        } else {
            // Same on-demand creation as getPicDir, for the apk folder under BASE_FILE_PATH.
            val directory = File(APK_LOCAL_PATH)
            if (!directory.exists()) {
                directory.mkdirs()
            }
            APK_LOCAL_PATH
        }
    }


    fun deleteOutputCropDir(): Boolean {
        // Removes the crop folder and everything in it; a folder that does not exist counts as
        // success.
        return deleteDir(BASE_FILE_PATH + File.separator + "crop")
    }

    /***
     * delete specific directory
     * @param dir
     * destination folder path
     * @return delete file report
     */
    fun deleteDir(dir: String?): Boolean {
        val destDir = File(dir)
        // A path that does not exist is reported as deleted, so true means nothing is left at that
        // path.
        return if (destDir.exists()) {
            deleteDir(destDir)
        } else true
    }

    /***
     * delete specific directory
     * @param dir
     * destination folder path
     * @return delete file report
     */
    fun deleteDir(dir: File): Boolean {
        // Works depth first: children are removed before their parent, because File.delete refuses
        // a non-empty directory. The first child that fails stops the walk and returns false, and
        // whatever was already deleted stays deleted. A plain file skips the loop and is deleted
        // directly.
        if (dir.isDirectory) {
            val children = dir.list()
            //递归删除目录中的子目录下
            for (i in children.indices) {
                val success =
                    deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
        }
        // 目录此时为空，可以删除
        return dir.delete()
    }

    /***
     * delete file
     * @param file file object
     * @return is deleted successfully
     */
    fun deleteFile(file: File): Boolean {
        // Only regular files are deleted; a directory or a missing path returns false without
        // touching anything.
        return if (file.exists()) {
            if (file.isFile) {
                file.delete()
            } else {
                false
            }
        } else {
            false
        }
    }

    fun deleteFileInDir(dir: File): Boolean {
        return try {
            // Deletes every file in the tree but keeps all directories, including dir itself.
            // Results of individual deletes are ignored, so true only means no exception was
            // thrown; a missing dir, or one that is not a directory, also returns true.
            if (dir.exists() && dir.isDirectory) {
                val files = dir.listFiles()
                for (file in files) {
                    if (!file.isDirectory) {
                        file.delete()
                    } else {
                        deleteFileInDir(file)
                    }
                }
            }
            true
        } catch (e: Exception) {
            false
        }
    }

    /***
     * copy file
     * @param srcFile
     * source file
     * @param destFile
     * destination file
     * @param deleteSrc
     * is delete source file
     * @return is copy successfully
     */
    fun copyFile(
        srcFile: File,
        destFile: File?,
        deleteSrc: Boolean
    ): Boolean {
        // A missing source, or a source that is a directory, returns false without opening any
        // stream.
        if (srcFile.exists() && srcFile.isFile) {
            var ins: InputStream? = null
            var out: OutputStream? = null
            try {
                ins = FileInputStream(srcFile)
                out = FileOutputStream(destFile)
                // Copies in 1 KB chunks and flushes after each write; read returns -1 at end of
                // stream, which ends the loop.
                val buffer = ByteArray(1024)
                var byteCount: Int
                while (ins.read(buffer).also { byteCount = it } > 0) {
                    out!!.write(buffer, 0, byteCount)
                    out.flush()
                }
                // The source is deleted only after the whole copy has succeeded, so a failed copy
                // never loses it.
                if (deleteSrc) {
                    srcFile.delete()
                }
                // The finally block still runs after this return, so both streams are closed on
                // success and on error.
                return true
            } catch (e: Exception) {
                // Any failure, including a null destFile rejected by FileOutputStream, is printed
                // and falls through to return false.
                e.printStackTrace()
            } finally {
                if (out != null) {
                    try {
                        out.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                if (ins != null) {
                    try {
                        ins.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }
        return false
    }

    /***
     * get the size of file
     * @param fileSize
     * parse file size
     * @return file size unit B、KB、MB、GB
     */
    fun getFileSizeStr(fileSize: Long): String {
        var fileSizeString: String
        // The pattern "#.#" keeps at most one decimal and drops a trailing zero, and each size
        // band divides by 1024 once more. For example, 1536 gives 1536/1024 = 1.5, so "1.5KB";
        // 2048 gives "2KB"; 1000 stays "1000B".
        val df = DecimalFormat("#.#")
        fileSizeString = if (fileSize < 1024) {
            df.format(fileSize.toDouble()) + "B"
        } else if (fileSize < 1024 * 1024) {
            df.format(fileSize.toDouble() / 1024) + "KB"
        } else if (fileSize < 1024 * 1024 * 1024) {
            df.format(fileSize.toDouble() / 1024.0 / 1024) + "MB"
        } else {
            df.format(fileSize.toDouble() / 1024.0 / 1024 / 1024) + "GB"
        }
        if (fileSizeString.indexOf(".") > 0) {
            fileSizeString = fileSizeString.replace("0+?$".toRegex(), "")
            fileSizeString = fileSizeString.replace("[.]$".toRegex(), "")
        }
        return fileSizeString
    }


    /**
     * 　　* @param context
     * 　　* @param bmp 需要保存的bitmap
     */
    @JvmStatic
    fun savePhoto(
        context: Context,
        bmp: Bitmap,
        saveResultCallback: SaveResultCallback
    ) {
        // When storage is not mounted, a toast is shown on the caller's thread and neither
        // callback is called.
        val path = getSDPath()
        if (path == null) {
            Toast.makeText(context, "设备自带的存储不可用", Toast.LENGTH_LONG).show()
            return
        }

        // The write runs on a new thread, so both callbacks are invoked off the main thread;
        // callers must switch threads before touching views.
        Thread(Runnable {
            val file = File(path, "CAR/SAVE_PHOTO")
            if (!file.exists()) {
                file.mkdirs()
            } // 图片存储路径

            // Files are named with the time of saving, formatted as yyyyMMddHHmmss, down to the
            // second.
            val name = SimpleDateFormat("yyyyMMddHHmmss").format(Date()) + ".png" // 创建这张图片的时间作为图片文件的名称

            val save =
                File(file, name)

            try {
                val out = FileOutputStream(save)
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
                out.close()

                saveResultCallback.onSavedSuccess()
            } catch (e: FileNotFoundException) {
                saveResultCallback.onSavedFailed()
                e.printStackTrace()
            } catch (e: IOException) {
                saveResultCallback.onSavedFailed()
                e.printStackTrace()
            }

            // The scan broadcast lets gallery and media apps pick up the new image file.
            val uri = Uri.fromFile(save)
            context.sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    uri
                )
            )
        }).start()
    }


    /**
     * Implemented by callers of savePhoto. One of the two methods is called when the write
     * finishes normally or ends with a file or I/O error.
     */
    interface SaveResultCallback {
        fun onSavedSuccess()
        fun onSavedFailed();
    }

    /**
     * 　　* 获取SD path
     */
    fun getSDPath(): File? {
        // Same mounted check as isExistExternalStore, but returns the root as a File instead of a
        // path string.
        var sdDir: File? = null
        val sdCardExist = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory() // 获取根目录
        }
        return sdDir
    }


    /**
     * 压缩图片的方法，传入图片地址，返回图片的存储地址
     */
    fun resizeBitmap(path: String): String {
        // Scales so the longer side becomes 600 px while keeping the aspect ratio, using integer
        // division. For example, 1200x800 gives 600x400 and 800x1200 gives 400x600. A square image
        // takes the else branch and becomes 600x600, and smaller images are scaled up the same
        // way.
        val oldBitmap = BitmapFactory.decodeFile(path)
        val oldWidth = oldBitmap.getWidth()
        val oldHeight = oldBitmap.getHeight()
        //构建新的宽高
        var newWidth = 600
        var newHeight = 600
        if (oldWidth > oldHeight) {
            newHeight = 600 * oldBitmap.getHeight() / oldBitmap.getWidth()
        } else {
            newWidth = 600 * oldBitmap.getWidth() / oldBitmap.getHeight()
        }
        // Passing false as the filter flag selects nearest-neighbour sampling rather than bilinear
        // smoothing.
        val newBitmap = Bitmap.createScaledBitmap(oldBitmap, newWidth, newHeight, false)
        val name = path.split("/").last()
        // The write is left to FileUtil.saveBitmap, given the source file and the scaled bitmap;
        // its returned path is what this method returns.
        val uploadPath = FileUtil.saveBitmap(
            File(
                path
            ), newBitmap
        )
        return uploadPath
    }

    /**
     * 压缩图片的方法，传入图片地址，返回图片的存储地址
     */
    fun resizeBitmap(path: String, w: Int): String {
        val oldBitmap = BitmapFactory.decodeFile(path)
        //获取这个图片的宽和高
        val oldWidth = oldBitmap.getWidth()
        val oldHeight = oldBitmap.getHeight()
        //构建新的宽高
        var newWidth = 720
        var newHeight = 1280
        if (oldWidth > oldHeight) {
            newWidth = 720
            newHeight = 720 * oldBitmap.getHeight() / oldBitmap.getWidth()
        } else {
            newHeight = 1280
            newWidth = 1280 * oldBitmap.getWidth() / oldBitmap.getHeight()
        }
        val newBitmap = Bitmap.createScaledBitmap(oldBitmap, newWidth, newHeight, false)
        val uploadPath = FileUtil.saveBitmap(
            File(
                path
            ), newBitmap
        )
        return uploadPath
    }
}
