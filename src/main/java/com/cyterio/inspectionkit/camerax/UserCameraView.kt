/*
 * Builds an Activity-hosted camera screen on CameraX that shows a live preview, takes photos or
 * records clips, plays back a finished clip and keeps a list of captures in CameraViewModel.
 * setCameraConfig reads the intent extras and checks the camera permission, then
 * buildUseCameraCases fetches the ProcessCameraProvider and binds a use-case group chosen from
 * buttonFeatures and isQuality. The Compose CaptureLayout action objects call back into
 * handleCaptureAction, handleRecordStart and handleRecordEnd, and the recording's Finalize event
 * adds the clip to the list, plays it in a TextureView, or deletes it when it is too short. The
 * mode flag useCameraCases, the view model's recording flag and its CaptureState move together,
 * and resetState puts them back to photo mode. The context must be an Activity that is also a
 * LifecycleOwner, because it is cast to both, and the host must call onDestroy to unbind the
 * camera, release the player and stop orientation events.
 */
package com.cyterio.inspectionkit.camerax

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.Point
import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.OrientationEventListener
import android.view.Surface
import android.view.TextureView
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.RelativeLayout

import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.core.UseCaseGroup
import androidx.camera.core.ZoomState
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FallbackStrategy
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.camera.view.PreviewView
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.camerax.compose.CaptureLayout
import com.cyterio.inspectionkit.camerax.compose.MultiCapturePreviewModal
import com.cyterio.inspectionkit.camerax.listener.CameraListener
import com.cyterio.inspectionkit.camerax.listener.CameraXPreviewViewTouchListener
import com.cyterio.inspectionkit.camerax.listener.ClickListener
import com.cyterio.inspectionkit.camerax.listener.ImageCallbackListener
import com.cyterio.inspectionkit.camerax.model.CaptureState
import com.cyterio.inspectionkit.camerax.permissions.PermissionChecker
import com.cyterio.inspectionkit.camerax.permissions.PermissionResultCallback
import com.cyterio.inspectionkit.camerax.permissions.SimpleXPermissionUtil
import com.cyterio.inspectionkit.camerax.utils.CameraUtils
import com.cyterio.inspectionkit.camerax.utils.DensityUtil
import com.cyterio.inspectionkit.camerax.utils.FileUtils
import com.cyterio.inspectionkit.camerax.utils.SimpleXSpUtils
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogHost
import com.cyterio.inspectionkit.databinding.PictureCameraViewBinding
import com.cyterio.inspectionkit.utils.GalleryUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.ScreenUtil
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.view_model.CameraViewModel

import java.io.File
import java.io.FileInputStream
import java.lang.ref.WeakReference
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

import kotlin.math.abs
import kotlin.math.min

/**
 * 预览界面
 */
class UserCameraView(
    context: Context,
    private val isQuality: Boolean,
    internal val cameraVM: CameraViewModel
) :
    RelativeLayout(context) {
    /**
     * Filled asynchronously in buildUseCameraCases and null until that future completes. The bind
     * methods dereference it with !!, so they must only run after the provider has arrived.
     */
    private var mCameraProvider: ProcessCameraProvider? = null
    /**
     * Receives error reports from failed image saves, failed recordings and a missing audio
     * permission.
     */
    internal var mCameraListener: CameraListener? = null
    /**
     * Invoked by the back button and replaced by setOnCancelClickListener.
     */
    internal var mLeftListener: ClickListener? = null
    /**
     * Refreshed on every successful bind. setFlashMode reads it for the flash unit, and
     * initCameraPreviewListener reads it for zoom state and focus support.
     */
    private var mCameraInfo: CameraInfo? = null
    private var mCameraControl: CameraControl? = null
    /**
     * Built by buildImageCapture. handleCaptureAction uses it only when isQuality is true, which
     * is also the only case in which the bind methods add it to the bound group.
     */
    private var mImageCapture: ImageCapture? = null
    /**
     * Rebuilt by buildVideoCapture on every bind that includes video. The orientation listener
     * keeps its targetRotation up to date while enabled.
     */
    private var mVideoCapture: VideoCapture<Recorder>? = null
    private var mImageAnalyzer: ImageAnalysis? = null
    /**
     * Receives a saved path in quality mode, through MyImageResultCallback, or a preview bitmap in
     * fast mode.
     */
    private var mImageCallbackListener: ImageCallbackListener? = null
    /**
     * Assigned in initView during construction, so it is available to every other member.
     */
    internal lateinit var binding: PictureCameraViewBinding
    /**
     * Holds one of the TYPE_FLASH_* constants. It is restored from SPUtil under "typeFlash" and
     * written back on every setFlashMode call.
     */
    private var typeFlash = TYPE_FLASH_OFF
    /**
     * Stays -1 until the preview view is attached and the posted block in initView runs.
     */
    private var displayId: Int = -1

    // 1：拍照 4：录制
    private var useCameraCases = 1
    /**
     * Set from the CameraAroundState extra and flipped by toggleCamera. Every bind method builds
     * its CameraSelector from this value.
     */
    private var lensFacing: Int = CameraSelector.LENS_FACING_BACK
    /**
     * A value of 0 binds preview plus video (and image capture in quality mode). Any other value
     * binds the image-only group.
     */
    private var buttonFeatures = 0
    /**
     * The active recording started in handleRecordStart. It is closed and nulled when its Finalize
     * event arrives.
     */
    private var recording: Recording? = null
    /**
     * When this is null or empty on Android Q and above, captures go to a temporary app file and
     * are later copied into MediaStore (see isSaveExternal).
     */
    private var outPutCameraDir: String? = null
    private var videoFrameRate = 0
    private var videoBitRate = 0
    /**
     * The minimum accepted clip length in milliseconds. The Finalize handler treats any value of
     * zero or less as 1500.
     */
    private var recordVideoMinSecond = 0
    /**
     * Read on every preview tap. resetState sets it to true, so after the first reset tap-to-focus
     * is on whatever the intent extra said.
     */
    internal var isManualFocus = false
    private var isZoomPreview = false
    /**
     * The elapsedRealtime of the last accepted photo tap, used for the MIN_CAPTURE_INTERVAL_MS
     * debounce.
     */
    private var lastCaptureAt = 0L
    /**
     * One of the Surface.ROTATION_* values from the orientation listener. It is applied to use
     * cases when they are built and decides the playback layout and the cover view.
     */
    internal var screenRotation = 0
    private var targetRotation = 0

    //主线程中的ExecutorService
    private var mainExecutor: Executor? = null
    /**
     * The clip length in milliseconds, set by handleRecordEnd (or zero by handleRecordShort) and
     * compared with the minimum in the Finalize handler.
     */
    private var recordTime: Long = 0
    private var captureProgressColor: Int? = null
    private var isDisplayRecordTime = false

    /**
     * Created lazily by startVideoPlay, reset on reuse, and released and nulled by stopVideoPlay.
     */
    internal var mMediaPlayer: MediaPlayer? = null
    /**
     * Wraps the playback TextureView's SurfaceTexture. The previous one is released before a new
     * one is created, so only one is held at a time.
     */
    private var mPlaySurface: Surface? = null

    /**
     * The same object as context, cast once in initView and used for intents, screen sizes and
     * permission requests.
     */
    internal var activity: Activity? = null
    /**
     * The file extension for photos stored in a directory, default ".jpeg". imageFormatForQ holds
     * the MIME type used for MediaStore entries on Q and above.
     */
    private var imageFormat: String? = null
    private var imageFormatForQ: String? = null
    /**
     * The video counterparts of the two image formats, with defaults ".mp4" and "video/mp4".
     */
    private var videoFormat: String? = null
    private var videoFormatForQ: String? = null
    /**
     * The display name given to MediaStore entries built in isMergeExternalStorageState.
     */
    private var outputCameraFileName: String? = null

    /**
     * Converts the sensor's clockwise tilt in degrees into the Surface rotation the output should
     * use. For example, a reading of 100 falls in 45 until 135 and gives ROTATION_270, while 350
     * falls to the else branch and gives ROTATION_0.
     */
    private val listener: OrientationEventListener = object : OrientationEventListener(context) {
        override fun onOrientationChanged(orientation: Int) {
            // UNKNOWN is reported when the device lies flat. Returning early keeps the last
            // rotation instead of snapping back to 0.
            if (orientation == ORIENTATION_UNKNOWN) return
            //orientation:方向 范围 0 ~ 359 正上方为0 顺时针递增到359
            screenRotation = when (orientation) {
                in 45 until 135 -> Surface.ROTATION_270
                in 135 until 225 -> Surface.ROTATION_180
                in 225 until 315 -> Surface.ROTATION_90
                else -> Surface.ROTATION_0
            }
            // Only the video use case follows rotation live. Preview and image capture pick up
            // screenRotation only when they are rebuilt during a bind.
            mVideoCapture?.targetRotation = screenRotation
        }
    }

    // 录制视频超时
    private var captureMaxDuration = 60000

    // 录制视频最短时长
    private var captureMinDuration = 1500

    /**
     * Runs during construction, so binding, activity and mainExecutor exist before any public
     * method can be called.
     */
    init {
        initView()
    }

    /**
     * True in photo mode (value 1). handleRecordStart sets 4, and resetState or handleRecordShort
     * set it back to 1.
     */
    internal fun isImageCaptureEnabled(): Boolean {
        return useCameraCases == 1
    }

    /**
     * Gives the playback view the full screen width and picks its height from the rotation. On a
     * 1080 px wide screen that is 1080*16/9 = 1920 in portrait, or 1080*9/16 = 607 for ROTATION_90
     * and ROTATION_270.
     */
    fun setTextureView() {
        val layoutParams = binding.videoPlayPreview.layoutParams as LayoutParams
        val screenWidth = DensityUtil.getScreenWidth(activity)
        layoutParams.width = screenWidth
        layoutParams.height = when (screenRotation) {
            Surface.ROTATION_90, Surface.ROTATION_270 ->
                layoutParams.width * 9 / 16
            else -> layoutParams.width * 16 / 9
        }
        binding.videoPlayPreview.layoutParams = layoutParams
    }

    /**
     * Keeps the preview at full screen width with a 4:3 height for photos or a 16:9 height for
     * video. On a 1080 px screen that is 1440 or 1920.
     */
    private fun setPreviewSize(isVideo: Boolean = false) {
        val cameraPreviewParams = binding.cameraPreviewView.layoutParams as LayoutParams
        val width = DensityUtil.getScreenWidth(activity)
        cameraPreviewParams.width = width
        if (isVideo) {
            cameraPreviewParams.height = width * 16 / 9
        } else {
            cameraPreviewParams.height = width * 4 / 3
        }
        binding.cameraPreviewView.layoutParams = cameraPreviewParams
    }

    /**
     * 初始化布局
     */
    private fun initView() {
        // Restores the last flash choice that setFlashMode persisted.
        typeFlash = SPUtil.getObject("typeFlash", TYPE_FLASH_OFF) as Int
        // inflate attaches the layout to this view before the binding wraps it, so the bound views
        // are children of this layout.
        binding = PictureCameraViewBinding.bind(
            inflate(context, R.layout.picture_camera_view, this)
        )
        // Throws ClassCastException if the view was created with a non-Activity context.
        activity = context as Activity
        setBackgroundColor(ContextCompat.getColor(context, R.color.picture_color_black))
        // Must run before setupCaptureLayout, which reads the preview height that this call sets.
        setPreviewSize()
        binding.imageSwitch.setImageResource(R.drawable.picture_ic_camera)
        mainExecutor = ContextCompat.getMainExecutor(context)
        // The view's display is only available after attachment, so the id is read in a posted
        // block rather than directly.
        binding.cameraPreviewView.post {
            displayId = binding.cameraPreviewView.display.displayId
        }
        // The button toggles only between TYPE_FLASH_OPEN (torch) and TYPE_FLASH_OFF. A restored
        // AUTO or ON value becomes OPEN on the first tap.
        binding.imageFlash.setOnClickListener {
            typeFlash = if (typeFlash == TYPE_FLASH_OPEN) {
                TYPE_FLASH_OFF
            } else {
                TYPE_FLASH_OPEN
            }
            setFlashMode()
        }
        binding.imageSwitch.setOnClickListener {
            toggleCamera()
        }
        binding.backBtn.setOnClickListener {
            mLeftListener?.onClick()
        }

        setupCaptureLayout()
        // The observer is tied to the activity's lifecycle. onDestroy also removes it explicitly.
        binding.cameraPreviewView.previewStreamState
            .observe(context as LifecycleOwner) { streamState ->
                if (streamState == PreviewView.StreamState.STREAMING) {
                    setCaptureButton()
                }
            }
    }

    /**
     * Hosts the Compose capture controls and the capture-list modal. Each action object receives
     * this view, so the Compose callbacks land in the handle* methods and the view-model calls.
     */
    private fun setupCaptureLayout() {
        val screenHeight = DensityUtil.getPhicalsScreenHeight(activity)
        // The gap above and below the vertically centred preview. For example, a 2400 px screen
        // with a 1440 px preview gives (2400-1440)/2 = 480.
        val previewHeight = (screenHeight - binding.cameraPreviewView.layoutParams.height) / 2

        binding.captureLayout.setContent {
            // 预览图片/视频状态
            val showPic = remember { mutableStateOf(false) }
            // Collecting the captures flow recomposes the layout and the modal whenever the view
            // model changes the list.
            val capturesState = cameraVM.captures.collectAsState()
            CaptureLayout(
                cameraVM,
                previewHeight,
                CaptureClickAction(this),
                RecordStartAction(this),
                RecordEndAction(this),
                LeftClickAction(this),
                RightClickAction(this),
                CaptureFinishAction(this),
                CancelMediaAction(this),
                ShowPreviewAction(showPic),
                OffsetAction(this)
            )


            MultiCapturePreviewModal(
                showPic.value,
                capturesState.value,
                HidePreviewAction(showPic),
                ConfirmDeleteAction(this),
                OpenCaptureAction(this, capturesState),
                ConfirmAllAction(this, showPic)
            )

            // Once any capture exists the back button becomes visible. Nothing in this block hides
            // it again.
            if (capturesState.value.isNotEmpty()) {
                binding.backBtn.visibility = VISIBLE
            }

            // Placed in the same composition so that dialogs triggered from these composables can
            // show over the camera screen.
            GlobalDialogHost()
        }
    }

    /**
     * Asks before deleting. The view model removes the entry first, and nothing else happens if
     * the id is not found.
     */
    internal fun confirmDeleteCapture(id: String, image: String) {
        AlertDialog.Builder(context)
            .setTitle("确认")
            .setMessage("是否删除该照片?")
            .setNegativeButton("取消", null)
            .setPositiveButton("删除") { _, _ ->
                val item = cameraVM.deleteCapture(id) ?: return@setPositiveButton
                // The file at image is deleted only when the stored item's source is not a content
                // URI.
                if (!FileUtils.isContent(item.source))
                    FileUtils.deleteFile(context, image)
            }.show()
    }

    // 显示/隐藏切换与闪光灯按钮
    private fun setButtonVisible(visibility: Boolean) {
        // INVISIBLE rather than GONE keeps the buttons' space, so the layout does not shift while
        // recording.
        if (visibility) {
            binding.imageSwitch.visibility = VISIBLE
            binding.imageFlash.visibility = VISIBLE
        } else {
            binding.imageSwitch.visibility = INVISIBLE
            binding.imageFlash.visibility = INVISIBLE
        }
    }

    /**
     * Takes one photo, either as a full-quality file or as a snapshot of the preview, depending on
     * isQuality.
     */
    internal fun handleCaptureAction() {
        val now = SystemClock.elapsedRealtime()
        // Taps closer together than 200 ms are dropped. Taps at 1000 and 1150 ms accept only the
        // first, while a tap at 1250 ms is accepted.
        if (now - lastCaptureAt < MIN_CAPTURE_INTERVAL_MS) return
        lastCaptureAt = now
        if (isQuality) {
            val metadata = ImageCapture.Metadata()
            // The front lens preview is mirrored, so the saved image carries mirror metadata to
            // match what the user saw.
            metadata.isReversedHorizontal = this.isReversedHorizontal()
            // When public storage is the target, the photo is written to a temporary app file
            // first. isMergeExternalStorageState later copies it into MediaStore.
            val file = if (isSaveExternal()) {
                createTempFile(false)
            } else {
                FileUtils.createCameraFile(
                    context,
                    1,
                    GalleryUtil.getFileName(),
                    this.imageFormat,
                    this.outPutCameraDir
                )
            }
            val outputFileOptions: ImageCapture.OutputFileOptions =
                ImageCapture.OutputFileOptions.Builder(file).setMetadata(metadata).build()
            // Nothing happens if no image capture use case exists. The save result is delivered on
            // the main executor to MyImageResultCallback.
            mImageCapture?.takePicture(
                outputFileOptions, mainExecutor!!,
                MyImageResultCallback(
                    context as Activity,
                    mImageCallbackListener,
                    mCameraListener
                )
            )
        } else {
            // The fast path hides the switch and flash buttons. They come back through resetState.
            setButtonVisible(false)
            // PreviewView.bitmap is null when no frame is available. In that case the listener
            // receives null and no fly-in animation runs.
            val bitmap = binding.cameraPreviewView.bitmap
            mImageCallbackListener?.onLoadImage(bitmap)
            if (bitmap != null) {
                startPreviewToRightBottomAnimation(bitmap)
            }
        }
    }

    /**
     * Starts a clip and routes its result through the Finalize event: it may be added to the list,
     * played back, or discarded as too short.
     */
    internal fun handleRecordStart() {
        // Recording is refused with a toast once the view model reports that its capture limit is
        // reached.
        if (!cameraVM.canCapture()) {
            ToastUtil.showShort("最多拍摄${cameraVM.maxCaptureCount}项")
            return
        }
        // Rebinds with preview plus video only when no video use case is bound, for example after
        // the image-only group was bound because buttonFeatures was not 0.
        if (mVideoCapture == null || mCameraProvider?.isBound(mVideoCapture!!) == false) {
            bindCameraVideoUseCases()
        }
        if (mVideoCapture != null) {
            // Orientation updates stop so the clip keeps the rotation it started with.
            // handleRecordShort and resetState enable them again.
            listener.disable()
            mVideoCapture?.setTargetRotation(screenRotation)
        }
        // Switches the preview to 16:9 and sizes the playback view for the current rotation before
        // recording starts.
        setPreviewSize(true)
        setButtonVisible(false)
        setTextureView()
        // Mode 4 makes isImageCaptureEnabled return false, which also makes
        // isMergeExternalStorageState publish into the video collection.
        useCameraCases = 4
        cameraVM.changeRecording(true)
        val file: File = if (isSaveExternal()) {
            createTempFile(true)
        } else {
            FileUtils.createCameraFile(
                context,
                2,
                GalleryUtil.getFileName("video/mp4"),
                this.videoFormat,
                this.outPutCameraDir
            )!!
        }
        val fileOptions = FileOutputOptions.Builder(file).build()
        // The audio permission is checked after the output file was created, so the file is
        // deleted and the state reset when the permission is missing.
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            FileUtils.deleteFile(context, file.absolutePath)
            resetState()
            mCameraListener?.onError(-1, "缺少录音权限，无法录制视频", null)
            return
        }
        // Events are delivered on the main executor, so the UI changes inside the handler run on
        // the main thread.
        recording = mVideoCapture!!.output.prepareRecording(context, fileOptions)
            .withAudioEnabled()
            .start(mainExecutor!!) { videoRecordEvent: VideoRecordEvent ->
                if (videoRecordEvent is VideoRecordEvent.Start) {
                    // 录制开始
                } else if (videoRecordEvent is VideoRecordEvent.Finalize) {
                    // 录制结束
                    if (!videoRecordEvent.hasError()) {
                        //录制成功
                        val uri = videoRecordEvent.outputResults.outputUri
                        // Clips shorter than the minimum are discarded. With the default, a 1200
                        // ms clip is deleted and a 2000 ms clip is kept.
                        val minSecond =
                            if (recordVideoMinSecond <= 0) 1500 else recordVideoMinSecond
                        if (recordTime >= minSecond) {
                            // Stored on the activity intent, so that the surface-texture listener
                            // and onCancelMedia can read it back through
                            // SimpleCameraX.getOutputPath.
                            SimpleCameraX.putOutputUri(activity!!.intent, uri)
                            val outputPath =
                                if (FileUtils.isContent(uri.toString())) uri.toString()
                                else uri.path!!
                            // In continuous mode the clip joins the capture list. If the view
                            // model rejects it, the file is deleted.
                            if (cameraVM.isContinuesCapture) {
                                // 添加视频
                                if (!cameraVM.addVideo(outputPath, recordTime)) {
                                    FileUtils.deleteFile(context, outputPath)
                                    resetState()
                                } else {
                                    // Animates the current preview frame toward the capture
                                    // thumbnail before returning to photo mode.
                                    binding.cameraPreviewView.bitmap?.let {
                                        startPreviewToRightBottomAnimation(
                                            it
                                        )
                                    }
                                    resetState()
                                }
                            } else {
                                // In single mode the clip plays in place. If the TextureView
                                // surface is not ready yet, the listener starts playback once it
                                // becomes available.
                                binding.videoPlayPreview.visibility = VISIBLE
                                if (binding.videoPlayPreview.isAvailable) {
                                    startVideoPlay(outputPath)
                                } else {
                                    binding.videoPlayPreview.surfaceTextureListener =
                                        surfaceTextureListener
                                }
                            }
                        } else {
                            // The path of the too-short clip is deleted before the view returns to
                            // photo mode.
                            val outputPath: String =
                                if (FileUtils.isContent(uri.toString())) uri.toString()
                                else uri.path ?: ""
                            FileUtils.deleteFile(context, outputPath)
                            handleRecordShort(recordTime)
                        }
                    } else {
                        //录制错误
                        mCameraListener?.let {
                            // These two errors are handled like a too-short clip. All other errors
                            // go to the listener, and the surrounding let means nothing is done at
                            // all when no listener is set.
                            if (videoRecordEvent.error == VideoRecordEvent.Finalize.ERROR_NO_VALID_DATA ||
                                videoRecordEvent.error == VideoRecordEvent.Finalize.ERROR_UNKNOWN
                            ) {
                                handleRecordShort(0)
                            } else {
                                try {
                                    mCameraListener?.onError(
                                        videoRecordEvent.error,
                                        videoRecordEvent.cause?.message.toString(),
                                        videoRecordEvent.cause
                                    )
                                } catch (e: Exception) {
                                }
                            }
                        }
                    }
                    // Runs after every Finalize event, successful or not, so the next start always
                    // creates a fresh Recording.
                    recording?.close()
                    recording = null
                }
            }
    }

    /**
     * Stores the duration before stopping, because the Finalize handler that stop triggers
     * asynchronously compares recordTime with the minimum.
     */
    internal fun handleRecordEnd(time: Long) {
        recordTime = time
        try {
            recording?.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the view to photo mode after a clip that is too short or empty, recording the given
     * time and stopping any recording still running.
     */
    private fun handleRecordShort(time: Long) {
        cameraVM.changeRecording(false)
        recordTime = time
        useCameraCases = 1
        listener.enable()
        setPreviewSize()
        setButtonVisible(true)
        try {
            recording?.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Copies a temporary capture into MediaStore when isSaveExternal holds, returning the new
     * content URI as a string. If the path is blank, not saving externally, or any step fails, it
     * returns outputPath unchanged.
     */
    internal fun isMergeExternalStorageState(activity: Activity?, outputPath: String): String {
        if (!isSaveExternal() || outputPath.isBlank()) return outputPath
        var outputUri: Uri? = null
        return try {
            // The MediaStore collection is chosen from useCameraCases as it stands at call time:
            // the images collection in photo mode, the video collection otherwise.
            outputUri = if (isImageCaptureEnabled()) {
                val contentValues = CameraUtils.buildImageContentValues(
                    outputCameraFileName,
                    imageFormatForQ
                )
                context.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues
                )
            } else {
                val contentValues = CameraUtils.buildVideoContentValues(
                    outputCameraFileName,
                    videoFormatForQ
                )
                context.contentResolver.insert(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    contentValues
                )
            }
            // If the insert fails, nothing was created, so the local file is returned as is.
            if (outputUri == null) return outputPath

            val outputStream = context.contentResolver.openOutputStream(outputUri)
            // Without an output stream the new row is deleted so no empty entry remains.
            if (outputStream == null) {
                FileUtils.deleteFile(context, outputUri.toString())
                return outputPath
            }
            // use closes the input stream after copying. writeFileFromIS reports whether the copy
            // succeeded.
            val saved = FileInputStream(outputPath).use { inputStream ->
                FileUtils.writeFileFromIS(inputStream, outputStream)
            }
            // On success the temporary file is removed and the intent's output URI points to the
            // MediaStore entry. On failure the new row is deleted and the temporary file is kept.
            if (saved) {
                FileUtils.deleteFile(context, outputPath)
                SimpleCameraX.putOutputUri(activity!!.intent, outputUri)
                outputUri.toString()
            } else {
                FileUtils.deleteFile(context, outputUri.toString())
                outputPath
            }
        } catch (e: Exception) {
            // Any exception after the insert deletes the row, so a half-written entry does not
            // remain in MediaStore.
            if (outputUri != null) FileUtils.deleteFile(context, outputUri.toString())
            Log.e(TAG, "Failed to publish captured media", e)
            outputPath
        }
    }

    /**
     * The file lives in a .TemporaryCamera folder under the app's external files directory, which
     * is created on first use, and is named by the current millisecond time.
     */
    private fun createTempFile(isVideo: Boolean): File {
        val root = File(context.getExternalFilesDir("")!!.absolutePath, ".TemporaryCamera")
        if (!root.exists()) {
            root.mkdirs()
        }
        val fileName = System.currentTimeMillis().toString() + if (isVideo) ".mp4" else ".jpeg"
        return File(root.absolutePath, fileName)
    }

    // 是否存储在外部公共存储
    private fun isSaveExternal(): Boolean {
        // Public MediaStore storage is used only on Q and above when no output directory was
        // configured.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && TextUtils.isEmpty(outPutCameraDir)
    }

    /**
     * Only the front lens is mirrored.
     */
    private fun isReversedHorizontal(): Boolean {
        return lensFacing == CameraSelector.LENS_FACING_FRONT
    }

    /**
     * 配置CameraX
     */
    fun setCameraConfig(intent: Intent) {
        // Every read uses extras!!, so an intent without extras throws here.
        cameraVM.customerRequiredCapture =
            intent.extras!!.getBoolean(
                "com.cyterio.inspectionkit.requiredCapture",
                false
            )
        // 前后置
        val isCameraAroundState = intent.extras!!.getBoolean(
            "com.cyterio.inspectionkit.CameraAroundState", false
        )
        // True selects the front lens, and false or a missing extra selects the back lens.
        lensFacing =
            if (isCameraAroundState) CameraSelector.LENS_FACING_FRONT else CameraSelector.LENS_FACING_BACK
        // 录制或拍照
        buttonFeatures = intent.extras!!.getInt(
            "com.cyterio.inspectionkit.CameraMode",
            0
        )
        // 输出目录
        outPutCameraDir = intent.extras!!.getString("com.cyterio.inspectionkit.OutputPathDir")

        // 输出文件名称
        outputCameraFileName = intent.extras!!.getString("com.cyterio.inspectionkit.CameraFileName")

        // 视频帧率
        videoFrameRate = intent.extras!!.getInt("com.cyterio.inspectionkit.VideoFrameRate")

        // 视频质量
        videoBitRate = intent.extras!!.getInt("com.cyterio.inspectionkit.VideoBitRate")

        // 对焦
        isManualFocus = intent.extras!!.getBoolean("com.cyterio.inspectionkit.isManualFocus")

        // 缩放
        isZoomPreview = intent.extras!!.getBoolean("com.cyterio.inspectionkit.isZoomPreview")

        // 录制视频的时长
        val recordVideoMaxSecond = intent.extras!!.getInt(
            "com.cyterio.inspectionkit.RecordVideoMaxSecond",
            60000
        )
        // The stored value may be zero or negative. The Finalize handler then uses 1500, and
        // captureMinDuration keeps its default.
        recordVideoMinSecond = intent.extras!!.getInt(
            "com.cyterio.inspectionkit.RecordVideoMinSecond",
            1500
        )
        // Format extras fall back to JPEG and MP4 when absent.
        imageFormat = intent.extras!!.getString(
            "com.cyterio.inspectionkit.CameraImageFormat",
            ".jpeg"
        )
        imageFormatForQ = intent.extras!!.getString(
            "com.cyterio.inspectionkit.CameraImageFormatForQ",
            "image/jpeg"
        )
        videoFormat = intent.extras!!.getString(
            "com.cyterio.inspectionkit.CameraVideoFormat",
            ".mp4"
        )
        videoFormatForQ = intent.extras!!.getString(
            "com.cyterio.inspectionkit.CameraVideoFormatForQ",
            "video/mp4"
        )
        captureProgressColor = context.resources.getColor(R.color.circle_green)

        // 录制视频时间变化
        isDisplayRecordTime =
            intent.extras!!.getBoolean("com.cyterio.inspectionkit.DisplayRecordChangeTime", false)
        // The max and min durations only overwrite the defaults (60000 and 1500) when the extras
        // are positive.
        if (recordVideoMaxSecond > 0) {
            captureMaxDuration = recordVideoMaxSecond
        }
        if (recordVideoMinSecond > 0) {
            captureMinDuration = recordVideoMinSecond
        }
        // With the permission already granted, binding starts at once. Otherwise binding waits for
        // the request result.
        if (PermissionChecker.checkSelfPermission(context, arrayOf(Manifest.permission.CAMERA))) {
            buildUseCameraCases()
        } else {
            CameraXConfig.explainListener?.let {
                // The explanation is shown only while no denial has been recorded under the CAMERA
                // key in SimpleXSpUtils.
                if (!SimpleXSpUtils.getBoolean(context, Manifest.permission.CAMERA, false)) {
                    it.onPermissionDescription(
                        context,
                        this,
                        Manifest.permission.CAMERA
                    )
                }
            }
            // The callback decides what happens next: binding on grant, or the denied listener or
            // the settings screen on denial.
            PermissionChecker.getInstance().requestPermissions(
                activity, arrayOf(Manifest.permission.CAMERA),
                object : PermissionResultCallback {
                    override fun onGranted() {
                        buildUseCameraCases()
                        CameraXConfig.explainListener?.onDismiss(this@UserCameraView)
                    }

                    override fun onDenied() {
                        val deniedListener = CameraXConfig.deniedListener
                        if (deniedListener != null) {
                            // Records the denial, so the explanation is not shown again on later
                            // launches.
                            SimpleXSpUtils.putBoolean(context, Manifest.permission.CAMERA, true)
                            // 1102：相机权限请求码
                            deniedListener.onDenied(
                                context,
                                Manifest.permission.CAMERA,
                                1102
                            )
                            CameraXConfig.explainListener?.onDismiss(this@UserCameraView)
                        } else {
                            // Without a denied listener the user is sent to the app settings
                            // screen, with 1102 as the request code.
                            SimpleXPermissionUtil.goIntentSetting(
                                activity,
                                1102
                            )
                        }
                    }
                })
        }

        // A missing mark becomes an empty string, and a missing maxFileNum becomes 9, before the
        // view model configures its capture mode.
        var mark = intent.extras!!.getString("com.cyterio.inspectionkit.mark")
        mark = mark ?: ""
        val maxCount = CameraXConfig.maxFileNum ?: 9
        cameraVM.configureCaptureMode(mark, maxCount)
        // The site name is read after configureCaptureMode, which receives the mark.
        binding.siteName.text = cameraVM.siteName
    }

    /**
     * 绑定相机前置条件。
     */
    fun buildUseCameraCases() {
        // The listener runs on the main executor. Any failure getting the provider or binding is
        // only printed, which leaves the preview empty.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
        cameraProviderFuture.addListener({
            try {
                // Camera provider is now guaranteed to be available
                mCameraProvider = cameraProviderFuture.get()
                bindCameraUseCases()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, mainExecutor)
    }

    /**
     * 根据拍照或录制模式，绑定相机case
     */
    private fun bindCameraUseCases() {
        // 0 binds preview plus video (and image capture in quality mode). Any other value binds
        // the image-only group.
        if (buttonFeatures == 0) {
            bindCameraWithUserCases()
        } else {
            bindCameraImageUseCases()
        }
    }


    /**
     * 绑定预览、录制（及拍照）用例
     */
    @SuppressLint(
        "UnsafeOptInUsageError", "NewApi", "RestrictedApi",
        "MissingPermission"
    )
    /**
     * Binds preview, video and, in quality mode, image capture plus analysis as one group. Any
     * failure falls back to the image-only group.
     */
    private fun bindCameraWithUserCases() {
        try {
            val cameraSelector: CameraSelector =
                CameraSelector.Builder().requireLensFacing(lensFacing).build()
            //预览
            val preview = Preview.Builder()
                .setTargetRotation(Surface.ROTATION_0)
                .build()
            //绑定
            preview.setSurfaceProvider(
                binding.cameraPreviewView.surfaceProvider
            )
            // Build the video capture use case
            buildVideoCapture()
            // Preview is always the first use case in the group.
            val builder = UseCaseGroup.Builder()
            builder.addUseCase(preview)
            // An extra analysis use case is added only on the device whose Build.MODEL equals that
            // string.
            if (Build.MODEL == "JLH-AN00") {
                mImageAnalyzer = ImageAnalysis.Builder()
                    .setTargetRotation(screenRotation).build()
                builder.addUseCase(mImageAnalyzer!!)
            }
            // 高质量拍照
            if (isQuality) {
                // The image capture must be built before it is added, because the builder takes
                // the current field value.
                buildImageCapture()
                builder.addUseCase(mImageCapture!!)
                mImageAnalyzer = ImageAnalysis.Builder()
                    .setTargetRotation(screenRotation).build()
                builder.addUseCase(mImageAnalyzer!!)
            }
            builder.addUseCase(mVideoCapture!!)
            val group = builder.build()
            // Unbinding first ensures the previous group (for example, the other lens after
            // toggleCamera) releases the camera before the new group binds.
            mCameraProvider!!.unbindAll()
            //绑定到Activity生命周期中
            val camera = mCameraProvider!!.bindToLifecycle(
                context as LifecycleOwner, cameraSelector, group
            )
            // After every bind, info and control are refreshed, the flash mode is reapplied and
            // the touch listener is attached again, since the old objects belong to the previous
            // camera.
            mCameraInfo = camera.cameraInfo
            mCameraControl = camera.cameraControl
            setFlashMode()
            initCameraPreviewListener()
        } catch (e: Exception) {
            // 绑定失败时退回仅拍照用例
            bindCameraImageUseCases()
            e.printStackTrace()
        }
    }

    @SuppressLint("UnsafeOptInUsageError", "NewApi")
    private fun bindCameraImageUseCases() {
        try {
            val cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()

            val preview: Preview = Preview.Builder()
                .setTargetRotation(screenRotation)
                .build()
            preview.setSurfaceProvider(
                binding.cameraPreviewView.surfaceProvider
            )
            buildImageCapture()
            // Uses a safe call here, but the bind below uses !!. A null provider therefore throws
            // and is caught by the surrounding try.
            mCameraProvider?.unbindAll()
            val builder: UseCaseGroup.Builder = UseCaseGroup.Builder()
                .addUseCase(preview)

            // 高质量拍照
            if (isQuality) {
                builder.addUseCase(mImageCapture!!)
                mImageAnalyzer =
                    ImageAnalysis.Builder().setTargetRotation(screenRotation).build()
                builder.addUseCase(mImageAnalyzer!!)
            }
            val camera = mCameraProvider!!.bindToLifecycle(
                context as LifecycleOwner, cameraSelector, builder.build()
            )
            mCameraInfo = camera.cameraInfo
            mCameraControl = camera.cameraControl
            setFlashMode()
            initCameraPreviewListener()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 初始化CameraX Video Capture
     */
    @SuppressLint("UnsafeOptInUsageError", "NewApi")
    private fun bindCameraVideoUseCases() {
        // Binds only preview and video. handleRecordStart calls it when the video use case is
        // missing or unbound.
        try {
            val cameraSelector: CameraSelector =
                CameraSelector.Builder().requireLensFacing(lensFacing).build()

            // Initialize the preview
            val preview = Preview.Builder()
                .setTargetRotation(screenRotation)
                .build()
            preview.setSurfaceProvider(
                binding.cameraPreviewView.surfaceProvider
            )

            // Build the video capture use case
            buildVideoCapture()
            mCameraProvider!!.unbindAll()
            val cam = mCameraProvider!!.bindToLifecycle(
                context as LifecycleOwner, cameraSelector, preview
                , mVideoCapture
            )
            mCameraInfo = cam.cameraInfo
            mCameraControl = cam.cameraControl
            setFlashMode()
            initCameraPreviewListener()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("RestrictedApi")
    private fun buildImageCapture() {
        // Favours quality over latency, with maximum JPEG quality, and takes its rotation from
        // screenRotation at build time.
        mImageCapture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
            .setJpegQuality(100)
            .setTargetRotation(screenRotation)
            .build()
    }

    @SuppressLint("WrongConstant", "RestrictedApi")
    private fun buildVideoCapture() {
        // Asks for FHD. If the camera cannot record FHD, the fallback strategy picks the closest
        // supported quality at or above SD, then below it.
        val recorder = Recorder.Builder()
            .setQualitySelector(
                QualitySelector.from(
                    Quality.FHD,
                    FallbackStrategy.higherQualityOrLowerThan(Quality.SD)
                )
            )
            .build()
        mVideoCapture = VideoCapture.withOutput(recorder)
    }

    /**
     * 缩放预览、启动屏幕对焦
     */
    @SuppressLint("RestrictedApi")
    private fun initCameraPreviewListener() {
        // The LiveData is read through its value on each gesture, so zoom always starts from the
        // current ratio.
        val zoomState: LiveData<ZoomState> = mCameraInfo!!.zoomState
        val xPreviewListener = CameraXPreviewViewTouchListener(context)
        xPreviewListener.setCustomTouchListener(object :
            CameraXPreviewViewTouchListener.CustomTouchListener {
            @SuppressLint("RestrictedApi")
            override fun zoom(delta: Float) {
                // 开启缩放预览时才能缩放
                if (isZoomPreview && zoomState.value != null) {
                    // Pinch zoom multiplies the current ratio by the gesture delta. For example,
                    // 2.0 times 1.1 asks for 2.2.
                    val currentZoomRatio = zoomState.value!!.zoomRatio
                    mCameraControl!!.setZoomRatio(currentZoomRatio * delta)
                }
            }

            @SuppressLint("RestrictedApi")
            override fun click(x: Float, y: Float) {
                val previewHeight = binding.cameraPreviewView.layoutParams.height
                // The focus ring is drawn in screen coordinates, so the gap above the centred
                // preview is added to y. Metering itself uses the preview-local x and y.
                val offsetY =
                    (ScreenUtil.getScreenHeight(activity) - previewHeight) / 2 + y
                if (isManualFocus) {
                    val factory = binding.cameraPreviewView.meteringPointFactory
                    val point = factory.createPoint(x, y)
                    // Autofocus only, cancelled automatically after 3 seconds.
                    val action =
                        FocusMeteringAction.Builder(point, FocusMeteringAction.FLAG_AF)
                            .setAutoCancelDuration(
                                3L,
                                TimeUnit.SECONDS
                            )
                            .build()
                    // 判断该设备是否支持区域对焦
                    if (mCameraInfo!!.isFocusMeteringSupported(action)) {
                        // Any running focus request is cancelled before the new one, so the
                        // indicator follows the latest tap.
                        mCameraControl!!.cancelFocusAndMetering()
                        binding.focusView.setDisappear(false)
                        binding.focusView.startFocus(
                            Point(
                                x.toInt(),
                                offsetY.toInt()
                            )
                        )
                        val future = mCameraControl!!.startFocusAndMetering(action)
                        //监听对焦完成
                        future.addListener({
                            // get throws if the request was cancelled, for example by a newer tap.
                            // Such exceptions are ignored and the ring keeps its state.
                            try {
                                val result = future.get()
                                binding.focusView.setDisappear(true)
                                if (result.isFocusSuccessful) {
                                    binding.focusView.onFocusSuccess()
                                } else {
                                    binding.focusView.onFocusFailed()
                                }
                            } catch (e: Exception) {
                            }
                        }, mainExecutor)
                    }
                }
            }

            override fun doubleClick(x: Float, y: Float) {
                // Double tap toggles between the minimum zoom (linear 0) and half of the linear
                // range (0.5) when zoom preview is enabled.
                if (isZoomPreview && zoomState.value != null) {
                    val currentZoomRatio = zoomState.value!!.zoomRatio
                    val linearZoom: Float =
                        if (currentZoomRatio > zoomState.value!!.minZoomRatio) {
                            //缩小
                            0f
                        } else {
                            //放大
                            0.5f
                        }
                    mCameraControl!!.setLinearZoom(linearZoom)
                }
            }
        })

        binding.cameraPreviewView.setOnTouchListener(xPreviewListener)
        // The orientation listener is enabled half a second after binding, rather than at once.
        binding.cameraPreviewView.postDelayed({
            listener.enable()
        }, 500)
    }

    // 视频播放预览的 SurfaceTexture 监听
    private val surfaceTextureListener: TextureView.SurfaceTextureListener =
        object : TextureView.SurfaceTextureListener {
            // 代表SurfaceTexture 已经准备好，可以开始绘制了
            override fun onSurfaceTextureAvailable(
                surface: SurfaceTexture, width: Int,
                height: Int
            ) {
                // Reads the clip path that the Finalize handler stored on the intent. The !!
                // throws if no path was stored.
                val outputPath =
                    SimpleCameraX.getOutputPath(activity!!.intent)
                startVideoPlay(outputPath!!)
            }

            override fun onSurfaceTextureSizeChanged(
                surface: SurfaceTexture, width: Int,
                height: Int
            ) {
            }

            // Returning false means the TextureView does not release the SurfaceTexture itself.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                return false
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        }

    /**
     * Compares the long-to-short side ratio with 4:3 and 16:9 and picks the closer one, with ties
     * going to 4:3. For example, 1080x1440 gives 1.33 (4:3), while 1080x2400 gives 2.22 (16:9).
     */
    private fun aspectRatio(width: Int, height: Int): Int {
        val previewRatio =
            width.coerceAtLeast(height).toDouble() / width.coerceAtMost(height)
        return if (abs(previewRatio - RATIO_4_3_VALUE) <= abs(previewRatio - RATIO_16_9_VALUE)) {
            AspectRatio.RATIO_4_3
        } else AspectRatio.RATIO_16_9
    }

    /**
     * 设置相机回调
     *
     * @param cameraListener
     */
    fun setCameraListener(cameraListener: CameraListener?) {
        // Replaces the error listener. MyImageResultCallback holds only a weak reference to it.
        mCameraListener = cameraListener
    }

    /**
     * 切换摄像头
     */
    private fun toggleCamera() {
        // Flips between the two lenses, then rebinds the group for the current mode with the new
        // selector.
        lensFacing = if (lensFacing == CameraSelector.LENS_FACING_FRONT) {
            CameraSelector.LENS_FACING_BACK
        } else {
            CameraSelector.LENS_FACING_FRONT
        }
        bindCameraUseCases()
    }

    /**
     * 设置闪关灯模式
     */
    private fun setFlashMode() {
        // The torch is switched off first, so leaving TYPE_FLASH_OPEN for any other mode turns the
        // light off.
        val isFlashAvailable = mCameraInfo != null && mCameraInfo!!.hasFlashUnit()
        if (isFlashAvailable) {
            mCameraControl?.enableTorch(false)
        }
        // AUTO, ON and OFF change only the image capture flash mode. OPEN instead keeps the torch
        // lit, when the camera has a flash unit.
        when (typeFlash) {
            TYPE_FLASH_AUTO -> {
                binding.imageFlash.setImageResource(R.drawable.picture_ic_flash_auto)
                mImageCapture?.flashMode = ImageCapture.FLASH_MODE_AUTO
            }
            TYPE_FLASH_ON -> {
                binding.imageFlash.setImageResource(R.drawable.picture_ic_flash_on)
                mImageCapture?.flashMode = ImageCapture.FLASH_MODE_ON
            }
            TYPE_FLASH_OFF -> {
                binding.imageFlash.setImageResource(R.drawable.picture_ic_flash_off)
                mImageCapture?.flashMode = ImageCapture.FLASH_MODE_OFF
            }
            TYPE_FLASH_OPEN -> {
                binding.imageFlash.setImageResource(R.mipmap.icon_light)
                if (isFlashAvailable) {
                    mCameraControl?.enableTorch(true)
                }
            }
        }
        // Persisted on every call, including the calls made after each bind, so the choice
        // survives into the next session.
        SPUtil.putObject("typeFlash", typeFlash)
    }

    /**
     * 图片回调Uri
     */
    private class MyImageResultCallback(
        activity: Activity,
        imageCallbackListener: ImageCallbackListener?,
        cameraListener: CameraListener?
    ) : ImageCapture.OnImageSavedCallback {
        /**
         * Weak references keep a pending save from holding the listeners or the activity alive
         * after the screen closes.
         */
        private val mImageCallbackListenerReference: WeakReference<ImageCallbackListener?>
        private val mCameraListenerReference: WeakReference<CameraListener?>

        private val activityWeakReference: WeakReference<Activity>

        init {
            mImageCallbackListenerReference = WeakReference(imageCallbackListener)
            mCameraListenerReference = WeakReference(cameraListener)
            activityWeakReference = WeakReference(activity)
        }

        override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
            // A save without a URI is not reported to any listener.
            if (outputFileResults.savedUri == null) {
                return
            }
            if (mImageCallbackListenerReference.get() != null) {
                val savedUri = outputFileResults.savedUri
                if (savedUri != null) {
                    val activity = activityWeakReference.get()
                    // activity!! throws if the activity was already collected when the save
                    // finished.
                    SimpleCameraX.putOutputUri(activity!!.intent, savedUri)

                    val listener = mImageCallbackListenerReference.get()
                    if (listener != null) {
                        val outputPath: String =
                            if (FileUtils.isContent(savedUri.toString())) savedUri.toString()
                            else savedUri.path!!
                        listener.onLoadImage(outputPath)
                    }
                }
            }
        }

        override fun onError(exception: ImageCaptureException) {
            // Errors are forwarded only while the camera listener is still referenced.
            val mCameraListener = if (mCameraListenerReference.get() != null) {
                mCameraListenerReference.get()
            } else {
                null
            }
            if (mCameraListener != null) {
                mCameraListener.onError(
                    exception.imageCaptureError, exception.message,
                    exception.cause
                )
            }
        }
    }


    fun setOnRightClickListener(clickListener: ClickListener?) {
        // Stores the listener used by RightClickAction.
        mRightListener = clickListener
    }

    internal var mRightListener: ClickListener? = null
    fun setOnCancelClickListener(clickListener: ClickListener?) {
        mLeftListener = clickListener
    }

    fun setImageCallbackListener(imageCallbackListener: ImageCallbackListener?) {
        mImageCallbackListener = imageCallbackListener
    }

    /**
     * 复原
     */
    private fun resetState() {
        // Leaves video mode by stopping any recording, restoring the 4:3 preview, the buttons and
        // orientation updates. The view model returns to MULTI_DONE in continuous mode or IDLE
        // otherwise.
        if (!isImageCaptureEnabled()) {
            try {
                recording?.stop()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        useCameraCases = 1
        listener.enable()
        setPreviewSize()
        setButtonVisible(true)
        // After any reset, tap-to-focus stays on.
        isManualFocus = true
        cameraVM.changeRecording(false)
        if (cameraVM.isContinuesCapture) {
            cameraVM.updateState(CaptureState.MULTI_DONE)
        } else {
            cameraVM.updateState(CaptureState.IDLE)
        }
    }

    /**
     * 开始播放视频
     *
     * @param videoPath
     */
    private fun startVideoPlay(videoPath: String) {
        // The view model switches to the VIDEO state before playback starts, even if preparing the
        // player later fails.
        cameraVM.updateState(CaptureState.VIDEO)
        try {
            // An existing player is reset and reused, so repeated playback does not create extra
            // players.
            if (mMediaPlayer == null) {
                mMediaPlayer = MediaPlayer()
            } else {
                mMediaPlayer!!.reset()
            }
            val player = mMediaPlayer!!
            // Content URIs need the context-based data source. Plain paths are passed directly.
            if (FileUtils.isContent(videoPath)) {
                player.setDataSource(context, Uri.parse(videoPath))
            } else {
                player.setDataSource(videoPath)
            }
            // Releases the previous Surface before wrapping the current SurfaceTexture.
            mPlaySurface?.release()
            val surface = Surface(
                binding.videoPlayPreview.surfaceTexture
            )
            mPlaySurface = surface
            player.setSurface(surface)
            player.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT)
            player.setAudioStreamType(AudioManager.STREAM_MUSIC)
            // Each size report resizes the view to the video's aspect ratio.
            player.setOnVideoSizeChangedListener { mp, width, height ->
                val vWidth = mMediaPlayer!!.videoWidth.toFloat()
                val vHeight = mMediaPlayer!!.videoHeight.toFloat()
                updateVideoViewSize(vWidth, vHeight)
            }
            // Playback starts only once asynchronous preparation completes, and it loops until
            // stopVideoPlay.
            player.setOnPreparedListener { mMediaPlayer!!.start() }
            player.isLooping = true
            // On the first rendered frame in a landscape rotation the cover view is shown.
            // Returning true marks the info event as handled.
            player.setOnInfoListener { mp, what, extra ->
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    if (screenRotation == Surface.ROTATION_90
                        || screenRotation == Surface.ROTATION_270
                    ) {
                        binding.coverView.visibility = VISIBLE
                    }
                }
                return@setOnInfoListener true
            }
            player.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //更新高
    private fun updateVideoViewSize(videoWidth: Float, videoHeight: Float) {
        // Only landscape-shaped videos change the layout. The height follows the view's width, so
        // a 1920x1080 clip in a 1080 px wide view gets (1080/1920)*1080 = 607, centred in the
        // parent.
        if (videoWidth > videoHeight) {
            val width = width
            val height = (videoHeight / videoWidth * width).toInt()
            val params = LayoutParams(LayoutParams.MATCH_PARENT, height)
            params.addRule(CENTER_IN_PARENT, -1)
            binding.videoPlayPreview.layoutParams = params
        }
    }


    /**
     * Deletes the clip or image that the intent points to, then stops playback and returns to
     * photo mode.
     */
    fun onCancelMedia() {
        // 删除存储的历史视频或图片
        val outputPath = SimpleCameraX.getOutputPath(activity!!.intent)
        FileUtils.deleteFile(context, outputPath)
        stopVideoPlay()
        resetState()
    }

    /**
     * 停止视频播放
     */
    private fun stopVideoPlay() {
        // Safe to call when nothing is playing. It also hides the cover view and removes the
        // playback view from the layout.
        if (mMediaPlayer != null) {
            if (mMediaPlayer!!.isPlaying) {
                mMediaPlayer!!.stop()
            }
            mMediaPlayer!!.release()
            mMediaPlayer = null
        }
        mPlaySurface?.release()
        mPlaySurface = null
        binding.coverView.visibility = INVISIBLE
        binding.videoPlayPreview.visibility = GONE
    }

    /**
     * 预览画面向照片按钮飞行动画
     *
     * @param fromBitmap 预览画面 Bitmap
     */
    private fun startPreviewToRightBottomAnimation(fromBitmap: Bitmap) {
        // Shows the bitmap in an overlay and moves it along a curve from its current position to
        // the thumbnail position stored in cameraVM.offset, then hides it.
        binding.animateView.setImageBitmap(fromBitmap)
        binding.animateView.setVisibility(VISIBLE)
        // 视图尺寸 & 起始坐标
        val sizePx = DensityUtil.dip2px(activity, 40f)
        val loc = IntArray(2)
        binding.animateView.getLocationOnScreen(loc)
        // Start and end points are shifted by 40 dp, converted to pixels, on both axes.
        val startX = loc[0].toFloat() - sizePx
        val startY = loc[1].toFloat() - sizePx

        // 终点坐标
        val endX = cameraVM.offset.x.toInt() - sizePx
        // The end point comes from cameraVM.offset, which OffsetAction fills from the capture
        // layout.
        val endY = cameraVM.offset.y.toInt() - sizePx

        // 贝塞尔曲线路径更平滑
        val path = Path().apply {
            moveTo(startX, startY)
            // quadTo实现平滑过渡，不突兀
            val ctrlX = startX + (endX - startX) * 0.4f
            // The control point sits 40% of the way across and above the higher endpoint by 30% of
            // the horizontal distance, which bends the path into an arc. For example, startY 500,
            // endY 1800 and a 600 px distance give 500-180 = 320.
            val ctrlY = min(startY, endY.toFloat()) - abs(endX - loc[0]) * 0.3f
            quadTo(ctrlX, ctrlY, endX.toFloat(), endY.toFloat())
        }

        // PathMeasure lets each animation frame pick a point by distance along the curve.
        val pathMeasure = PathMeasure(path, false)
        val pathLength = pathMeasure.length

        val pos = FloatArray(2)
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 400
            interpolator = AccelerateDecelerateInterpolator()
            // Each frame maps the animated fraction to a point on the path and sets the
            // translation relative to the view's original screen position.
            addUpdateListener { animation ->
                val fraction = animation.animatedValue as Float
                pathMeasure.getPosTan(pathLength * fraction, pos, null)

                // 相对初始位置平移
                binding.animateView.translationX = pos[0] - loc[0]
                binding.animateView.translationY = pos[1] - loc[1]
            }
        }



        animator.addListener(object : AnimatorListenerAdapter() {
            // The overlay is hidden and its translation cleared, so the next animation starts from
            // the original position.
            override fun onAnimationEnd(animation: Animator) {
                binding.animateView.visibility = GONE
                binding.animateView.translationX = 0f
                binding.animateView.translationY = 0f
            }
        })
        animator.start()
    }

    /**
     * A configuration change triggers a full provider fetch and rebind for the current mode.
     */
    public override fun onConfigurationChanged(newConfig: Configuration) {
        buildUseCameraCases()
    }

    /**
     * Removes the stream observer, unbinds all use cases, stops playback and orientation events,
     * and releases the focus view.
     */
    fun onDestroy() {
        binding.cameraPreviewView.previewStreamState
            .removeObservers(context as LifecycleOwner)
        this.mCameraProvider?.unbindAll()
        stopVideoPlay()
        listener.disable()
        binding.focusView.destroy()
    }

    // 拍照
    fun takePicture() {
        // Runs the same path as the on-screen capture button, including the 200 ms debounce.
        handleCaptureAction()
    }

    private fun setCaptureButton() {
    }

    companion object {
        private const val TAG = "cameraView"
        /**
         * The minimum gap between accepted photo taps in milliseconds.
         */
        private const val MIN_CAPTURE_INTERVAL_MS = 200L

        // 按钮闪关灯事件
        private const val TYPE_FLASH_AUTO = 0x021

        private const val TYPE_FLASH_ON = 0x022

        private const val TYPE_FLASH_OFF = 0x023

        /**
         * OPEN keeps the torch on continuously, unlike the other three values, which set only the
         * capture flash mode.
         */
        private const val TYPE_FLASH_OPEN = 0x024

        // 相机比例4:3
        private const val RATIO_4_3_VALUE = 4.0 / 3

        // 相机比例16:9
        private const val RATIO_16_9_VALUE = 16.0 / 9
    }
}
