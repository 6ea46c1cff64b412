/*
 * Base for screens that capture photos or short videos with JCamera and turn each result into a
 * LocalMedia for the subclass. Both takePhoto overloads store the mark in SPUtil, choose the save
 * directory, record in choseMediaType which request code started the capture, and start the camera
 * with this activity as the callback. onPhotoTake then builds the LocalMedia tagged with that code
 * and passes it to updateMedia.
 */
package com.prilevio.car.activity

import com.valnoro.jcamera.JCamera
import com.valnoro.jcamera.PhotoCallback
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.prilevio.car.utils.FileUtils
import com.prilevio.car.utils.SPUtil

import java.io.File

abstract class BaseImageActivity : BaseActivity(), PhotoCallback {


    protected val RECORDE_CODE = 23798
    /**
     * Tells the subclass which request produced the media: RECORDE_CODE from the first overload,
     * or the caller's code from the second.
     */
    protected var choseMediaType: Int = RECORDE_CODE
    /**
     * Kept between captures; the first overload changes it only for a non-empty taskNo, so
     * otherwise the previous directory is reused, or null if none was set.
     */
    private var IMAGE_DIR: String? = null
    protected val CUSTOME_ISUUE_CODE = 23799


    protected fun takePhoto(taskNo: String?, mark: String?) {
        SPUtil.putObject("mark", mark)
        if (!taskNo.isNullOrEmpty()) {
            IMAGE_DIR = FileUtils.getPicDir(taskNo)
        }
        choseMediaType = RECORDE_CODE
        JCamera.getInstance()
                .setSaveDir(IMAGE_DIR)
                .setMaxRecordTime(15)
                .setRecordQuality(10)
                .allowRecord(true)
                .setCallback(this)
                .start(mActivity)
    }

    override fun onPhotoTake(path: String?, editPath: String?, annotation: String?, mediaType: Int) {
        // prefer the edited file when one exists
        val file: File
        if (editPath.isNullOrEmpty()) {
            file = File(path)
        } else {
            file = File(editPath)
        }
        val media = LocalMedia()
        // Type 1 keeps the original path and, when one is given, the annotation as realPath; type
        // 4 keeps only the original path; other types set neither.
        if (mediaType == 1) {
            media.originalPath = path
            if (!annotation.isNullOrEmpty()) {
                media.realPath = annotation
            }
        } else if (mediaType == 4) {
            media.originalPath = path
        }
        media.fileName = file.name
        media.path = file.path
        media.chooseModel = choseMediaType
        media.mimeType = PictureMimeType.getMimeType(file)
        updateMedia(media)
    }

    protected fun takePhoto(taskNo: String?, mark: String?, code: Int) {
        SPUtil.putObject("mark", mark)
        // Unlike the first overload, this one always resets the directory from taskNo, even when
        // taskNo is null or empty.
        IMAGE_DIR = FileUtils.getPicDir(taskNo)
        choseMediaType = code
        JCamera.getInstance()
                .setSaveDir(IMAGE_DIR)
                .allowRecord(true)
                .setMaxRecordTime(15)
                .setRecordQuality(10)
                .setCallback(this)
                .start(mActivity)
    }

    protected abstract fun updateMedia(localMedia: LocalMedia?)
}
