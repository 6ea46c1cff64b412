/*
 * Runs a USB camera through UVCCameraProxy, shows its preview in a texture view, and lets the user
 * take a picture and then confirm or retake it. The proxy is built on the first onResume. Its
 * ConnectCallback then moves a device from attached to permission to connect to open to preview.
 * RxBus USB events feed the same proxy calls. A taken picture's path is kept in `path` and shown
 * in the edit layout, where confirm hands it on and retake deletes it. Teardown happens in
 * onBackPressed or onDestroy, and `released` makes it run only once.
 */
package com.cyterio.inspectionkit.activity

import android.content.Intent
import android.hardware.usb.UsbDevice
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner

import com.lgh.uvccamera.UVCCameraProxy
import com.lgh.uvccamera.bean.PicturePath
import com.lgh.uvccamera.callback.ConnectCallback
import com.lgh.uvccamera.utils.FileUtil
import com.luck.picture.lib.basic.PictureSelector
import com.serenegiant.usb.Size
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ActivityUvcCameraBinding
import com.cyterio.inspectionkit.model.LocalMedia
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBusEvent
import com.cyterio.inspectionkit.rxbus.Subscribe
import com.cyterio.inspectionkit.rxbus.ThreadMode
import com.cyterio.inspectionkit.utils.Constants
import com.cyterio.inspectionkit.utils.PictureMimeType
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.ScreenUtil
import com.cyterio.inspectionkit.utils.ScreenUtils
import com.cyterio.inspectionkit.utils.uvccamera.UVCConfig
import com.cyterio.inspectionkit.view.AutoFitTextureView

import java.io.File
import java.util.ArrayList

class UVCCameraActivity : VBaseActivity(), View.OnClickListener {

    private lateinit var binding: ActivityUvcCameraBinding
    /**
     * Makes sure initUVCCamera runs only on the first onResume; later resumes keep the same proxy
     * and texture view.
     */
    private var inited = false
    /**
     * Assigned only in initUVCCamera, so any access before the first onResume throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mUVCCamera: UVCCameraProxy
    private lateinit var mImageView: ImageView
    private lateinit var mTextureView: AutoFitTextureView
    private var mSpinner: Spinner? = null
    protected val RECORDE_CODE = 23798
    /**
     * Lets the spinner ignore the selection event that setting a new adapter fires;
     * showAllPreviewSizes sets it back to true each time it replaces the adapter.
     */
    private var isFirst = true
    /**
     * File path of the last picture taken; it stays empty until the picture-taken callback runs.
     */
    private var path = ""
    /**
     * Set once the camera is stopped, closed and unregistered, so onDestroy skips that work after
     * onBackPressed has already done it.
     */
    private var released = false
    /**
     * Maps true to VISIBLE and false to GONE, so a hidden layout also gives up its space.
     */
    val action = { visible: Boolean ->
        when (visible) {
            true -> View.VISIBLE
            else -> View.GONE
        }
    }

    /**
     * Listeners are wired here, but the camera itself is created later in onResume.
     */
    override fun initView(onSaveInstance: Bundle?) {
        ScreenUtils.translucentNavigationBar(this)
        initView()
        initEditLayout()
    }

    override fun onResume() {
        super.onResume()
        if (!inited) {
            inited = true
            initUVCCamera()
        }
    }

    override fun getRootView(): View {
        binding = ActivityUvcCameraBinding.inflate(layoutInflater)
        return binding.root
    }

    private fun initView() {
        mImageView = findViewById(R.id.imag1)

        mSpinner = findViewById(R.id.spinner)
        mSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                // The first selection comes from setting the adapter, not from the user
                if (isFirst) {
                    isFirst = false
                } else {
                    // The preview is stopped before its size changes and started again afterwards.
                    // The position indexes supportedPreviewSizes directly, which works because the
                    // spinner items are built from that same list in the same order. If the list
                    // is empty, the preview stays stopped.
                    mUVCCamera.stopPreview()
                    val supportedPreviewSizes = mUVCCamera.supportedPreviewSizes
                    if (supportedPreviewSizes.isNotEmpty()) {
                        mUVCCamera.setPreviewSize(
                            supportedPreviewSizes[position].width,
                            supportedPreviewSizes[position].height
                        )
                        mUVCCamera.startPreview()
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        }
        binding.takePicture.setOnClickListener(this)
        binding.rotateBtn.setOnClickListener(this)
        binding.mBack.setOnClickListener(this)
    }

    override fun onStart() {
        ScreenUtils.hideBottomUIMenu(this);
        super.onStart()
    }

    /**
     * Receives RxBus events on the main thread and drives the proxy's connect, close and check
     * calls from USB state changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(busEvent: RxBusEvent) {
        when (busEvent.what) {
            EventType.TYPE_USB_DEVICE_GRANTED -> {
                // The event object is cast straight to UsbDevice, so a payload of any other type
                // throws ClassCastException.
                val device = busEvent.obj as UsbDevice
                mUVCCamera.connectDevice(device)
            }
            EventType.TYPE_USB_DETACHED -> {
                // Closes the camera and leaves the screen; onDestroy still runs teardown because
                // `released` is false at this point.
                mUVCCamera.closeCamera()
                this.finish()
            }

            EventType.TYPE_USB_ATTACHED -> {
                val device = busEvent.obj as UsbDevice
                Log.e("TAG", "VENDOR_ID" + "=" + device.vendorId + "product_id" + device.productId)
                mUVCCamera.checkDevice()
            }
        }
    }

    private fun initUVCCamera() {
        // Configures the proxy: debug on, pictures saved under the app cache in a "camera" folder,
        // and the task number and the vendor and product ids it should match.
        mUVCCamera = UVCCameraProxy(mActivity).apply {
            this.config
                .isDebug(true)
                .setPicturePath(PicturePath.APP_CACHE)
                .setDirName("camera")
                .setTaskNo(UVCConfig.taskNo)
                .setProductId(Constants.productId)
                .setVendorId(Constants.vendorId)
        }
        mTextureView = AutoFitTextureView(mActivity)
        binding.container.addView(mTextureView)
        // Sets the preview height to three quarters of the screen width for a 4:3 area. For
        // example, a width of 1080 gives a height of 810, which matches the 1280x960 default size.
        val h = ScreenUtil.getScreenWidth(this) * 3 / 4
        mTextureView.layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h)
        mUVCCamera.setPreviewTexture(mTextureView)
        // Each callback triggers the next step: attach requests permission, a granted non-null
        // device is connected, a connected device is opened, and the opened camera starts
        // previewing.
        mUVCCamera.setConnectCallback(object : ConnectCallback {
            override fun onAttached(usbDevice: UsbDevice) {
                mUVCCamera.requestPermission(usbDevice)
            }

            override fun onGranted(usbDevice: UsbDevice?, granted: Boolean) {
                if (granted && usbDevice != null) {
                    mUVCCamera.connectDevice(usbDevice)
                }
            }

            override fun onConnected(usbDevice: UsbDevice?) {
                mUVCCamera.openCamera()
            }

            override fun onCameraOpened() {
                showAllPreviewSizes()
                // The preview starts at 1280x960 no matter which item the spinner shows after
                // showAllPreviewSizes.
                mUVCCamera.setPreviewSize(1280, 960)
                mUVCCamera.startPreview()
            }

            override fun onDetached(usbDevice: UsbDevice?) {
                mUVCCamera.closeCamera()
                this@UVCCameraActivity.finish()
            }
        })
        mUVCCamera.setPhotographCallback {
            mUVCCamera.takePicture()
        }
        mUVCCamera.setPreviewCallback { nv21 ->
        }
        mUVCCamera.setPictureTakenCallback { filePath ->
            path = filePath
            // Clearing the URI first makes the ImageView reload even when the new path equals the
            // previous one.
            binding.editImage.setImageURI(null)
            binding.editImage.setImageURI(Uri.parse(filePath))
            binding.editLayout.visibility = action(true)
        }
    }

    override fun onBackPressed() {
        if (::mUVCCamera.isInitialized) {
            mUVCCamera.stopPreview()
            mUVCCamera.closeCamera()
            // 取消注册BroadcastReceiver
            mUVCCamera.unregisterReceiver()
            released = true
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Runs teardown only if the proxy was ever built and onBackPressed has not already
        // released it.
        if (::mUVCCamera.isInitialized && !released) {
            released = true
            mUVCCamera.stopPreview()
            mUVCCamera.closeCamera()
            mUVCCamera.unregisterReceiver()
        }
        super.onDestroy()
    }

    private fun jump2ImageActivity() {
        val intent = Intent(mActivity, PicSelectActivity::class.java)
        intent.putExtra("name", SPUtil.getObject("siteName", "") as String)
        // Request code 188 is the value onActivityResult checks for.
        startActivityForResult(intent, 188)
    }

    private fun showAllPreviewSizes() {
        isFirst = true
        val supportedSizes: List<Size> = mUVCCamera.supportedPreviewSizes
        val list: MutableList<String> = ArrayList()
        // Each item is labelled as width, " * ", height, for example "1280 * 960", and added in
        // the same order as the size list.
        for (size in supportedSizes) {
            Log.e("uvcPreview", size.width.toString() + " * " + size.height)
            list.add(size.width.toString() + " * " + size.height)
        }
        val adapter = ArrayAdapter(mActivity, android.R.layout.simple_spinner_item, list)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        mSpinner?.adapter = adapter
    }

    private fun initEditLayout() {
        binding.reTake.setOnClickListener {
            // Deletes the rejected picture file and hides the edit layout again.
            FileUtil.deleteFile(File(path))
            binding.editLayout.visibility = action(false)
        }
        binding.confirmBtn.setOnClickListener {
            // Wraps the single confirmed picture in a one-item LocalMedia list. RECORDE_CODE is
            // used as its chooseModel.
            val list = ArrayList<LocalMedia>()
            val media = LocalMedia()
            val file = File(path)
            media.fileName = file.name
            media.originalPath = file.path
            media.path = file.path
            media.isOriginal = true
            media.chooseModel = RECORDE_CODE
            media.mimeType = PictureMimeType.getMimeType(file)
            list.add(media)
            // If no callback is registered, the list is dropped, but the activity still finishes.
            UVCConfig.callback?.onResult(list)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == 188) {
            // Passes the picker's selection back to the caller under the "extra_result_media" key
            // and closes this screen.
            val selectorList = PictureSelector.obtainSelectorList(data)
                    as ArrayList<com.luck.picture.lib.entity.LocalMedia?>
            val intent = Intent()
            intent.putParcelableArrayListExtra("extra_result_media", selectorList)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun onClick(view: View) {
        // Taps that isFastClick flags are ignored.
        if (isFastClick(view)) return
        when (view.id) {
            R.id.btn1 -> {
                mUVCCamera.stopPreview()
                mUVCCamera.startPreview()
            }
            R.id.btn2 -> mUVCCamera.stopPreview()
            R.id.btn3 -> {
                mUVCCamera.clearCache()
            }
            binding.rotateBtn.id -> {
                mUVCCamera.setPreviewRotation(180f)
            }
            // Finishing here skips onBackPressed, so the camera is released in onDestroy instead.
            R.id.mBack -> finish()
            R.id.imag1 -> jump2ImageActivity()
            R.id.take_picture -> mUVCCamera.takePicture()
        }
    }

    companion object {
        private const val TAG = "UVCCameraActivity"
    }

}
