/*
 * Runs a back-camera preview on a TextureView, takes one JPEG still, and sends it through the scan
 * presenter to read a licence plate (type 1) or a VIN (type 2); the user can then correct the
 * result on a custom keyboard. onResume starts the background handler thread and opens the camera,
 * and cameraStateCallback.onOpened builds the preview session. takePhoto stops the repeating
 * preview and captures into the ImageReader, whose listener hands the image to captureResult for
 * conversion and upload. The presenter answers through onCardView, onVinView and onTaskGet, which
 * fill the adapters, store values through SPUtil, and then either search for a task or post a bus
 * event. The state field, previewBuilder and zoomResultRect are shared by the touch, flash,
 * capture and restore paths, and restoreCamera closes the camera, reopens it and reapplies the
 * zoom on timers.
 */
package com.prilevio.car.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.media.ExifInterface
import android.media.Image
import android.media.ImageReader
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import android.util.Size
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.databinding.ObservableField
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valnoro.jcamera.config.CameraConfig
import com.valnoro.jcamera.util.ClickUtil
import com.valnoro.jcamera.util.PermissionUtil
import com.valnoro.jcamera.util.ScreenUtil
import com.valnoro.jcamera.view.AutoFitTextureView
import com.prilevio.car.R
import com.prilevio.car.activity.AddTaskActivity
import com.prilevio.car.activity.CarDetailActivity
import com.prilevio.car.activity.ScanLicenseActivity
import com.prilevio.car.adapter.CarNumberAdapter
import com.prilevio.car.adapter.CarVinAdapter
import com.prilevio.car.interfaces.OnKeyBoardClickListener
import com.prilevio.car.model.CardResult
import com.prilevio.car.model.TaskInfo
import com.prilevio.car.model.VinResult
import com.prilevio.car.network.mvp.ScanPresenter
import com.prilevio.car.network.mvp.ScanPresenterImp
import com.prilevio.car.rxbus.RxBus
import com.prilevio.car.rxbus.RxBusEvent
import com.prilevio.car.rxbus.Subscribe
import com.prilevio.car.rxbus.ThreadMode
import com.prilevio.car.utils.AppManager
import com.prilevio.car.utils.CameraUtil
import com.prilevio.car.utils.DensityUtil
import com.prilevio.car.utils.FileUtils
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.ViewUtils
import com.prilevio.car.utils.VinUtil
import com.prilevio.car.view.keybord.KeyBoardDialogUtils

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

/**
 * Acts as its own click, touch, keyboard and presenter-view listener, so every view callback and
 * every presenter result for the scan screen arrives in this one class.
 */
class ScanFragment : LazyFragment(), View.OnClickListener, ScanPresenter.ScanView, OnKeyBoardClickListener, View.OnTouchListener {
    /**
     * Turns a drag of either zoom handle into a zoom fraction. The handle moves along a track 280
     * dp long, and the handle's far edge divided by the track length is passed to applyZoom.
     * Touches on any other view return false and are not consumed.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val maxHeight = DensityUtil.dp2px(280f)
        if (v.id == R.id.zoomBtn2 || v.id == R.id.zoomBtm) {
            // While a still capture is in progress the touch is left unconsumed and no zoom is
            // applied, so the crop region cannot change under the pending capture.
            if (state.get() == STATE_PICTURE_TAKEN) {
                return false
            }
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Raw screen coordinates are used because layout() moves the handle itself, so
                    // coordinates relative to the view would shift along with it.
                    lastX = event.rawX
                    lastY = event.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    var left: Int
                    var right: Int
                    var top: Int
                    var bottom: Int
                    // In horizontal mode the handle slides vertically along the llZoom2 track;
                    // otherwise it slides horizontally along llZoom.
                    if (IS_HORIZONTAL) {
                        val dy = event.rawY - lastY
                        left = v.left
                        top = (v.top + dy).toInt()
                        right = v.right
                        bottom = (v.bottom + dy).toInt()

                        // Both clamps keep the handle's size fixed: dragging past the start pins
                        // it at 0..height, and dragging past the track end pins its bottom at
                        // maxHeight.
                        if (top < 0) {
                            top = 0
                            bottom = v.height
                        }
                        if (bottom > maxHeight) {
                            bottom = maxHeight
                            top = bottom - v.height
                        }
                        v.layout(left, top, right, bottom)
                        // The fraction uses the bottom edge, so it can never reach 0. With a 60 px
                        // handle on an 840 px track, the fraction runs from 60/840 ≈ 0.071 at the
                        // top to 1.0 at the end.
                        applyZoom((v.bottom.toFloat() / maxHeight))
                    } else {
                        val dx = event.rawX - lastX
                        left = (v.left + dx).toInt()
                        top = v.top
                        right = (v.right + dx).toInt()
                        bottom = v.bottom
                        if (left < 0) {
                            left = 0
                            right = v.width
                        }
                        if (right > maxHeight) {
                            right = maxHeight
                            left = right - v.width
                        }
                        v.layout(left, top, right, bottom)
                        // Same rule on the horizontal axis: the right edge over the track length,
                        // clamped the same way.
                        applyZoom((v.right.toFloat() / maxHeight))
                    }
                    // The reference point is moved after every MOVE so each delta is incremental
                    // rather than measured from the initial touch.
                    lastX = event.rawX
                    lastY = event.rawY
                }
            }
            // Every event on a zoom handle is consumed, except while a picture is being taken.
            return true
        }
        return false
    }


    /**
     * Last fraction given to applyZoom. restoreCamera replays it once the camera has reopened,
     * because the new session starts from a fresh request builder with no crop region.
     */
    private var lastZoomLevel = 0f
    /**
     * Crop rectangle in sensor active-array coordinates. It is null until the first zoom, and
     * takePhoto copies it into the still request so the photo matches the zoomed preview.
     */
    private var zoomResultRect: Rect? = null

    /**
     * Maps the fraction linearly onto 1..max digital zoom and stores the resulting crop. With a
     * maximum of 4 and a fraction of 0.5, the ratio is 1 + 3 × 0.5 = 2.5. Nothing happens when no
     * back-camera characteristics were recorded.
     */
    private fun applyZoom(zoomFactor: Float) {
        lastZoomLevel = zoomFactor
        if (CameraConfig.BACK_CAMERA_CHARACTERISTIC != null) {
            val maxDigitalZoom = CameraConfig.BACK_CAMERA_CHARACTERISTIC!!
                    .get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM)
            val ratio = 1 + (maxDigitalZoom - 1) * zoomFactor

            // The crop is stored before the session check, so a zoom set while no session exists
            // still reaches later still captures and can be replayed.
            zoomResultRect = getZoomRect(ratio, maxDigitalZoom)
            // A non-null session means openCameraPreviewSession has already assigned the lateinit
            // previewBuilder, so returning here also keeps the builder from being touched before
            // it exists.
            val session = previewSession ?: return
            previewBuilder.set(CaptureRequest.SCALER_CROP_REGION, zoomResultRect)
            // Reissuing the repeating request is what makes the new crop region reach the preview.
            // It is sent only while a configured session exists.
            session.setRepeatingRequest(previewBuilder.build(), null, backgroundHandler)
        }

    }

    /**
     * Insets the active array symmetrically by padding that grows linearly from 0 at ratio 1 to
     * the full margin at the maximum ratio. For a 4000×3000 array, a maximum of 4 and a ratio of
     * 2.5: xr=1000, remainX=3000, xPadding=3000×1.5/3/2=750 and yPadding=562, giving Rect(750,
     * 562, 3250, 2438). When the maximum is 1 the padding expression is 0/0, so it becomes NaN,
     * toInt gives 0, and the full array is returned.
     */
    private fun getZoomRect(zoomFactor: Float, maxDigitalZoom: Float): Rect {
        val rect = CameraConfig.BACK_CAMERA_CHARACTERISTIC!!.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)
        val xr = (rect.width() / maxDigitalZoom).toInt()
        val yr = (rect.height() / maxDigitalZoom).toInt()
        val remainX = rect.width() - xr
        val remainY = rect.height() - yr

        val xPadding = (remainX * ((zoomFactor - 1)) / (maxDigitalZoom - 1) / 2.0f).toInt()
        val yPadding = (remainY * ((zoomFactor - 1)) / (maxDigitalZoom - 1) / 2.0f).toInt()
        return Rect(xPadding, yPadding, rect.width() - xPadding, rect.height() - yPadding)
    }

    /**
     * Flips IS_HORIZONTAL and resizes the crop frame to match. With a short screen side of 1080 in
     * type 1: singleWidth=270 and key=972. Horizontal gives a 1080×972 container holding a 270×972
     * strip; vertical gives a 1080×270 container holding a 972×270 strip. It also switches which
     * zoom track is visible.
     */
    private fun rotationView() {
        IS_HORIZONTAL = !IS_HORIZONTAL


        // The shorter display side is used so the sizes come out the same whatever the current
        // device orientation.
        val screenWidth = resources.displayMetrics.widthPixels.coerceAtMost(resources.displayMetrics.heightPixels).toFloat()
        // Type 1 (plates) uses a quarter of the short side for the strip thickness; every other
        // type uses a fifth.
        val divide: Int = if (type == 1) 4 else 5
        val singleWidth = (screenWidth / divide).toInt()
        val baseRatio = 0.9
        val key = screenWidth * baseRatio

        val containerLayout = if (IS_HORIZONTAL)
            RelativeLayout.LayoutParams(screenWidth.toInt(), key.toInt())
        else
            RelativeLayout.LayoutParams(screenWidth.toInt(), singleWidth)


        val cropLayoutParams = if (IS_HORIZONTAL)
            LinearLayout.LayoutParams(singleWidth, key.toInt())
        else
            LinearLayout.LayoutParams(key.toInt(), singleWidth)

        val containerView = requireView().findViewById<LinearLayout>(R.id.camera_crop_container)
        containerView.layoutParams = containerLayout

        val cropView = requireView().findViewById<ImageView>(R.id.cropView)
        cropView.layoutParams = cropLayoutParams

        if (IS_HORIZONTAL) {
            // The listener for zoomBtn2 is attached here because init only attaches zoomBtm.
            // Attaching it on each switch simply replaces the previous listener.
            requireView().findViewById<ImageView>(R.id.zoomBtn2).setOnTouchListener(this)

            requireView().findViewById<RelativeLayout>(R.id.llZoom2).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.llZoom).visibility = View.GONE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.llZoom2).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.llZoom).visibility = View.VISIBLE
        }

    }


    /**
     * Starts false, so init lays out the wide, short crop strip. Only rotationView flips it, and
     * onTouch reads it to choose the drag axis.
     */
    private var IS_HORIZONTAL = false
    /**
     * Raw coordinates of the previous touch event on a zoom handle, used to compute the per-move
     * delta.
     */
    var lastX = 0f
    var lastY = 0f

    override fun getLayoutResId(): Int {
        return R.layout.fragment_scan_vin
    }

    companion object {
        /**
         * Stores type under "type", which finishCreateView reads back with a default of 1. Across
         * the branches below, 1 selects plate input and 2 selects VIN input.
         */
        fun newInstance(type: Int): ScanFragment {
            val fragment = ScanFragment()
            val args = Bundle()
            args.putInt("type", type)
            fragment.arguments = args
            return fragment
        }

        /**
         * Capture states held in state. The two recording values are only consulted in
         * onBackPressed.
         */
        const val STATE_PREVIEW = 0
        const val STATE_PICTURE_TAKEN = 1
        const val STATE_RECORDING = 2
        const val STATE_RECORD_TAKEN = 4

        /**
         * Preference keys used with SPUtil. Scan results are written under them, and onTaskGet and
         * onBusEvent read them back to decide whether the other identifier is still missing.
         */
        const val KEY_TYPE = "scan_type"
        const val KEY_TIME = "lastTime"
        const val KEY_MILEAGE = "lastMileage"
        const val KEY_VIN = "vinNumber"
        const val KEY_NUMBER = "carNumber"
        const val KEY_VIN_IMAGE = "vinImageUrl"
        const val KEY_NUMBER_IMAGE = "carImageUrl"


        private val leftAction: TranslateAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1.5f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f)
                .apply { duration = 200 }

        private val rightAction: TranslateAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1.5f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f)
                .apply { duration = 200 }
    }

    /**
     * ObservableField returns a nullable value, which is why some checks treat null as "not in
     * preview". It is set to PREVIEW when the camera opens and to PICTURE_TAKEN by takePhoto.
     */
    var state = ObservableField<Int>(STATE_PREVIEW)

    private var adapter: CarNumberAdapter? = null
    private var vinAdp: CarVinAdapter? = null
    private var recordPath = ""
    private var comRecordPath = ""

    /**
     * A single permit guards opening and closing. openCamera takes it and the state callback
     * returns it; closeCamera takes and returns it around teardown, so a close waits for an open
     * that is still pending.
     */
    private val cameraOpenCloseLock = Semaphore(1)

    /**
     * The camera state callbacks, session callbacks and the JPEG ImageReader listener run on this
     * thread. It is created in onResume and torn down only in onDestroy.
     */
    private var backgroundThread: HandlerThread? = null
    private var backgroundHandler: Handler? = null

    private lateinit var scanPresenter: ScanPresenterImp
    /**
     * The JPEG reader whose surface is added to every session and is the only target of still
     * captures.
     */
    private var previewImageReader: ImageReader? = null
    private var previewImageReaderSurface: Surface? = null
    /**
     * Wraps the TextureView's SurfaceTexture. The previous one is released before each new session
     * is built.
     */
    private var previewSurface: Surface? = null
    private var previewSession: CameraCaptureSession? = null
    private lateinit var previewRequest: CaptureRequest
    /**
     * Computed once and then kept, because initPreview only fills it while it is null.
     */
    private var previewSize: Size? = null

    /**
     * Recreated for each session. It carries the crop region and flash mode that applyZoom,
     * openFlash, closeFlash and lightIsOpened read or change.
     */
    private lateinit var previewBuilder: CaptureRequest.Builder
    private var mediaRecorder: MediaRecorder? = null
    private var mediaPlayer: MediaPlayer? = null

    private var sensorOrientation: Int = 0
    private lateinit var cameraManager: CameraManager
    private lateinit var cameraList: Array<String>
    private var cameraDevice: CameraDevice? = null

    private lateinit var orientationEventListener: OrientationEventListener


    /**
     * Only installed when the texture is not yet available in onResume; the camera is opened once
     * the texture appears. Returning true from the destroyed callback lets TextureView release the
     * SurfaceTexture itself.
     */
    private val surfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            openCamera()
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        }

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            return true
        }
    }
    /**
     * Used only as a fallback preview size. The width comes from the screen height and the height
     * from the screen width. The value is lazy because mActivity is not available when the
     * fragment is constructed.
     */
    private val MAX_PREVIEW_WIDTH: Int by lazy {
        ScreenUtil.getScreenHeight(this@ScanFragment.mActivity)
    }
    private val MAX_PREVIEW_HEIGHT: Int by lazy { ScreenUtil.getScreenWidth(this@ScanFragment.mActivity) }

    /**
     * Receives device events on backgroundHandler, because openCamera passes that handler.
     */
    private val cameraStateCallback = object : CameraDevice.StateCallback() {
        override fun onOpened(camera: CameraDevice) {
            // The permit is returned first so that a closeCamera blocked on the lock can proceed.
            cameraOpenCloseLock.release()
            cameraDevice = camera

            state.set(STATE_PREVIEW)
            // Building the session right here makes every successful open, including a reopen from
            // restoreCamera, go straight back into preview.
            openCameraPreviewSession()
        }

        override fun onDisconnected(camera: CameraDevice) {
            cameraOpenCloseLock.release()
            camera.close()
            cameraDevice = null
        }

        // Reuses the disconnect cleanup, which also returns the permit. It then shows the error
        // code and finishes the hosting activity.
        override fun onError(camera: CameraDevice, error: Int) {
            onDisconnected(camera)
            Toast.makeText(this@ScanFragment.mActivity, "错误码:$error", Toast.LENGTH_SHORT).show()
            mActivity.finish()
        }

        override fun onClosed(camera: CameraDevice) {
            super.onClosed(camera)
        }

    }

    private var type = 1
    private var ketBoard: KeyBoardDialogUtils? = null
    /**
     * The presenter is created before init because listeners attached in init call it. A missing
     * argument falls back to type 1.
     */
    override fun finishCreateView(state: Bundle?) {
        scanPresenter = ScanPresenterImp(this)
        type = arguments?.getInt("type", 1) ?: 1
        init()
    }

    /**
     * Scans the camera IDs once per process, guarded by the static CameraConfig.init flag. Every
     * front camera overwrites the stored one, so the last one wins, while only the first back
     * camera is kept because of the isBlank check. It then reads the sensor orientation of the
     * current camera and starts the orientation listener.
     */
    private fun initCamera() {
        cameraManager = applicationContext.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        cameraList = cameraManager.cameraIdList

        if (!CameraConfig.init) {
            for (id in cameraList) {
                val characteristic = cameraManager.getCameraCharacteristics(id)
                val facing = characteristic.get(CameraCharacteristics.LENS_FACING)
                when (facing) {
                    CameraCharacteristics.LENS_FACING_FRONT -> {
                        CameraConfig.FRONT_CAMERA_ID = id
                        CameraConfig.FRONT_CAMERA_CHARACTERISTIC = characteristic
                    }
                    CameraCharacteristics.LENS_FACING_BACK -> {
                        val configurationMap = characteristic.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                        val map = configurationMap?.getOutputSizes(SurfaceTexture::class.java)
                        map?.forEach {
                            val width = it.width
                            val height = it.height
                        }

                        if (CameraConfig.BACK_CAMERA_ID.isBlank()) {
                            CameraConfig.BACK_CAMERA_ID = id
                            CameraConfig.BACK_CAMERA_CHARACTERISTIC = characteristic
                        }
                    }
                }
            }
            CameraConfig.init = true
        }

        // This starting value lasts only until the orientation listener first fires.
        sensorOrientation = CameraConfig.currentCameraCameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) as Int

        orientationEventListener = object : OrientationEventListener(mActivity) {
            override fun onOrientationChanged(orientation: Int) {
                // orientation is always treated as 90
                sensorOrientation = 90
            }
        }
        // Enabled once here and disabled in onDestroy.
        orientationEventListener.enable()
    }


    /**
     * Without permissions it requests them and returns, so the camera is opened by a later call
     * rather than here. Otherwise it waits up to 3 s for the open/close permit before opening
     * CameraConfig.last_camera_id.
     */
    private fun openCamera() {
        if (!PermissionUtil.checkPermission(mActivity)) {
            ActivityCompat.requestPermissions(mActivity, arrayOf(Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO), 0x3701)
            return
        }
        try {
            if (!cameraOpenCloseLock.tryAcquire(3000, TimeUnit.MILLISECONDS)) {
                throw RuntimeException("Time out waiting to lock camera opening.")
            }
            // The permit stays taken until cameraStateCallback runs; if opening throws, no
            // callback will come, so the catch returns the permit.
            cameraManager.openCamera(CameraConfig.last_camera_id, cameraStateCallback, backgroundHandler)

        } catch (e: CameraAccessException) {
            cameraOpenCloseLock.release()
            Log.e("CameraActivity.TAG", e.toString())
        } catch (e: InterruptedException) {
            throw RuntimeException("Interrupted while trying to lock camera opening.", e)
        }
    }

    /**
     * Holds the most recent still. The reader was created with maxImages 1, so the old image must
     * be closed before acquireLatestImage can hand out another.
     */
    var captureImage: Image? = null

    private inner class OnJpegImageAvailableListener : ImageReader.OnImageAvailableListener {
        override fun onImageAvailable(reader: ImageReader) {

            if (captureImage != null) {
                captureImage!!.close()
                captureImage = null
            }
            captureImage = reader.acquireLatestImage()
            // Runs on backgroundHandler, because that handler was given to
            // setOnImageAvailableListener.
            captureResult()
        }
    }

    /**
     * acquire() has no timeout, so this blocks until any open in progress has returned the permit.
     * Teardown goes session, then device, then reader. The reader field is not cleared;
     * initPreview replaces it on the next open.
     */
    private fun closeCamera() {
        try {
            cameraOpenCloseLock.acquire()

            previewSession?.close()
            previewSession = null
            cameraDevice?.close()
            cameraDevice = null
            previewImageReader?.close()
        } catch (e: InterruptedException) {
            throw RuntimeException("Interrupted while trying to lock camera closing.", e)
        } finally {
            cameraOpenCloseLock.release()
        }
    }

    private fun initPreview() {

        // The optimal size is sought with the view's height passed in the width position and its
        // width in the height position. If nothing suitable is found, the screen-based fallback is
        // used.
        if (previewSize == null) {
            val cameraCharacteristic = CameraConfig.currentCameraCameraCharacteristics
            val mTextureView = requireView().findViewById<AutoFitTextureView>(R.id.mTextureView)
            val optimalSize = CameraUtil.getMaxOptimalSize(cameraCharacteristic,
                    SurfaceTexture::class.java, mTextureView.height, mTextureView.width)
            previewSize = optimalSize ?: Size(MAX_PREVIEW_WIDTH, MAX_PREVIEW_HEIGHT)
        }

        val streamConfigurationMap = CameraConfig.currentCameraCameraCharacteristics
                .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)

        // A new JPEG reader and surface are made on each call, but only when the camera can output
        // JPEG. Otherwise the surface field keeps whatever value it had before.
        if (streamConfigurationMap != null && streamConfigurationMap
                        .isOutputSupportedFor(ImageFormat.JPEG)) {
            previewImageReader = ImageReader.newInstance(previewSize!!.width, previewSize!!.height,
                    ImageFormat.JPEG, /*maxImages*/1).apply {
                setOnImageAvailableListener(OnJpegImageAvailableListener(), backgroundHandler)
                previewImageReaderSurface = surface
            }
        }
        // The recorder and player are created once and reused until onDestroy releases them.
        if (mediaRecorder == null) {
            mediaRecorder = MediaRecorder()
        }
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
        }
    }

    /**
     * Builds a preview request that targets only the TextureView surface. The JPEG reader surface
     * is still listed as a session output, because takePhoto can only target surfaces the session
     * was configured with.
     */
    private fun openCameraPreviewSession() {
        initPreview()

        previewBuilder = cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
        val surfaces = mutableListOf<Surface>().apply {
            if (previewImageReaderSurface != null) {
                add(previewImageReaderSurface!!)
            }
        }

        val mTextureView = requireView().findViewById<AutoFitTextureView>(R.id.mTextureView)
        val surfaceTexture = mTextureView.surfaceTexture

        // Sizing the texture's buffers to previewSize makes the camera produce frames at that size
        // for the view.
        surfaceTexture.setDefaultBufferSize(previewSize!!.width, previewSize!!.height)
        // Each reopen wraps the SurfaceTexture again, so the previous Surface is released first.
        previewSurface?.release()
        previewSurface = Surface(surfaceTexture)
        surfaces += previewSurface!!
        previewBuilder.addTarget(previewSurface!!)
        previewBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO)

        cameraDevice?.createCaptureSession(surfaces, object : CameraCaptureSession.StateCallback() {
            override fun onConfigured(session: CameraCaptureSession) {
                // The device may have been closed while configuration was in progress, in which
                // case the session is not used.
                if (cameraDevice == null) return
                // The fresh builder has no crop region or torch setting, so zoom and flash are
                // reset until applyZoom or openFlash set them again.
                previewRequest = previewBuilder.build()
                previewSession = session
                previewSession!!.setRepeatingRequest(previewRequest, null, backgroundHandler)
            }

            override fun onConfigureFailed(session: CameraCaptureSession) {  }

        }, backgroundHandler)
    }

    /**
     * Sizes the texture to the full screen and lays out the crop strip using the same short-side
     * arithmetic as rotationView's vertical branch. It then initialises the camera, attaches
     * listeners and builds the input grid.
     */
    private fun init() {
        requireView().findViewById<ImageView>(R.id.inputBtn).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        requireView().findViewById<ImageView>(R.id.camera_take).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        val screenWidth = ScreenUtil.getScreenWidth(mActivity)
        val textureView = requireView().findViewById<AutoFitTextureView>(R.id.mTextureView)
        val layoutParams = textureView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = screenWidth
        layoutParams.height = ScreenUtil.getScreenHeight(mActivity)
        textureView.layoutParams = layoutParams


        val screenWidth2 = resources.displayMetrics.widthPixels.coerceAtMost(resources.displayMetrics.heightPixels).toFloat()
        val divide: Int = if (type == 1) 4 else 5
        val baseRatio = 0.9
        val keyLength = screenWidth2 * baseRatio
        val singleWidth = (screenWidth2 / divide).toInt()

        val containerLayout = RelativeLayout.LayoutParams(screenWidth2.toInt(), singleWidth)

        // When horizontal, the container is aligned to the parent end with a 40 dp margin.
        if (IS_HORIZONTAL) {
            containerLayout.addRule(RelativeLayout.ALIGN_PARENT_END)
            containerLayout.marginEnd = DensityUtil.dp2px(40f)
        }
        val cropLayoutParams = LinearLayout.LayoutParams(keyLength.toInt(), singleWidth)
        requireView().findViewById<LinearLayout>(R.id.camera_crop_container).layoutParams = containerLayout


        requireView().findViewById<ImageView>(R.id.cropView).layoutParams = cropLayoutParams
        requireView().findViewById<ImageView>(R.id.cropView).setBackgroundResource(R.drawable.image_box)

        initCamera()


        requireView().findViewById<ImageView>(R.id.camera_take).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.inputBtn).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.zoomBtm).setOnTouchListener(this)
        requireView().findViewById<ImageView>(R.id.rotateBtn).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.obdBtn).setOnClickListener(this)
        // Clears the VIN slots. The camera is restored only when not in preview, and a null state
        // counts as not in preview.
        requireView().findViewById<TextView>(R.id.reScanVinBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // ViewUtils.isFastClick(700) is checked first, so a second tap that it reports as
                // fast does nothing.
                if (!ViewUtils.isFastClick(700)) {
                    vinAdp?.clear()
                    val currentState = state.get()
                    if (currentState == null || currentState != STATE_PREVIEW) {
                        requireView().findViewById<ImageView>(R.id.camera_take).isEnabled = true
                        restoreCamera()
                    }

                }
            }
        })
        requireView().findViewById<TextView>(R.id.confirmCarBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The button's label decides its role: onCardView sets the label compared here,
                // and onInput sets a different one for plates whose third character is D or F. Any
                // other label confirms the typed plate.
                if (requireView().findViewById<TextView>(R.id.confirmCarBtn).text.toString() == "重新扫描") {
                    if (!ViewUtils.isFastClick(700)) {
                        adapter?.clear()
                        val currentState = state.get()
                        if (currentState == null || currentState != STATE_PREVIEW) {
                            restoreCamera()
                        }
                    }
                } else {
                    requireView().findViewById<TextView>(R.id.carTips).visibility = View.INVISIBLE
                    // Stores the plate, then searches for a task when ScanLicenseActivity.type is
                    // 0; otherwise it posts bus event 16.
                    SPUtil.putObject(KEY_NUMBER, adapter?.getNumber())
                    if (ScanLicenseActivity.type == 0) {
                        scanPresenter.searchTask(adapter?.getNumber(), null)
                    } else {
                        RxBus.getDefault().post(16)
                    }
                }

            }
        })
        initRecycleView()
    }



    /**
     * Plate mode gets 8 empty slots in a horizontal row; VIN mode gets 18 slots in a 9-column
     * grid, which is two rows. Tapping a slot marks it and opens the shared keyboard at that
     * position, with the last argument choosing VIN mode.
     */
    private fun initRecycleView() {

        if (type == 1) {
            requireView().findViewById<LinearLayout>(R.id.llVin).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llNumber).visibility = View.VISIBLE
            val datas = mutableListOf<String>()
            for (i in 0..7) {
                datas.add("")
            }
            adapter = CarNumberAdapter(R.layout.item_car_number, datas)
            requireView().findViewById<RecyclerView>(R.id.rvNumber).layoutManager = LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
            requireView().findViewById<RecyclerView>(R.id.rvNumber).adapter = adapter
            adapter?.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                    if (ketBoard == null) {
                        ketBoard = KeyBoardDialogUtils(mActivity)
                    }
                    this@ScanFragment.adapter?.setInputBg(position)
                    ketBoard?.show(this@ScanFragment, position, false)
                }
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.llNumber).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llVin).visibility = View.VISIBLE
            val datas = mutableListOf<String>()
            for (i in 0..17) {
                datas.add("")
            }
            vinAdp = CarVinAdapter(R.layout.item_car_number, datas)
            requireView().findViewById<RecyclerView>(R.id.rvVin).layoutManager = GridLayoutManager(mActivity, 9)
            requireView().findViewById<RecyclerView>(R.id.rvVin).adapter = vinAdp
            requireView().findViewById<RecyclerView>(R.id.rvVin).isNestedScrollingEnabled = false
            vinAdp?.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                    if (ketBoard == null) {
                        ketBoard = KeyBoardDialogUtils(mActivity)
                    }
                    this@ScanFragment.vinAdp?.setInputBg(position)
                    ketBoard?.show(this@ScanFragment, position, true)
                }
            }
        }
    }


    /**
     * Returns without doing anything unless a device, a session and an available texture all
     * exist. It builds a still request aimed only at the JPEG reader, copies the zoom crop, starts
     * autofocus and carries the torch over from the preview builder. It then stops the repeating
     * preview and fires a single capture. The preview is not restarted here; restoreCamera reopens
     * the camera.
     */
    private fun takePhoto() {
        if (cameraDevice == null || previewSession == null) {
            return
        } else if (requireView().findViewById<AutoFitTextureView>(R.id.mTextureView).isAvailable.not()) {
            return
        }
        // vin
        if (type == 2) {
            // In VIN mode the shutter stays disabled until the result handlers or the rescan
            // button enable it again.
            requireView().findViewById<ImageView>(R.id.camera_take).isEnabled = false
        }

        try {
            // 首先我们创建请求拍照的CaptureRequest
            val captureBuilder = cameraDevice
                    ?.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE)

            // 设置拍照的request的缓冲区为ImageReader的Surface
            if (captureBuilder != null) {
                if (previewImageReaderSurface != null) {
                    captureBuilder.addTarget(previewImageReaderSurface!!)
                }
                if (zoomResultRect != null) {
                    captureBuilder.set(CaptureRequest.SCALER_CROP_REGION, zoomResultRect)
                }
                val position = CameraUtil.getJpegOrientation(CameraConfig.currentCameraCameraCharacteristics, sensorOrientation)
                captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, position)

                captureBuilder?.apply {
                    set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
                    set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START)
                    // Orientation
                    set(CaptureRequest.JPEG_ORIENTATION, 90)
                    // lightIsOpened reads the torch state from previewBuilder, so a torch turned
                    // on in preview is kept on during the still.
                    if (lightIsOpened()) {
                        set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON)
                        set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH)
                    } else {
                        set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH)
                    }
                }
            }

            // 设置为正在拍照状态
            state.set(STATE_PICTURE_TAKEN)
            val captureCallback = object : CameraCaptureSession.CaptureCallback() {}
            // 停止预览
            previewSession!!.stopRepeating()
            // A null handler means the empty capture callbacks are delivered on the calling
            // thread's looper.
            previewSession!!.capture(captureBuilder?.build(), captureCallback, null)

        } catch (e: CameraAccessException) {
            Log.e("CameraActivity.TAG", e.toString())
            return
        }
    }

    /**
     * Deletes the completed-recording file only in STATE_RECORD_TAKEN and recordPath in every
     * state except recording.
     */
    fun onBackPressed() {
        when (state.get()) {
            STATE_RECORDING -> {
            }
            STATE_RECORD_TAKEN -> {
                val delete = File(comRecordPath).delete()
            }
            else -> {
                val delete = File(recordPath).delete()
            }
        }
    }


    override fun onResume() {
        super.onResume()

        // The background thread must exist before openCamera runs, because it passes
        // backgroundHandler to the camera.
        startBackgroundThread()

        // In PICTURE_TAKEN the camera is not reopened; onPause closed it, and restoreCamera is
        // what brings it back.
        when (state.get()) {
            STATE_PICTURE_TAKEN -> {
            }
            else -> {

                val textureView = requireView().findViewById<AutoFitTextureView>(R.id.mTextureView)
                if (textureView.isAvailable) {
                    openCamera()
                } else {
                    textureView.surfaceTextureListener = surfaceTextureListener
                }
            }
        }
    }


    /**
     * Handles only event 42. It reads a VIN from a file; a valid VIN is stored and shown, then the
     * flow either asks for the missing plate through event 47 or opens AddTaskActivity. An invalid
     * VIN shows the VIN tip instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(busEvent: RxBusEvent) {
        if (busEvent.what == 42) {
            //获取持久化类的文件
            val str = readOBDVin()
            str?.let {
                if (VinUtil.checkVIN(it)) {
                    requireView().findViewById<TextView>(R.id.vinTips).visibility = View.GONE
                    SPUtil.putObject(KEY_VIN, it)
                    val builder = StringBuilder()
                    var count = 0
                    for (c in it) {
                        // count++ compares before incrementing, so the fixed placeholder character
                        // is inserted before the fourth character. A 17-character VIN becomes 18
                        // characters, matching the 18 slots.
                        if (count++ == 3) builder.append("占")
                        builder.append(c)
                    }
                    vinAdp?.setAllNumber(builder.toString())

                    val carNumber = SPUtil.getObject(KEY_NUMBER, "")
                    // In VIN mode with no stored plate, event 47 is posted with 1 instead of
                    // moving on to AddTaskActivity.
                    if (carNumber.isNullOrBlank() && type == 2) {
                        RxBus.getDefault().post(47, 1)
                    } else {
                        startActivity(Intent(mActivity, AddTaskActivity::class.java))
                        mActivity.finish()
                    }
                } else {
                    requireView().findViewById<TextView>(R.id.vinTips).visibility = View.VISIBLE
                }
            }

        }
    }

    /**
     * Returns the whole of vin.json decoded as UTF-8, read in 1 KB chunks. It returns null outside
     * type 2, when the file is absent, or when reading throws an IOException.
     */
    private fun readOBDVin(): String? {
        if (type == 2) {
            val file = File(FileUtils.getExternalStorePath() + "/TabScan/External/vin.json")
            if (file.exists()) {
                val fis = FileInputStream(file)
                val byteArrayOutputStream = ByteArrayOutputStream()

                try {
                    val buffer = ByteArray(1024)
                    var len: Int = 0
                    // Kotlin has no assignment expression, so the lambda assigns len and then
                    // yields it for the -1 check.
                    while ({ len = fis.read(buffer);len }() != -1) {
                        byteArrayOutputStream.write(buffer, 0, len)
                    }
                    return byteArrayOutputStream.toString("utf-8")

                } catch (e: IOException) {
                    e.printStackTrace()
                } finally {
                    try {
                        byteArrayOutputStream.close()
                        fis.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

            }
        }
        return null
    }

    override fun onPause() {
        when (state.get()) {
            // Only the preview and picture-taken states close the camera; the recording states
            // leave it open.
            STATE_PREVIEW, STATE_PICTURE_TAKEN -> closeCamera()
        }
        super.onPause()
    }


    /**
     * quitSafely lets queued camera messages run before join waits for the thread to end. The
     * handler is cleared afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        orientationEventListener.disable()
        previewSurface?.release()
        mediaRecorder?.release()
        mediaPlayer?.release()

        mRxManager.clear()
        stopBackgroundThread()
    }

    private fun startBackgroundThread() {
        // Repeated onResume calls reuse the same thread, because a new one is made only when the
        // field is null.
        if (backgroundThread == null) {
            backgroundThread = HandlerThread("CameraBackground").apply {
                start()
                backgroundHandler = Handler(looper)
            }
        }
    }

    private fun stopBackgroundThread() {
        backgroundThread?.quitSafely()
        try {
            backgroundThread?.join()
            backgroundThread = null
            backgroundHandler = null
        } catch (e: InterruptedException) {
            Log.e("CameraActivity.TAG", e.toString())
        }
    }


    /**
     * Called on the background thread. It returns early when ClickUtil.isFastClick() reports true
     * and acts only in PICTURE_TAKEN. CaptureResultSubscribe turns the image into a file path on
     * the IO scheduler. The path is then uploaded on the main thread as a card image (type 1) or a
     * VIN image (type 2); on error the shutter is re-enabled and the camera restored.
     */
    private fun captureResult() {
        if (ClickUtil.isFastClick()) return

        when (state.get()) {
            STATE_PICTURE_TAKEN -> {
                File(recordPath).delete()
                val capture = captureImage
                if (capture != null) {
                    Observable
                            .create(CaptureResultSubscribe(capture, this))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : Observer<String> {
                                override fun onSubscribe(d: Disposable) {
                                    // Registering the subscription with mRxManager lets onDestroy
                                    // cancel it through clear().
                                    mRxManager.add(d)
                                }

                                override fun onNext(t: String) {
                                    when (type) {
                                        1 -> scanPresenter.upCardImage(File(t))
                                        2 -> scanPresenter.upVinImage(File(t))
                                    }
                                }

                                override fun onError(e: Throwable) {
                                    requireView().findViewById<ImageView>(R.id.camera_take).isEnabled = true
                                    restoreCamera()
                                }

                                override fun onComplete() {
                                }
                            })
                }
            }
        }
    }

    /**
     * The shutter disables the zoom handle, and only restoreCamera's 600 ms timer enables it
     * again. The input button opens the keyboard at slot 0 in plate or VIN mode, and the rotate
     * button toggles the crop layout.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.camera_take -> {
                if (ViewUtils.isFastClick()) return
                if (type == 2) {
                    requireView().findViewById<TextView>(R.id.reScanVinBtn).visibility = View.VISIBLE
                }
                requireView().findViewById<ImageView>(R.id.zoomBtm).isEnabled = false
                takePhoto()
            }
            R.id.inputBtn -> {
                if (ketBoard == null) {
                    ketBoard = KeyBoardDialogUtils(mActivity)
                }
                when (type) {
                    1 -> {
                        adapter?.setInputBg(0)
                        ketBoard?.show(this, 0, false)
                    }
                    2 -> {
                        vinAdp?.setInputBg(0)
                        ketBoard?.show(this, 0, true)
                    }
                }
            }
            R.id.obdBtn -> AppManager.goToOBD("read_vin", null, mActivity)
            R.id.rotateBtn -> rotationView()
        }
    }


    private var degree = 0f
    private fun rotateImage(bitmap: Bitmap, degree: Float): Bitmap {
        val m = Matrix()
        m.postRotate(degree)
        val bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width,
                bitmap.height, m, true)
        return bmp
    }

    private fun needRotate(imgPath: String): Boolean {
        try {
            val exifInterface = ExifInterface(imgPath)
            val tag = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1)
            if (tag != -1) {
                when (tag) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> {
                        degree = 90f
                    }
                    ExifInterface.ORIENTATION_ROTATE_180 -> {
                        degree = 180f
                    }
                    ExifInterface.ORIENTATION_ROTATE_270 -> {
                        degree = 270f
                    }
                }
            }
            return degree != 0f
        } catch (e: IOException) {
        }
        return false
    }


    /**
     * A null code re-enables the shutter, restores the camera and shows the tip. A non-null code
     * is always written into the VIN slots with the placeholder inserted, even when it fails
     * validation. result!! cannot fail here because a non-null vinCod implies a non-null result.
     */
    override fun onVinView(result: VinResult?) {
        val vinCod = result?.result
        requireView().findViewById<TextView>(R.id.reScanVinBtn).visibility = View.VISIBLE
        if (vinCod != null) {
            if (VinUtil.checkVIN(vinCod)) {

                requireView().findViewById<TextView>(R.id.vinTips).visibility = View.INVISIBLE
                SPUtil.putObject(KEY_VIN, vinCod)
                SPUtil.putObject(KEY_VIN_IMAGE, result!!.url)
                requireView().findViewById<TextView>(R.id.vinTips).visibility = View.INVISIBLE

                // ScanLicenseActivity.type 0 looks up a task by VIN; any other value posts event
                // 17 and closes the screen.
                if (ScanLicenseActivity.type == 0) {
                    scanPresenter.searchTask(null, vinCod)
                } else {
                    RxBus.getDefault().post(17)
                    mActivity.finish()
                }

            } else {
                requireView().findViewById<TextView>(R.id.reScanVinBtn).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.vinTips).visibility = View.VISIBLE
            }
            if (vinAdp != null) {
                val builder = StringBuilder()
                var count = 0
                for (c in vinCod) {
                    if (count++ == 3) builder.append("占")
                    builder.append(c)
                }
                vinAdp?.setAllNumber(builder.toString())
                vinAdp?.setImgUrl(result!!.url)
            }
        } else {
            requireView().findViewById<ImageView>(R.id.camera_take).isEnabled = true
            restoreCamera()
            requireView().findViewById<TextView>(R.id.vinTips).visibility = View.VISIBLE
        }
    }

    /**
     * Always relabels the confirm button as the rescan action and shows it. A valid plate is
     * stored with its image URL and then searched or announced with event 16. An invalid or
     * missing plate shows the tip and restores the camera.
     */
    override fun onCardView(result: CardResult?) {
        val number = result?.result?.number
        requireView().findViewById<TextView>(R.id.confirmCarBtn).text = "重新扫描"
        requireView().findViewById<TextView>(R.id.confirmCarBtn).visibility = View.VISIBLE
        if (number != null && VinUtil.checkLicense(number)) {
            requireView().findViewById<TextView>(R.id.carTips).visibility = View.INVISIBLE
            adapter?.setAllNumber(number)
            adapter?.setImgUrl(result!!.url)
            SPUtil.putObject(KEY_NUMBER_IMAGE, result!!.url)
            SPUtil.putObject(KEY_NUMBER, number)
            if (ScanLicenseActivity.type == 0) {
                scanPresenter.searchTask(number, null)
            } else {
                RxBus.getDefault().post(16)
                mActivity.finish()
            }
        } else {
            requireView().findViewById<TextView>(R.id.carTips).visibility = View.VISIBLE
            restoreCamera()
        }


    }

    /**
     * A task in progress opens its detail screen. Otherwise the leading ten characters of
     * createdAt and the mileage are stored, along with whichever identifier this mode did not
     * scan, and AddTaskActivity opens. With no task, event 47 is posted with 1 or 2 when the plate
     * or VIN is still missing.
     */
    override fun onTaskGet(task: TaskInfo?) {
        task?.let {
            if (it.status == "inprogress") {
                CarDetailActivity.startActivity(task, mActivity)
            } else {
                val lastTime = it.createdAt?.substring(0, 10)
                SPUtil.putObject(KEY_TIME, lastTime)
                SPUtil.putObject(KEY_MILEAGE, it.vehicleMileage)
                if (type == 1) {
                    SPUtil.putObject(KEY_VIN, it.vin)
                    it.vinImgUrl?.let {
                        if (it.isNotBlank()) {
                            SPUtil.putObject(KEY_VIN_IMAGE, it)
                        }
                    }
                } else {
                    SPUtil.putObject(KEY_NUMBER, it.licensePlateNo)
                    it.licensePlateNoImgUrl?.let {
                        if (it.isNotBlank()) {
                            SPUtil.putObject(KEY_NUMBER_IMAGE, it)
                        }
                    }
                }
                startActivity(Intent(mActivity, AddTaskActivity::class.java))
                mActivity.finish()
            }
        } ?: let {
            val carNumber = SPUtil.getObject(KEY_NUMBER, "")
            if (carNumber.isNullOrBlank() && type == 2) {
                RxBus.getDefault().post(47, 1)
            } else {
                val vinNumber = SPUtil.getObject(KEY_VIN, "")
                if (vinNumber.isNullOrBlank() && type == 1) {
                    RxBus.getDefault().post(47, 2)
                } else {
                    startActivity(Intent(mActivity, AddTaskActivity::class.java))
                    mActivity.finish()
                }
            }
        }
    }

    /**
     * Closes synchronously, reopens after 300 ms, then after 600 ms reapplies lastZoomLevel and
     * re-enables the zoom handle. If the session is not configured by then, applyZoom only stores
     * the crop for the next still. onOpened resets the state to PREVIEW.
     */
    private fun restoreCamera() {
        closeCamera()
        mRxManager.add(Flowable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Long> {
                    override fun accept(t: Long) {
                        openCamera()
                    }
                }))

        mRxManager.add(Flowable.timer(600, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Long> {
                    override fun accept(t: Long) {
                        applyZoom(lastZoomLevel)
                        requireView().findViewById<ImageView>(R.id.zoomBtm).isEnabled = true
                    }
                }))
    }

    /**
     * In VIN mode, the first key goes into an empty number by append. Later keys overwrite the
     * given slot and move the keyboard to the next one. Once the number is exactly 17 characters
     * and valid, it is stored and searched, or event 17 is posted and the screen closes.
     */
    override fun onInput(key: String, pos: Int) {
        when (type) {
            // vin
            2 -> {
                val adapter1 = vinAdp!!
                if (pos < adapter1.data.size) {
                    if (adapter1.number.isEmpty()) {
                        adapter1.addNumber(key)
                        // 99 is larger than the 8 or 18 slots made in initRecycleView, so the next
                        // key takes the append branch.
                        ketBoard!!.show(this, 99, true)
                    } else {
                        adapter1.setNumber(key, pos)
                        if (pos + 1 < adapter1.data.size) {
                            ketBoard!!.show(this, pos + 1, true)
                        }
                    }
                } else {
                    adapter1.addNumber(key)
                }
                val vinCode = adapter1.number

                if (vinCode.length == 17 && VinUtil.checkVIN(vinCode)) {
                    requireView().findViewById<TextView>(R.id.vinTips).visibility = View.INVISIBLE
                    if (!adapter1.imgUrl.isNullOrEmpty()) {
                        SPUtil.putObject(KEY_VIN_IMAGE, adapter1.imgUrl)
                    }
                    SPUtil.putObject(KEY_VIN, vinCode)
                    if (ScanLicenseActivity.type == 0) {
                        scanPresenter.searchTask(null, vinCode)
                    } else {
                        RxBus.getDefault().post(17)
                        mActivity.finish()
                    }
                } else {
                    requireView().findViewById<TextView>(R.id.vinTips).visibility = View.VISIBLE
                }
            }

            // number
            else -> {
                // Plate mode: every in-range key sends the keyboard to position 99, so later keys
                // append. After the first character the keyboard switches view.
                val adapter2 = adapter!!
                if (pos < adapter2.data.size) {
                    if (adapter2.number.isEmpty()) {
                        adapter2.addNumber(key)
                    } else {
                        adapter2.setNumber(key, pos)
                    }
                    ketBoard!!.show(this, 99, false)
                } else {
                    adapter2.addNumber(key)
                }
                if (adapter2.number.length == 1) {
                    ketBoard!!.changeView(true)
                }

                val carNumber = adapter2.number
                // A plate must have at least 7 characters and pass checkLicense. When its third
                // character is D or F, the confirm button is shown with its confirm label and
                // nothing is submitted automatically.
                if (carNumber.length > 6 && VinUtil.checkLicense(carNumber)) {
                    requireView().findViewById<TextView>(R.id.carTips).visibility = View.INVISIBLE
                    if (carNumber[2] == 'D' || carNumber[2] == 'F') {
                        requireView().findViewById<TextView>(R.id.confirmCarBtn).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.confirmCarBtn).text = "确认信息"
                    } else {
                        SPUtil.putObject(KEY_NUMBER, carNumber)
                        if (ScanLicenseActivity.type == 0) {
                            val licenseNumber = carNumber
                            scanPresenter.searchTask(licenseNumber, null)
                        } else {
                            RxBus.getDefault().post(16)
                            mActivity.finish()
                        }
                    }
                } else {
                    requireView().findViewById<TextView>(R.id.carTips).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Removes the character at pos. In VIN mode the tip is always shown; for plates, fewer than 7
     * characters shows the tip and hides the confirm button.
     */
    override fun onDelete(pos: Int) {
        if (type == 2) {
            val adapter1 = vinAdp!!
            adapter1.removeNumber(pos)
            requireView().findViewById<TextView>(R.id.vinTips).visibility = View.VISIBLE
        } else {
            val adapter2 = adapter!!
            adapter2.removeNumber(pos)
            if (adapter2.number.length < 7) {
                requireView().findViewById<TextView>(R.id.carTips).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.confirmCarBtn).visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Reports torch only when previewBuilder holds FLASH_MODE_TORCH; an unset mode counts as off.
     */
    fun lightIsOpened(): Boolean {
        val flashModel = previewBuilder.get(CaptureRequest.FLASH_MODE) ?: return false

        return flashModel == CaptureRequest.FLASH_MODE_TORCH
    }

    /**
     * Ignored while a still is in progress. The torch lives in previewBuilder, so it is lost when
     * a new session builds a fresh builder.
     */
    fun openFlash() {
        if (state.get() == STATE_PICTURE_TAKEN) return

        previewBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH)
        previewRequest = previewBuilder.build()
        try {
            previewSession!!.setRepeatingRequest(previewBuilder.build(), null, backgroundHandler)
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
    }

    /**
     * Mirrors openFlash, switching the preview request to FLASH_MODE_OFF.
     */
    fun closeFlash() {
        if (state.get() == STATE_PICTURE_TAKEN) return

        previewBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF)
        previewRequest = previewBuilder.build()
        try {
            previewSession!!.setRepeatingRequest(previewBuilder.build(), null, backgroundHandler)
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
    }


    /**
     * Safe to call before any keyboard exists, because the dismiss call is skipped while it is
     * null.
     */
    fun hideKeyBord() {
        ketBoard?.dismiss()
    }
}
