/*
 * Shows a live preview from a USB camera, lets the user switch preview size, take a photo and then
 * confirm or retake it, or pick existing images instead. On the first onResume it asks for
 * storage, camera and audio permissions, and only when they are granted does initUVCCamera build
 * the camera proxy and its callbacks. Those callbacks drive the camera through attach, USB
 * permission, connect, open and preview in that order. A taken picture's path is kept in path and
 * reused by the retake and confirm buttons. Bus events and detaching can also connect or close the
 * camera.
 */
package com.prilevio.car.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.lgh.uvccamera.UVCCameraProxy
import com.lgh.uvccamera.bean.PicturePath
import com.lgh.uvccamera.callback.ConnectCallback
import com.lgh.uvccamera.utils.FileUtil
import com.valnoro.jcamera.util.ScreenUtil
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.prilevio.car.R
import com.prilevio.car.permission.PermissionRequest
import com.prilevio.car.rxbus.RxBusEvent
import com.prilevio.car.rxbus.Subscribe
import com.prilevio.car.rxbus.ThreadMode
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.uvccamera.UVCConfig
import com.prilevio.car.view.AutoFitTextureView
import java.io.File

class UVCCameraActivity : BaseActivity() {
    private var mTextureView: AutoFitTextureView? = null
    private lateinit var mUVCCamera: UVCCameraProxy
    private var mSpinner: Spinner? = null
    private lateinit var mImageView: ImageView
    /**
     * Set on the first onResume so the permission request runs once, even though onResume fires
     * again after dialogs or returning from other activities.
     */
    private var inited = false
    /**
     * Written into chooseModel of the LocalMedia built when a photo is confirmed.
     */
    protected val RECORDE_CODE = 23798
    // Skips the spinner selection fired right after its adapter is set
    private var isFirst = true


    /**
     * The spinner listener and edit buttons are wired here, but mUVCCamera does not exist until
     * permissions are granted.
     */
    override fun initView(onSaveInstance: Bundle?) {
        initView()
        initEditLayout()
    }

    override fun onResume() {
        super.onResume()
        if (!inited) {
            inited = true
            initPermission()
        }
    }

    /**
     * 初始化
     */
    private fun initView() {
        mImageView = findViewById(R.id.imag1)
        mSpinner = findViewById(R.id.spinner)
        mSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?, view: View,
                position: Int, id: Long
            ) {
                // isFirst is set back to true each time showAllPreviewSizes sets a new adapter, so
                // the selection fired by that adapter does not restart the preview just started at
                // 640x480.
                if (isFirst) {
                    isFirst = false
                    return
                }
                Log.i(TAG, "position-->$position")

                // The spinner list is built from the same supportedPreviewSizes in the same order,
                // so position maps to a size directly; position 2 picks the third listed size.
                mUVCCamera.stopPreview()
                val sizes = mUVCCamera.supportedPreviewSizes
                if (sizes.isNotEmpty()) {
                    mUVCCamera.setPreviewSize(
                        sizes[position].width,
                        sizes[position].height
                    )
                    mUVCCamera.startPreview()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /** 权限*/
    private fun initPermission() {
        // The app name fills both placeholders of the permission_sd text.
        val appName = getString(R.string.app_name)
        val sd_notice = getString(R.string.permission_sd, appName, appName)
        val permissionRequest = PermissionRequest(
            mActivity, sd_notice,
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
            )
        )
        // initUVCCamera runs only from onGrant, so if permissions are refused mUVCCamera stays
        // uninitialized.
        permissionRequest.setPermissionListener(object : PermissionRequest.PermissionListener {
            override fun onGrant() {
                initUVCCamera()
            }
        })
        permissionRequest.requestPermission(true)
    }

    /**
     * Runs on the main thread, so camera calls and finish happen there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        when (event.what) {
            //监听摄像头连接
            10 -> {
                val usbDevice = event.o as UsbDevice
                Log.e("TAG", "VENDOR_ID=" + usbDevice.vendorId + "product_id" + usbDevice.productId)
                // The event's device is only logged; checkDevice is called without it.
                mUVCCamera.checkDevice()

            }
            //自动连接摄像头
            2 -> {
                val usbDevice = event.o as UsbDevice
                // Connects directly, bypassing the requestPermission step that onAttached goes
                // through.
                mUVCCamera.connectDevice(usbDevice)
            }
            6 -> {
                // Same teardown as onDetached: close the camera, then leave the screen.
                mUVCCamera.closeCamera()
                finish()
            }
        }

    }

    /**
     * 初始化
     */
    private fun initUVCCamera() {
        mUVCCamera = UVCCameraProxy(mActivity)
        mUVCCamera.config
            .isDebug(true)
            .setPicturePath(PicturePath.SDCARD)
            .setDirName("picture")
            .setTaskNo(UVCConfig.taskNo)
            .setProductId(4492)
            .setVendorId(1409)


        // The preview view is added in code rather than from the layout. Its height is three
        // quarters of the screen width, giving a 4:3 area; for example, a 1080-pixel width gives
        // 810 pixels, matching the 640x480 default size.
        mTextureView = AutoFitTextureView(mActivity)
        findViewById<LinearLayout>(R.id.container).addView(mTextureView)
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ScreenUtil.getScreenWidth(this) * 3 / 4
        )
        mTextureView?.layoutParams = layoutParams
        mUVCCamera.setPreviewTexture(mTextureView)
        // Each step triggers the next: attach requests USB permission, a grant connects, connect
        // opens, and open starts the preview.
        mUVCCamera.setConnectCallback(object : ConnectCallback {
            override fun onAttached(usbDevice: UsbDevice) {
                mUVCCamera.requestPermission(usbDevice)
            }

            override fun onGranted(
                usbDevice: UsbDevice,
                granted: Boolean
            ) {
                // A refused USB permission leaves the device unconnected, with no retry here.
                if (granted) {
                    mUVCCamera.connectDevice(usbDevice)
                }
            }

            override fun onConnected(usbDevice: UsbDevice) {
                mUVCCamera.openCamera()
            }

            // The spinner is filled, and isFirst reset, before the fixed 640x480 preview starts.
            override fun onCameraOpened() {
                showAllPreviewSizes()
                mUVCCamera.setPreviewSize(640, 480)
                mUVCCamera.startPreview()
            }

            override fun onDetached(usbDevice: UsbDevice) {
                mUVCCamera.closeCamera()
                finish()
            }
        })
        // A photograph event from the proxy takes a picture the same way as the take_picture
        // button.
        mUVCCamera.setPhotographCallback { mUVCCamera.takePicture() }
        mUVCCamera.setPreviewCallback { }
        // The path is kept for the retake and confirm buttons.
        mUVCCamera.setPictureTakenCallback { picturePath ->
            path = picturePath
            // Clearing the image first makes the ImageView reload even when the new URI equals the
            // previous one, since it skips an unchanged URI.
            findViewById<ImageView>(R.id.edit_image).setImageURI(null)
            findViewById<ImageView>(R.id.edit_image).setImageURI(Uri.parse(picturePath))
            findViewById<View>(R.id.editLayout).visibility = action(true)
        }
    }

    /**
     * Maps true to VISIBLE and false to GONE for the edit layout.
     */
    val action = { b: Boolean -> if (b) View.VISIBLE else View.GONE }


    /**
     * 控件的点击事件
     *
     * @param view
     */
    fun onBtnClick(view: View?) {
        when (view?.id) {
            R.id.btn1 -> {
                // Restarting the preview keeps the current preview size.
                mUVCCamera.stopPreview()
                mUVCCamera.startPreview()
            }
            R.id.btn2 -> mUVCCamera.stopPreview()
            R.id.btn3 -> mUVCCamera.clearCache()
            R.id.btn4 -> mUVCCamera.setPreviewRotation(180f)
            R.id.take_picture -> mUVCCamera.takePicture()
            R.id.imag1 -> {
                jump2ImageActivity()
            }
            R.id.mBack -> finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // mUVCCamera is lateinit and is set only after permissions are granted, so it is closed
        // only if it exists.
        if (::mUVCCamera.isInitialized) {
            mUVCCamera.closeCamera()
            mUVCCamera.unregisterReceiver()
        }
    }

    private fun jump2ImageActivity() {
        val intent = Intent(mActivity, PicSelectActivity::class.java)
        intent.putExtra("name", SPUtil.getObject("siteName", "") as String)
        // Request code 188 is matched in onActivityResult to forward the chosen images.
        startActivityForResult(intent, 188)
    }

    private fun showAllPreviewSizes() {
        isFirst = true
        val sizes = mUVCCamera.supportedPreviewSizes
        val stringArrayList = ArrayList<String>()
        for (size in sizes) {
            stringArrayList.add(size.width.toString() + " * " + size.height)
        }
        // One entry per supported size, formatted as width * height.
        val adapter = ArrayAdapter(mActivity, android.R.layout.simple_spinner_item, stringArrayList)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        mSpinner?.adapter = adapter
    }

    /**
     * Empty until the first picture is taken; retake and confirm both read it.
     */
    private var path = ""

    private fun initEditLayout() {
        findViewById<TextView>(R.id.reTake).setOnClickListener {
            // Retake deletes the photo file and hides the edit layout, so the live preview can be
            // used again.
            FileUtil.deleteFile(File(path))
            findViewById<View>(R.id.editLayout).visibility = action(false)
        }

        findViewById<TextView>(R.id.confirmBtn).setOnClickListener {
            // Confirm wraps the single taken photo as a LocalMedia list, marked as original with
            // its MIME type derived from the file.
            val list = ArrayList<LocalMedia>()
            val localMedia = LocalMedia()
            val file = File(path)
            localMedia.run {
                fileName = file.name
                originalPath = file.path
                setPath(file.path)
                isOriginal = true
                chooseModel = RECORDE_CODE
                mimeType = PictureMimeType.getMimeType(file)
            }
            list.add(localMedia)
            // The callback may be null; the activity finishes either way, and nothing is set as
            // its result.
            UVCConfig.callback?.onResult(list)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            resultCode == Activity.RESULT_OK && requestCode == 188 -> {
                // The picker's results are passed back to this activity's caller under
                // extra_result_media, and this screen then closes.
                val localMedias = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                val intent = Intent()
                intent.putParcelableArrayListExtra("extra_result_media", localMedias)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    companion object {
        private const val TAG = "UVCCameraActivity"
    }

    /**
     * BaseActivity inflates this layout.
     */
    override fun getLayoutId() = R.layout.activity_uvc_camera
}
