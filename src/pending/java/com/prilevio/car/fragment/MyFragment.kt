/*
 * Profile tab screen. On its first resume it shows the cached user at once, then replaces it when
 * the profile request returns, and fetches a 24-hour statistics summary that is only kept in
 * `data` for the statistics screen. Taps on the avatar open a single-image picker with cropping.
 * Most buttons lead to other screens or to `AppManager.goToOBD` with an action or mode string, and
 * the endoscope button looks for an attached USB device before starting `UVCCamera` capture.
 * Photos saved by the camera are handed to the media scanner afterwards.
 */
package com.prilevio.car.fragment

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.hardware.usb.UsbManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.lzy.okgo.model.Response
import com.prilevio.car.R
import com.prilevio.car.activity.AboutUsActivity
import com.prilevio.car.activity.DeviceListActivity
import com.prilevio.car.activity.SettingActivity
import com.prilevio.car.activity.StatisticsActivity
import com.prilevio.car.model.DevStore
import com.prilevio.car.model.StoreCount
import com.prilevio.car.model.User
import com.prilevio.car.network.Base
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import com.prilevio.car.utils.AppManager
import com.prilevio.car.utils.GlideEngine
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.UserCache
import com.prilevio.car.utils.ViewUtils
import com.prilevio.car.utils.uvccamera.UVCCamera

import java.text.SimpleDateFormat
import java.util.Date

/**
 * 我的Tab
 */
class MyFragment : LazyFragment(), View.OnClickListener {
    /**
     * Uses `requireView()`, so it must run only after the layout is inflated. The avatar gets its
     * own lambda that opens a square (1:1) crop picker, and every other control shares `onClick`.
     */
    override fun finishCreateView(state: Bundle?) {
        requireView().findViewById<ImageView>(R.id.avatar).setOnClickListener {
            choosePic(1, 1)
        }
        requireView().findViewById<TextView>(R.id.about).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.countBtn).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.btnSetting).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.btnSetting1).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.blueTooth).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.obdBtn).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.clearCode).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.shachepianBtn).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.jieqimenBtn).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.neiKuijing).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.updateApp).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.updateVehicle).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.updateWeiJi).setOnClickListener(this)
    }

    /**
     * Stays null until `getTotal` succeeds. A tap on the count button before then sends the
     * literal string "null" for both counts, because `toString()` on a null value gives "null".
     */
    var data: StoreCount? = null
    override fun onResume() {
        super.onResume()
        // `isLoad` is set true below, so later resumes skip all three calls. `getUserInfo` is
        // asynchronous, so `setUser` with the cached user fills the view first and the response
        // overwrites it later.
        if (!isLoad) {
            getUserInfo()
            setUser(UserCache.instance.user)
            getTotal()
            isLoad = true
        }
    }

    /**
     * Handles a null user: Glide shows the default head placeholder and the texts become empty.
     * The shop name falls back to the name of the `DevStore` saved under "store" when the user or
     * its `storeName` is null.
     */
    private fun setUser(user: User?) {
        Glide.with(mActivity).load(user?.avatar).placeholder(R.mipmap.default_head)
            .into(requireView().findViewById(R.id.avatar))
        requireView().findViewById<TextView>(R.id.nickName).text = user?.name
        requireView().findViewById<TextView>(R.id.shopName).text = user?.storeName
            ?: SPUtil.getModel("store", DevStore::class.java)?.name
        requireView().findViewById<TextView>(R.id.jobName).text = user?.jobTitle
    }

    /**
     * `x` and `y` form the crop aspect ratio; the avatar passes 1 and 1 for a square crop.
     */
    private fun choosePic(
        x: Int,
        y: Int
    ) {
        PictureSelector.create(this@MyFragment)
            .openGallery(PictureMimeType.ofImage()) // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .maxSelectNum(1) // 最大图片选择数量 int
            .minSelectNum(1) // 最小选择数量 int
            .imageSpanCount(3) // 每行显示个数 int
            .selectionMode(PictureConfig.SINGLE) // 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
            .isCamera(true) // 是否显示拍照按钮 true or false
            .loadImageEngine(GlideEngine.createGlideEngine())
            .enableCrop(true) // 是否裁剪 true or false
            .isZoomAnim(true) // 图片列表点击 缩放效果 默认true
            .setOutputCameraPath("/emdriver") // 自定义拍照保存路径
            .withAspectRatio(x, y) // 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
            .hideBottomControls(true)
            .isGif(false) // 是否显示gif图片 true or false
            .freeStyleCropEnabled(true) // 裁剪框是否可拖拽 true or false
            .circleDimmedLayer(false) // 是否圆形裁剪 true or false
            .showCropFrame(true) // 是否显示裁剪矩形边框 圆形裁剪时建议设为false  true or false
            .showCropGrid(true) // 是否显示裁剪矩形网格 圆形裁剪时建议设为false true or false
            .openClickSound(false) // 是否开启点击声音 true or false
            .previewEggs(false) //预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
            .rotateEnabled(true) // 裁剪是否可旋转图片 true or false
            .scaleEnabled(true) // 裁剪是否可放大缩小图片 true or false
            .forResult(object : OnResultCallbackListener<LocalMedia> {

                // Single selection with a minimum of 1 means index 0 is the chosen image, and
                // because cropping is on, `cutPath` points to the cropped file. The image is only
                // loaded into the avatar view here.
                override fun onResult(result: MutableList<LocalMedia>) {
                    // 结果回调
                    Glide.with(mActivity).load(result[0].cutPath)
                        .into(requireView().findViewById(R.id.avatar))
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * On success the same user object updates the view, the in-memory cache and the "user" entry
     * saved by `SPUtil`. Later reads of the cache or preferences therefore see the fresh profile.
     */
    private fun getUserInfo() {
        OkGo.get<Base<User>>("/api/user/profile").execute(object :
            JsonCallback<Base<User>>(loading) {
            override fun onSuccess(response: Response<Base<User>>) {
                val user = response.body().response
                setUser(user)
                UserCache.instance.user = user
                SPUtil.putModel("user", user)
            }
        })
    }

    private fun getTotal() {
        // Subtracts 86,400,000 ms. Both instants are formatted as day-only dates in the default
        // time zone, so at 10:00 on the 5th the range sent is the 4th to the 5th.
        val before24 = System.currentTimeMillis() - 24 * 60 * 60 * 1000
        val now = System.currentTimeMillis()
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        OkGo.get<Base<StoreCount>>("/api/stats/summary")
            .params("start_date", simpleDateFormat.format(Date(before24)))
            .params("end_date", simpleDateFormat.format(Date(now)))
            .execute(object : JsonCallback<Base<StoreCount>>(loading) {
                override fun onSuccess(response: Response<Base<StoreCount>>) {
                    // Only stored; no view is refreshed, and the value is read when the count
                    // button is tapped.
                    data = response.body().response
                }
            })
    }

    /**
     * Returns true when the package manager knows the package; `NameNotFoundException` is caught,
     * logged and turned into false.
     */
    private fun checkPackInfo(packname: String): Boolean {
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = mActivity.packageManager.getPackageInfo(packname, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return packageInfo != null
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_user
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.about -> startActivity(Intent(mActivity, AboutUsActivity::class.java))
            R.id.blueTooth -> startActivity(Intent(mActivity, DeviceListActivity::class.java))
            // Both setting controls open the same screen.
            R.id.btnSetting, R.id.btnSetting1 -> SettingActivity.startActivity(mActivity)
            R.id.countBtn -> {
                StatisticsActivity.startActivity(
                    data?.totalReceptionOrderCount.toString(),
                    data?.totalInspectedUrgentSiteCount.toString(),
                    mActivity
                )
            }
            R.id.obdBtn,
            R.id.jieqimenBtn,
            R.id.clearCode,
            R.id.shachepianBtn,
            R.id.updateApp,
            R.id.updateVehicle,
            R.id.updateWeiJi -> {
                // Exactly one of `action` and `type` ends up non-null. For example, `updateApp`
                // leaves `action` null and sets `type` to "Mode_UpdateApp", while `obdBtn` sets
                // `action` to "read_trouble_code" and leaves `type` null.
                var action: String? = null
                when (v.id) {
                    R.id.obdBtn -> action = "read_trouble_code"
                    R.id.jieqimenBtn -> action = "write_throttle_valve_data"
                    R.id.clearCode -> action = "reset_maintain_mileage"
                    R.id.shachepianBtn -> action = "reset_break_lining_data"
                }
                var type: String? = null
                when (v.id) {
                    R.id.updateApp -> type = "Mode_UpdateApp"
                    R.id.updateVehicle -> type = "Mode_UpdateCar"
                    R.id.updateWeiJi -> type = "Mode_UpdateVci"
                }
                AppManager.goToOBD(action, type, mActivity)
            }
            R.id.neiKuijing -> {
                checkDevice()
            }
        }
    }


    /**
     * Set only inside the capture callback of `checkDevice`; reading it before any photo is saved
     * throws `UninitializedPropertyAccessException`.
     */
    lateinit var mMediaScanner: MediaScannerConnection


    private fun checkDevice() {
        // An empty or null device list does nothing. Each device reporting both IDs other than -1
        // starts the camera screen.
        val usbManager = mActivity.getSystemService(Context.USB_SERVICE) as UsbManager
        val deviceList = usbManager.deviceList
        if (null != deviceList && deviceList.isNotEmpty()) {
            for (entry in deviceList) {
                Log.e(
                    mActivity.toString(),
                    "productId=" + entry.value.productId + "vendorId=" + entry.value.vendorId
                )
                if (entry.value.productId != -1 && entry.value.vendorId != -1)
                    UVCCamera.getInstance().setTaskNo("")
                            .setCallBack(object : OnResultCallbackListener<LocalMedia> {
                                override fun onResult(result: MutableList<LocalMedia>) {
                                    ViewUtils.showToastInfo("图片已保存：" + result[0].originalPath)
                                    // Declared `lateinit` before assignment so the client
                                    // callbacks can refer to the connection built in the same
                                    // expression. Scanning starts only once the connection is up,
                                    // and the connection disconnects after the scan completes.
                                    lateinit var scanner: MediaScannerConnection
                                    scanner = MediaScannerConnection(
                                        mActivity,
                                        object : MediaScannerConnection.MediaScannerConnectionClient {
                                            override fun onMediaScannerConnected() {
                                                scanner.scanFile(result[0].originalPath, "image/*")
                                            }

                                            override fun onScanCompleted(path: String?, uri: Uri?) {
                                                scanner.disconnect()
                                            }
                                        })
                                    // The connection is also kept in the field, so the fragment
                                    // holds a reference to the latest scanner.
                                    mMediaScanner = scanner
                                    mMediaScanner.connect()
                                }

                                override fun onCancel() {
                                }
                            }).startActivity(mActivity)
            }
        }
    }
}
