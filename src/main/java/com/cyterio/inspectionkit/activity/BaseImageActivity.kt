/*
 * Base activity for screens that take photos with the camera. Each takePhoto call first records a
 * tag in choseType and then opens the camera after the camera permission check. Both PhotoCallback
 * routes, plain and annotated, are turned into AnnotatedMediaResult lists and pass through
 * handlePhotoResults. That method builds LocalMedia items tagged with choseType and hands them to
 * the subclass's updateMedia after a delay.
 */
package com.cyterio.inspectionkit.activity

import android.os.Bundle
import android.view.View
import com.cyterio.inspectionkit.interfaces.PermissionCheckListener
import com.cyterio.inspectionkit.interfaces.PhotoCallback
import com.cyterio.inspectionkit.model.LocalMedia
import com.cyterio.inspectionkit.permission.PermissionUtil
import com.cyterio.inspectionkit.sticker.model.AnnotatedMediaResult
import com.cyterio.inspectionkit.sticker.model.AnnotationEditorConfig
import com.cyterio.inspectionkit.utils.CameraUtil
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.utils.URIFileUtil

abstract class BaseImageActivity : BaseActivity(), PhotoCallback {
    private val mDirName = "camera"
    override fun onCreate(savedInstanceState: Bundle?) {
        // getLayoutId returns -1 here unless a subclass overrides it, so the view from getRootView
        // is set before super.onCreate is called.
        if (getLayoutId() == -1) {
            setContentView(getRootView())
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * Tags the photos with SITE_MEDIA and passes mark as the fourth argument of openCamera, with
     * null in the third.
     */
    protected fun takePhoto(mark: String? = null, requiredCapture: Boolean = false, annotationConfig: AnnotationEditorConfig? = null) {
        choseType = SITE_MEDIA
        PermissionUtil.checkPermission(
            this,
            PermissionUtil.TYPE_CAMERA,
            object : PermissionCheckListener {
                override fun onGranted() = CameraUtil.openCamera(
                    mActivity,
                    this@BaseImageActivity,
                    null,
                    mark,
                    requiredCapture = requiredCapture,
                    annotationConfig = annotationConfig
                )
            })
    }


    override fun onPhotoTake(paths: List<String>, mediaType: Int) {
        // 无标注数据，包装成 AnnotatedMediaResult 统一处理
        val results = paths.map { path -> AnnotatedMediaResult(path, null) }
        handlePhotoResults(results)
    }

    override fun onAnnotatedPhotoTake(results: List<AnnotatedMediaResult>, requestCode: Int) {
        handlePhotoResults(results)
    }

    /**
     * 统一处理拍照结果，无论是否有标注数据
     */
    private fun handlePhotoResults(results: List<AnnotatedMediaResult>) {
        // Builds one LocalMedia per result, copying the annotation metadata across, which is null
        // for plain photos.
        val mImages = ArrayList<LocalMedia>()
        for (result in results) {
            val path = result.imagePath

            // 检查每个文件是否存在
            val fileName = URIFileUtil.getFileName(mActivity, path)
            if (!fileName.isNullOrEmpty()) {
                val media = LocalMedia()
                media.originalPath = path
                media.fileName = fileName
                media.path = path
                media.chooseModel = choseType
                media.mimeType = URIFileUtil.getFileType(path)
                // 将标注元数据赋值给媒体对象
                media.annotationMetadata = result.annotationMetadata
                mImages.add(media)
            } else {
                ToastUtil.showShort("文件已损坏")
                // One unreadable file drops the whole batch: with three results where the second
                // has no file name, the first is discarded and updateMedia is never called.
                return
            }
        }

        // 统一延迟处理
        window.decorView.postDelayed({ updateMedia(mImages) }, 500)
    }

    /**
     * Tags the photos with the caller's requestCode, and passes mark in the third argument of
     * openCamera rather than the fourth.
     */
    protected fun takePhoto(mark: String, requestCode: Int, requiredCapture: Boolean = false, annotationConfig: AnnotationEditorConfig? = null) {
        choseType = requestCode
        PermissionUtil.checkPermission(
            this,
            PermissionUtil.TYPE_CAMERA,
            object : PermissionCheckListener {
                override fun onGranted() = CameraUtil.openCamera(
                    mActivity,
                    this@BaseImageActivity,
                    mark,
                    requiredCapture = requiredCapture,
                    annotationConfig = annotationConfig
                )
            })
    }

    /**
     * requestCode is forwarded as mediaType, which the list overload does not read; the media are
     * tagged from choseType.
     */
    override fun onPhotoTake(path: String, requestCode: Int) {
        onPhotoTake(arrayListOf(path), requestCode)
    }

    /**
     * 图片刷新
     */
    protected abstract fun updateMedia(images: List<LocalMedia>)
    protected val SITE_MEDIA: Int = 23798
    /**
     * Keeps the tag from the last takePhoto call. Its initializer reads SITE_MEDIA, which only
     * works because SITE_MEDIA is declared above it; moved below, choseType would start at 0.
     */
    protected var choseType: Int = SITE_MEDIA

    override fun getLayoutId(): Int = -1
    abstract fun getRootView(): View
    /**
     * A second protected tag value, distinct from SITE_MEDIA and available to subclasses.
     */
    protected val ISSUE_MEDIA: Int = 23799

}
