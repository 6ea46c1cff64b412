/*
 * Runs a full-screen camera screen that takes photos or videos, or lets the user pick media from
 * storage, and reports the chosen paths back through CameraXConfig.callback before finishing with
 * a result. A UserCameraView handles capture and calls back into onLoadImage, onPictureSuccess,
 * onRecordSuccess or onConfirmAll; photos may then be rotated, watermarked and saved, or shown in
 * a CustomStickerView overlay for annotation. CameraViewModel holds the shared state: the capture
 * state flow that shows or hides the overlay, the continuous-capture list and the last saved
 * picture path. Back, cancel and sticker buttons all lead through handleUserBack, which first
 * leaves a preview, then asks before dropping unsubmitted burst shots, and only then finishes.
 */
package com.cyterio.inspectionkit.camerax

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.KeyEvent
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.lgh.uvccamera.utils.FileUtil
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.MultiStickerActivity
import com.cyterio.inspectionkit.camerax.listener.CameraListener
import com.cyterio.inspectionkit.camerax.listener.IObtainCameraView
import com.cyterio.inspectionkit.camerax.listener.ImageCallbackListener
import com.cyterio.inspectionkit.camerax.model.CaptureState
import com.cyterio.inspectionkit.camerax.permissions.PermissionChecker
import com.cyterio.inspectionkit.camerax.permissions.PermissionResultCallback
import com.cyterio.inspectionkit.camerax.utils.FileUtils
import com.cyterio.inspectionkit.camerax.utils.SimpleXSpUtils
import com.cyterio.inspectionkit.camerax.utils.VideoCompressUtil
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.composeUI.comm.DialogData
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogManager
import com.cyterio.inspectionkit.dialog.LoadingDialog
import com.cyterio.inspectionkit.interfaces.PermissionCheckListener
import com.cyterio.inspectionkit.permission.PermissionUtil
import com.cyterio.inspectionkit.sticker.model.AnnotationEditorConfig
import com.cyterio.inspectionkit.sticker.ui.CustomStickerView
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.utils.BitmapUtil
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.GalleryUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.ScreenUtils
import com.cyterio.inspectionkit.utils.SelectMediaUtil
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.view_model.AppCache
import com.cyterio.inspectionkit.view_model.CameraViewModel
import io.microshow.rxffmpeg.RxFFmpegInvoke
import java.io.File
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest

class UserCameraActivity : AppCompatActivity(), IObtainCameraView, ImageCallbackListener {
    private var mCameraView: UserCameraView? = null
    /**
     * Read once when the activity is built. True routes photos through onLoadImage(String); false
     * routes them through onLoadImage(Bitmap) and savePicture.
     */
    private val isQuantity: Boolean = SPUtil.getObject(SPUtil.KEY_PICTURE_QUANTITY, false)
    private val TAG = "UserCameraActivity"
    private lateinit var mActivity: Activity
    var mStickerView: CustomStickerView? = null
    private lateinit var cameraVM: CameraViewModel
    private var mOrientationEventListener: OrientationEventListener? = null
    private var mPermissionResultCallback: PermissionResultCallback? = null
    private var stickerType: String = SPUtil.getObject(SPUtil.kStickerType, "")
    var directory: String? = null
    private var markString: String? = null
    private var annotationEditorConfig: AnnotationEditorConfig? = null
    private val markParam by lazy { MarkParam.get(markString) }
    /**
     * Annotation is on when it is forced, or when the current sticker type is not in the store
     * config's disabled-scene list; a null config counts as an empty list, so marking stays on.
     */
    private var needMark: Boolean = run {
        val forceMark = SPUtil.getObject(SPUtil.KEY_FORCE_MARK, false)
        val discardStickerScenes =
            AppCache.get().storeConfig?.app?.imageAnnotationDisabledForScenes ?: listOf()
        forceMark || !discardStickerScenes.contains(stickerType)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (!AppManager.get().checkDoubleClick(intent)) {
            finish()
        }

        // The view model and the intent extras are read before super.onCreate, so the rest of
        // onCreate and the camera view can already use them.
        cameraVM = ViewModelProvider(this).get(CameraViewModel::class.java)
        cameraVM.customerRequiredCapture =
            intent.getBooleanExtra("com.cyterio.inspectionkit.requiredCapture", false)
        markString = intent.getStringExtra("com.cyterio.inspectionkit.mark")
        directory = intent.extras?.getString("com.cyterio.inspectionkit.OutputPathDir")
        try {
            // Output folder fallback order: the intent extra, then a disk cache folder named
            // "images", then, if either step throws, the app's cacheDir.
            if (directory.isNullOrEmpty()) {
                directory = FileUtil.getDiskCacheDir(this, "images")
            }
            if (!File(directory!!).exists()) {
                File(directory!!).mkdirs() // 创建文件夹
            }
        } catch (e: Exception) {
            directory = cacheDir.absolutePath
        }
        mActivity = this
        ScreenUtils.translucentNavigationBar(this)
        // 设置屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)
        AppManager.get().addActivity(this)
        // 创建盛放View的Layout
        val layout = RelativeLayout(this)
        // 将CameraView添加到Layout
        mCameraView = UserCameraView(this, isQuantity, cameraVM)
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        mCameraView!!.layoutParams = layoutParams
        layout.addView(mCameraView)
        // The sticker view is added after the camera view, so it is drawn on top of it in the
        // RelativeLayout; it starts invisible and the capture state collector below shows it.
        if (needMark) {
            annotationEditorConfig =
                intent.getParcelableExtra("com.cyterio.inspectionkit.AnnotationEditorConfig")
            mStickerView = CustomStickerView(this, markString, annotationConfig = annotationEditorConfig, onClick = {
                onStickerClick(it)
            })
            mStickerView?.visibility = View.INVISIBLE
            layout.addView(mStickerView)
        }
        setContentView(layout)

        // Deferred with post so the camera config from the intent is applied only after the view
        // has been attached to the new content layout.
        mCameraView?.post(Runnable {
            mCameraView!!.setCameraConfig(intent)
        })
        mCameraView?.setImageCallbackListener(this)
        mCameraView?.setCameraListener(object : CameraListener {
            override fun onPictureSuccess(photoPath: String) {
                // A photo counts as taken only if getMediaSize finds more than zero readable
                // bytes; an empty or missing file keeps the user on this screen with a toast.
                if (isMediaReadable(photoPath)) {
                    finishWithSuccess()
                } else {
                    ToastUtil.showShort("图片文件不存在，请重新拍摄")
                }
            }

            override fun onRecordSuccess(videoPath: String) {
                submitVideo(videoPath, true)
            }

            override fun onError(videoCaptureError: Int, message: String, cause: Throwable?) {
                ToastUtil.showShort(message)
            }

            // Burst confirm: every stored path must be readable. Then the whole list goes to the
            // callback with code 0, the list is cleared and the activity finishes; otherwise the
            // view model is told the confirm ended and nothing is reported.
            override fun onConfirmAll() {
                val capturePaths = cameraVM.capturePaths()
                if (capturePaths.isNotEmpty() && capturePaths.all { photoPath ->
                        isMediaReadable(photoPath)
                    }) {
                    CameraXConfig.callback?.onPhotoTake(capturePaths, 0)
                    cameraVM.clearCaptures()
                    finishWithSuccess()
                } else {
                    cameraVM.finishCompleted()
                    ToastUtil.showShort("部分拍摄文件不存在，请重新拍摄")
                }
            }

        })
        mCameraView!!.setOnCancelClickListener {
            handleCameraCancel()
        }
        mCameraView?.setOnRightClickListener {
            chooseImage()
        }
        initRotation()
        lifecycleScope.launch {
            // collectLatest runs for the lifetime of the lifecycle scope. IDLE clears and hides
            // the overlay, IMAGE clears and shows it, and any other state leaves the overlay as it
            // is.
            cameraVM.uistate.collectLatest { it ->
                if (it == CaptureState.IDLE) {
                    mStickerView?.removerAllSticker()
                    mStickerView?.visibility = View.INVISIBLE
                } else if (it == CaptureState.IMAGE) {
                    mStickerView?.removerAllSticker()
                    mStickerView?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Unregisters from AppManager on every finish path, including finishWithSuccess and
     * finishCanceled.
     */
    override fun finish() {
        AppManager.get().removeActivity(this)
        super.finish()
    }

    /**
     * Copies the last saved picture into the gallery; it does nothing while no picture path has
     * been set yet.
     */
    private fun insertImageToGallery() {
        val originPicturePath = cameraVM.originPicturePath
        originPicturePath?.run {
            GalleryUtil.insertMediaToGallery(mActivity, this)
            ToastUtil.showShort("保存成功")
        }
    }

    /**
     * Runs the bitmap work on the IO dispatcher and then goes on in the lifecycle scope, so the
     * view model and callbacks are updated on the main thread.
     */
    private fun savePicture(oriBitmap: Bitmap) {
        lifecycleScope.launch {
            val newPath = withContext(Dispatchers.IO) {
                // Rotates by the orientation last seen by the listener from initRotation. If
                // rotationBit returns null, the original bitmap is watermarked instead.
                var newBitmap: Bitmap? =
                    BitmapUtil.rotationBit(oriBitmap, sensorOrientation.toFloat())
                val bitmap: Bitmap
                if (newBitmap == null) {
                    bitmap = oriBitmap
                } else {
                    bitmap = newBitmap
                }
                newBitmap = BitmapUtil.addWatermark(
                    bitmap,
                    markParam
                )
                // Saved at quality 100 under a name from GalleryUtil.getFileName inside the output
                // directory; an empty or null result skips everything below.
                FileUtil.saveBitmap(
                    File(directory, GalleryUtil.getFileName()),
                    newBitmap,
                    100
                )
            }
            if (!newPath.isNullOrEmpty()) {
                if (cameraVM.isContinuesCapture) {
                    // addPhoto returning false means the burst already holds maxCaptureCount
                    // items, so the new file is deleted and the shot is dropped with a toast.
                    if (!cameraVM.addPhoto(newPath)) {
                        FileUtils.deleteFile(this@UserCameraActivity, newPath)
                        return@launch ToastUtil.showShort("最多拍摄${cameraVM.maxCaptureCount}项")
                    }
                }
                cameraVM.originPicturePath = newPath
                // A single shot is reported right away with code 1 only when no annotation step
                // follows, that is for the "assets" type or when marking is off; otherwise the
                // sticker overlay takes over the photo.
                if (!cameraVM.isContinuesCapture && File(newPath).exists() && (CameraXConfig.CameraType == "assets" || !needMark)) {
                    CameraXConfig.callback?.onPhotoTake(
                        newPath,
                        1
                    )
                }
            }
        }
    }

    private fun isContentProviderUrl(url: String?): Boolean {
        return !url.isNullOrEmpty() && url.startsWith("content://", ignoreCase = true)
    }

    private fun resolveMediaPath(media: LocalMedia): String {
        return if (isContentProviderUrl(media.path)) {
            FileUtils.copyUriToCacheDir(
                mActivity,
                Uri.parse(media.path),
                media.mimeType
            ) ?: media.path
        } else {
            media.path
        }
    }

    /**
     * Hands picked images to MultiStickerActivity with the same output folder, mark text and
     * annotation config this screen received.
     */
    private fun startMultiStickerActivity(files: ArrayList<LocalMedia>) {
        val bundle = Bundle()
        bundle.putString("com.cyterio.inspectionkit.OutputPathDir", directory)
        bundle.putString("com.cyterio.inspectionkit.mark", markString)
        annotationEditorConfig?.let {
            bundle.putParcelable("com.cyterio.inspectionkit.AnnotationEditorConfig", it)
        }
        bundle.putParcelableArrayList("IMAGE_URI", files)
        MultiStickerActivity.startActivity(mActivity, bundle)
    }

    private fun chooseImage() {
        // Picking from storage is off when the caller asked for a real capture.
        if (cameraVM.customerRequiredCapture)
            return
        val selectCallBack = object : OnResultCallbackListener<LocalMedia>{
            // Any throwable raised while sorting the picked media is logged and shown as a toast,
            // so a bad pick keeps the camera screen open.
            override fun onResult(files: ArrayList<LocalMedia>) = try {
                dispatchSelectedMedia(files)
            } catch (e: Throwable) {
                Log.e(TAG, "Unable to handle selected media", e)
                ToastUtil.showShort("选择的媒体无法处理，请重新选择")
            }

            override fun onCancel() {

            }

        }
        // Permission request type 2 guards the picker. The "dashBoard" type uses the single-image
        // selector; other types allow up to CameraXConfig.maxFileNum files, or 9 when that is
        // null.
        PermissionUtil.checkPermission(this, 2, object : PermissionCheckListener {
            override fun onGranted() {
                if (CameraXConfig.CameraType == "dashBoard") {
                    SelectMediaUtil.selectImage(mActivity, true).forResult(selectCallBack)
                } else {
                    SelectMediaUtil.getSelector(mActivity, CameraXConfig.maxFileNum ?: 9).forResult(selectCallBack)
                }
            }
        })

    }

    /**
     * Splits the pick by MIME type. For example, 3 images and 2 videos report the 2 video paths
     * with code 4, then send the 3 images either to the sticker editor or straight to the callback
     * with code 1.
     */
    private fun dispatchSelectedMedia(files: List<LocalMedia>) {
        if (files.isEmpty()) return
        val images = ArrayList<LocalMedia>()
        val videos = ArrayList<LocalMedia>()

        for (file in files) {
            if (PictureMimeType.isHasVideo(file.mimeType)) {
                videos.add(file)
            } else {
                images.add(file)
            }
        }

        // More than 9 videos stops the whole pick, images included, before anything is reported.
        if (videos.size > 9) {
            ToastUtil.showShort("最多选择9个视频")
            return
        }
        val videoPaths = videos.mapNotNull { selectedMediaPath(it) }
        if (videoPaths.isNotEmpty()) {
            CameraXConfig.callback?.onPhotoTake(videoPaths, 4)
        }
        // A pick with only videos finishes at once after the videos are reported.
        if (images.isEmpty()) {
            finishWithSuccess()
        } else {
            val imageCopy = ArrayList(images)
            if (CameraXConfig.CameraType != "assets" && needMark) {
                startMultiStickerActivity(imageCopy)
            } else {
                CameraXConfig.callback?.onPhotoTake(images.mapNotNull { selectedMediaPath(it) }, 1)
                finishWithSuccess()
            }
        }
    }

    /**
     * Uses the first non-blank of availablePath, realPath and path; when all three are blank it
     * returns null, and mapNotNull drops that item from the reported list.
     */
    private fun selectedMediaPath(media: LocalMedia): String? {
        return media.availablePath?.takeIf { it.isNotBlank() }
            ?: media.realPath?.takeIf { it.isNotBlank() }
            ?: media.path?.takeIf { it.isNotBlank() }
    }

    override fun onResume() {
        super.onResume()
        // System bars are hidden 50 ms after resume, through the camera view's message queue.
        mCameraView?.postDelayed(Runnable { hideSystemUI() }, 50)
    }

    /**
     * If the caller passed MediaStore.EXTRA_OUTPUT, the same Uri is echoed back in the RESULT_OK
     * intent.
     */
    private fun finishWithSuccess() {
        val output = intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
        val result = Intent()
        if (output != null) {
            result.putExtra(MediaStore.EXTRA_OUTPUT, output)
        }
        setResult(RESULT_OK, result)
        finish()
    }

    private fun handleCameraCancel() {
        setResult(RESULT_CANCELED)
        handleUserBack()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mCameraView!!.onConfigurationChanged(newConfig)
    }

    override fun onBackPressed() {
        handleUserBack()
    }

    /**
     * Order of back handling: a burst with unsubmitted shots asks for confirmation first. A
     * non-idle state (a photo being previewed) returns to IDLE. Only an idle screen actually
     * finishes.
     */
    private fun handleUserBack() {
        if (cameraVM.isContinuesCapture) {
            if (cameraVM.hasCaptures()) {
                GlobalDialogManager.show(
                    DialogData(
                        "确认",
                        "本次连拍尚未提交，是否舍弃?",
                        confirmText = "舍弃",
                        cancelText = "取消",
                        confirmColor = Colors.red
                    ) {
                        // Only plain file paths are deleted; content Uris in the burst list are
                        // left alone.
                        for (capturePath in cameraVM.capturePaths()) {
                            if (!FileUtils.isContent(capturePath))
                                FileUtils.deleteFile(this@UserCameraActivity, capturePath)
                        }
                        cameraVM.clearCaptures()
                        finishCanceled()
                    }
                )
                return
            }
        }
        if (cameraVM.uistate.value != CaptureState.IDLE) {
            mCameraView?.onCancelMedia()
            cameraVM.updateState(CaptureState.IDLE)
        } else {
            // On API 29 the activity finishes through finishAfterTransition; all other versions
            // use finishCanceled.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                setResult(RESULT_CANCELED)
                finishAfterTransition()
            } else {
                finishCanceled()
            }
        }

    }

    private fun finishCanceled() {
        setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * Returns the byte size, or -1 for a blank path, a missing or non-file path, a null descriptor
     * or any exception. For content Uris with unknown length it reads one byte and returns 1 if
     * data exists and 0 if the stream is empty.
     */
    private fun getMediaSize(path: String): Long {
        if (path.isBlank()) return -1
        return try {
            if (!FileUtils.isContent(path)) {
                val file = File(path).takeIf { it.isFile }
                file?.length() ?: -1
            } else {
                contentResolver.openAssetFileDescriptor(Uri.parse(path), "r")?.use { descriptor ->
                    if (descriptor.length >= 0) {
                        descriptor.length
                    } else {
                        // 长度未知时只读一个字节判断是否可读
                        contentResolver.openInputStream(Uri.parse(path))?.use { stream ->
                            if (stream.read() >= 0) 1 else 0
                        } ?: -1
                    }
                } ?: -1
            }
        } catch (e: Exception) {
            Log.e(TAG, "Unable to read captured media: $path", e)
            -1
        }
    }

    /**
     * Any result of 0 or -1 counts as unreadable.
     */
    private fun isMediaReadable(path: String): Boolean = getMediaSize(path) > 0

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The explain listener is dismissed for every returning request, before the request code
        // is checked.
        CameraXConfig.explainListener?.onDismiss(mCameraView)
        when (requestCode) {
            // Request 1102 rechecks the camera permission. Without it, a flag is stored under the
            // permission name and the screen exits as cancelled.
            1102 -> {
                val hasCamera = PermissionChecker.checkSelfPermission(
                    this,
                    arrayOf(Manifest.permission.CAMERA)
                )
                if (hasCamera) {
                    mCameraView!!.buildUseCameraCases()
                } else {
                    SimpleXSpUtils.putBoolean(this, Manifest.permission.CAMERA, true)
                    handleCameraCancel()
                }
            }

            // Request 1103 rechecks the audio permission; without it, a flag is stored and a toast
            // is shown, but the screen stays open.
            1103 -> {
                val hasRecordPermission = PermissionChecker.checkSelfPermission(
                    this,
                    arrayOf(Manifest.permission.RECORD_AUDIO)
                )
                if (!hasRecordPermission) {
                    SimpleXSpUtils.putBoolean(this, Manifest.permission.RECORD_AUDIO, true)
                    ToastUtil.showShort("Missing recording permission")
                }
            }
        }
    }

    private var loading: LoadingDialog? = null
    /**
     * Despite its name it does no compression: it closes any loading dialog, reports the path with
     * code 4 and finishes with success.
     */
    private fun compressVideo(path: String) {
        hideLoading()
        CameraXConfig.callback?.onPhotoTake(path, 4)
        finishWithSuccess()
    }

    private var videoCapture = false
    /**
     * A recorded video with no readable bytes is rejected before anything is reported.
     */
    private fun submitVideo(path: String, shouldShowProcessing: Boolean) {
        val videoSize = getMediaSize(path)
        if (videoSize <= 0) {
            ToastUtil.showShort("视频文件不存在，请重新拍摄")
            return
        }
        // videoCapture is true only for processed recordings of at least 10 * 1024 * 1024 =
        // 10,485,760 bytes; it picks the loading dialog style in showLoading.
        videoCapture = shouldShowProcessing && videoSize >= 10 * 1024 * 1024 // 10MB
        compressVideo(path)
    }



    private fun runFFmpegCompression(inputPath: String, outputPath: String) {
        val commands = arrayOf(
            "ffmpeg",
            "-y",
            "-i", inputPath,
            "-vcodec", "libx264",
            "-movflags", "+faststart",
            "-preset", "ultrafast",
            "-crf", "24",
            "-r", "24",
            "-b:a", "64k",
            "-threads","2",
            outputPath
        )
        val instance = VideoCompressUtil.get
        // Compresses toward a 1080 size through VideoCompressUtil and drives the loading dialog
        // from the listener's start and progress events.
        instance.compressVideo(mActivity, Uri.fromFile(File(inputPath)), outputPath, 1080, object :
            VideoCompressUtil.CompressListener {
            override fun onStart() {
                showLoading()
            }

            override fun onProgress(progress: Int) {
                updateLoadingProcess(progress.toFloat())
            }

            // On success the compressed output path is reported; on error the untouched input path
            // is reported, so a result is sent either way.
            override fun onSuccess(path: String) {
                handleResult(outputPath)
                hideLoading()
            }

            override fun onError(message: String) {
                handleResult(inputPath)
                hideLoading()
            }

        })
    }


    /**
     * Posted to the UI thread so the dialog, callback and finish run there whatever thread the
     * listener used. It finishes only if the activity is not already finishing.
     */
    private fun handleResult(path: String) {
        runOnUiThread {
            hideLoading()
            CameraXConfig.callback?.onPhotoTake(
                path,
                4
            )
            if (!mActivity.isFinishing) {
                finishWithSuccess()
            }
        }
    }

    /**
     * The dialog is created once and reused; videoCapture chooses between the plain show and the
     * black-background show.
     */
    private fun showLoading() {
        if (null == loading) {
            loading = LoadingDialog(this);
        }
        if (videoCapture) {
            loading?.show()
        } else {
            loading?.showWithBlack()
        }
        loading?.setText("视频处理中")
    }

    private fun hideLoading() {
        loading?.safeDismiss()
    }

    private fun updateLoadingProcess(percent: Float) {
        // Progress is cut to a whole percent, so 42.9 shows as 42%.
        loading?.setText("视频处理中\n已完成${percent.toInt()}%")
    }

    /**
     * Stores a one-shot callback that onRequestPermissionsResult uses once and then clears.
     */
    fun setPermissionsResultAction(callback: PermissionResultCallback) {
        mPermissionResultCallback = callback
    }

    /**
     * Releases the shared CameraXConfig state, both views, the RxFFmpeg instance and the
     * orientation listener before the superclass tears down.
     */
    override fun onDestroy() {
        CameraXConfig.destroy()
        mStickerView?.onDestroy()
        mStickerView = null
        mCameraView?.onDestroy()
        mCameraView = null
        RxFFmpegInvoke.getInstance().exit()
        mOrientationEventListener?.disable()
        mOrientationEventListener = null
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results arriving with no stored callback are left to the superclass only.
        if (null != mPermissionResultCallback) {
            PermissionChecker.getInstance()
                .onRequestPermissionsResult(grantResults, mPermissionResultCallback!!)
            mPermissionResultCallback = null
        }
    }

    /**
     * 监听屏幕方向
     */
    private fun initRotation() {
        // Buckets raw device degrees into rotation steps. For example, 100 gives 90, 200 gives 180
        // and 250 gives 270. Values 0–69, 281–359 and ORIENTATION_UNKNOWN all give 0.
        mOrientationEventListener = object : OrientationEventListener(this) {
            override fun onOrientationChanged(orientation: Int) {
                var rotation = 0
                if (orientation == ORIENTATION_UNKNOWN) {
                    // nothing
                } else if (orientation in 70..134) {
                    rotation = 90
                } else if (orientation in 135..224) {
                    rotation = 180
                } else if (orientation in 225..280) {
                    rotation = 270
                }
                sensorOrientation = rotation
            }
        }
        mOrientationEventListener!!.enable()
    }

    private fun hideSystemUI() {
        // Lets content draw behind the system bars, hides them, and lets a swipe show them for a
        // short time.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    /**
     * Valid only between onCreate and onDestroy, because mCameraView is null outside that span.
     */
    override fun getCustomCameraView(): ViewGroup = mCameraView!!

    /**
     * Written by the orientation listener and read when a photo is rotated in savePicture and when
     * a bitmap is handed to the sticker view.
     */
    var sensorOrientation = 0

    /**
     * Bitmap path, used only when isQuantity is false. It shows the annotation overlay when
     * marking applies and always saves a rotated, watermarked copy.
     */
    override fun onLoadImage(bit: Bitmap) {
        if (!isQuantity) {
            if (CameraXConfig.CameraType != "assets" && needMark) {
                cameraVM.updateState(CaptureState.IMAGE)
                mStickerView?.setBitmap(bit, sensorOrientation)
            }
            savePicture(bit)
        }
    }

    /**
     * Path path, used only when isQuantity is true. The path becomes the current picture; with no
     * annotation step it is reported with code 1 and the screen finishes.
     */
    override fun onLoadImage(url: String?) {
        if (isQuantity) {
            url?.run {
                cameraVM.originPicturePath = this
                if (CameraXConfig.CameraType != "assets" && needMark) {
                    cameraVM.updateState(CaptureState.IMAGE)
                    mStickerView?.setBitmap(this, sensorOrientation)
                } else {
                    CameraXConfig.callback?.onPhotoTake(
                        url,
                        1
                    )
                    finishWithSuccess()
                }

            }
        }
    }

    fun onStickerClick(v: View?) {
        // Quick repeated taps on the same overlay view are ignored before the button id is
        // checked.
        if (CommUtil.isFastClick(v)) {
            return
        }
        v?.run {
            when (id) {
                R.id.confirmBtn -> {
                    handleCameraCancel()
                }

                // Retake drops the current media and goes back to IDLE, which also clears and
                // hides the overlay.
                R.id.reTakePhoto -> {
                    mCameraView?.onCancelMedia()
                    cameraVM.updateState(CaptureState.IDLE)
                }

                R.id.savedToLocal -> {
                    //save to local
                    insertImageToGallery()
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed()
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // Either volume key takes a picture, but only from the idle state; the event is still
            // returned as unhandled.
            if (cameraVM.uistate.value == CaptureState.IDLE) {
                mCameraView?.takePicture()
            }
            return false
        }
        return false
    }

    companion object {
        /**
         * 10 * 1024 * 1024 = 10,485,760 bytes, the same limit that submitVideo writes out as a
         * literal.
         */
        const val NO_COMPRESS_SIZE_FLAG = 10 * 1024 * 1024 //10M
        const val PLATE_NO = "plateNo"
        const val REQUEST_CODE_MEDIA = 911747399

    }
}
