/*
 * Drives the user profile page. After the view is created, one click handler is wired to every
 * button. On the first resume, the page fills in the user's name, shop, job title and avatar,
 * requests summary counts for the last day, and may put a "新版本" badge on the about entry. Clicks
 * on the four vehicle-function buttons set type and action, then either launch OBD through OBDUtil
 * or post a bus event, depending on the installed and stored OBD versions. Bus event 49 repeats
 * that launch with the saved type and action, and event 55 reloads the avatar; the saved summary
 * counts are passed to the statistics screen.
 */
package com.cyterio.inspectionkit.fragment

import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.AboutUsActivity
import com.cyterio.inspectionkit.activity.AvatarActivity
import com.cyterio.inspectionkit.activity.DeviceListActivity
import com.cyterio.inspectionkit.activity.OBDManagerActivity
import com.cyterio.inspectionkit.activity.SettingActivity
import com.cyterio.inspectionkit.activity.StatisticsActivity
import com.cyterio.inspectionkit.activity.UseIntroduceActivity
import com.cyterio.inspectionkit.databinding.FragmentUserBinding
import com.cyterio.inspectionkit.interfaces.OnMediaCallbackListener
import com.cyterio.inspectionkit.model.AppVersionInfo
import com.cyterio.inspectionkit.model.DevStore
import com.cyterio.inspectionkit.model.LocalMedia
import com.cyterio.inspectionkit.model.StoreCount
import com.cyterio.inspectionkit.model.User
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.OkGo
import com.cyterio.inspectionkit.rxbus.RxBus
import com.cyterio.inspectionkit.rxbus.RxBusEvent
import com.cyterio.inspectionkit.rxbus.Subscribe
import com.cyterio.inspectionkit.rxbus.ThreadMode
import com.cyterio.inspectionkit.utils.ApkUtil
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.utils.GlideCircleTransform
import com.cyterio.inspectionkit.utils.OBDUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.utils.ViewUtils
import com.cyterio.inspectionkit.utils.semver.Version
import com.cyterio.inspectionkit.utils.uvccamera.UVCCamera
import com.cyterio.inspectionkit.wxapi.WXShare
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView
import java.text.SimpleDateFormat
import java.util.Date

class MyFragment : LazyFragment(), View.OnClickListener {
    /**
     * Assigned in finishCreateView only when the view is non-null; any access before that throws.
     */
    private lateinit var binding: FragmentUserBinding
    /**
     * type and action keep the last chosen OBD function, so bus event 49 can launch it later
     * without a new click.
     */
    private var type: String? = null
    private var action: String? = null
    /**
     * Stays null until the summary request succeeds; a failed request leaves the previous value in
     * place.
     */
    var data: StoreCount? = null
    /**
     * Holds the most recent scanner connection created for a saved camera image.
     */
    lateinit var mMediaScanner: MediaScannerConnection

    override fun getLayoutResId(): Int {
        return R.layout.fragment_user
    }

    override fun finishCreateView(state: Bundle?) {
        view?.let { binding = FragmentUserBinding.bind(it) }
        binding.about.setOnClickListener(this)
        binding.countBtn.setOnClickListener(this)
        binding.btnSetting.setOnClickListener(this)
        binding.obdBtn.setOnClickListener(this)
        binding.clearCode.setOnClickListener(this)
        binding.shachepianBtn.setOnClickListener(this)
        binding.jieqimenBtn.setOnClickListener(this)
        binding.neiKuijing.setOnClickListener(this)
        binding.manageOBD.setOnClickListener(this)
        binding.btnUseDesc.setOnClickListener(this)
        binding.wechatService.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // onResume runs on every return to the page, but this flag limits loading to once per
        // fragment instance.
        if (!isLoad) {
            setUser(UserCache.getCache().user)
            getTotal()
            addBadge()
            isLoad = true
        }
    }

    private fun addBadge() {
        // 创建一个 QBadgeView 的对象
        val ignoreVersion: String? = SPUtil.getObject(SPUtil.IGNORE_VERSION, "1.0.0")
        if (ApkUtil.getLocalVersion().lessThan(Version.valueOf(ignoreVersion))) {
            val qBadgeView: Badge = QBadgeView(mActivity)
            val badge: Badge = qBadgeView.bindTarget(binding.about)
            badge.setBadgeTextSize(5f, true)
            badge.setBadgeText("新版本")//要显示的内容
            badge.setBadgeGravity(Gravity.END or Gravity.CENTER_VERTICAL)//设置绑定位置
            //设置要显示内容的宽，高的padding值
            badge.setBadgePadding(2F, true)
            //设置 Badge 中心围绕 TargetView 偏移的距离
            badge.setGravityOffset(30F, 2F, true)
        }
    }

    private fun setUser(user: User?) {
        loadAvatar(user?.avatar)
        binding.nickName.setText(user?.name)
        // When the user has no store name, the name of the store model saved in SPUtil is used
        // instead.
        binding.shopName.setText(user?.storeName ?: SPUtil.getModel(SPUtil.KEY_STORE, DevStore::class.java)?.name)
        binding.jobName.setText(user?.jobTitle)
        // The user is read from the cache at click time, so a later avatar change is picked up
        // instead of the user captured here.
        binding.avatar.setOnClickListener {
            val user: User? = UserCache.getCache().user
            AvatarActivity.startActivity(user?.avatar, requireActivity())
        }
    }

    private fun loadAvatar(url: String?) {
        // The context is null while the fragment is detached, and Glide needs one, so loading is
        // skipped in that case.
        if (context != null) {
            val options = RequestOptions()
            options.skipMemoryCache(false)
            options.diskCacheStrategy(DiskCacheStrategy.ALL)
            Glide.with(context!!).load(url)
                .placeholder(R.mipmap.default_head)
                .transform(GlideCircleTransform()).into(binding.avatar)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        // Event 49 repeats the OBD launch with the fields saved by the last click. Event 55
        // carries the new avatar URL in o, and the cast throws if o is not a String.
        when (event.what) {
            49 -> {
                OBDUtil.goToOBD(type, action, mActivity)
            }
            55 -> {
                loadAvatar((event.o as String))
            }
        }
    }

    private fun getTotal() {
        // 86400000 ms is 24 hours. Both ends are formatted as yyyy-MM-dd, so the request spans
        // from the calendar day 24 hours back to the current day.
        val dateNow: Long = System.currentTimeMillis() - 86400000
        val dateTo = System.currentTimeMillis()
        val format = SimpleDateFormat("yyyy-MM-dd")
        val count = OkGo.get<Base<StoreCount>>("/api/stats/summary")
            .params("start_date", format.format(Date(dateNow)))
            .params("end_date", format.format(Date(dateTo)))

        count.execute(object : JsonCallback<Base<StoreCount>>(loading) {
            override fun onSuccess(response: Response<Base<StoreCount>>) {
                data = response.body().response
            }

        })
    }

    /**
     * For every attached USB device that reports both ids other than -1, this opens the UVC camera
     * with an empty task number. When a capture returns, the first image's path is shown in a
     * toast and scanned into the media store, and the scanner disconnects once the scan completes.
     */
    private fun checkDevice() {
        val usbManager = mActivity.getSystemService(Context.USB_SERVICE) as UsbManager
        val devs = usbManager.deviceList
        if (devs != null) {
            when {
                devs.size != 0 -> {
                    devs.forEach {
                        Log.e(mActivity.toString(), "productId=" + it.value.productId + "vendorId=" + it.value.vendorId)
                        if (it.value.productId != -1 && it.value.vendorId != -1) {
                            val camera = UVCCamera.getInstance().setTaskNo("").setCallBack(object : OnMediaCallbackListener<LocalMedia> {
                                override fun onResult(it: ArrayList<LocalMedia>) {
                                    ViewUtils.showToastInfo("图片已保存：${it[0].originalPath}")
                                    // Declared lateinit so the client callbacks can refer to the
                                    // connection that is being constructed with them.
                                    lateinit var scanner: MediaScannerConnection
                                    scanner = MediaScannerConnection(mActivity,
                                        object : MediaScannerConnection.MediaScannerConnectionClient {
                                            override fun onMediaScannerConnected() {
                                                scanner.scanFile(it[0].originalPath, "image/*")
                                            }

                                            override fun onScanCompleted(path: String?, uri: Uri?) {
                                                scanner.disconnect()
                                            }

                                        })
                                    mMediaScanner = scanner
                                    mMediaScanner.connect()
                                }

                                override fun onCancel() {

                                }
                            })
                            camera.startActivity(mActivity)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns 1 when the remote version is newer and its major or minor is higher, 2 when it is
     * newer in a lower part only, and 3 when local is not older. With local 1.2.3: remote 1.3.0
     * gives 1, remote 1.2.5 gives 2, remote 1.2.3 gives 3.
     */
    private fun checkVersion(version: String, local: Version): Int {
        val remote = Version.valueOf(version)
        if (local.lessThan(remote)) {
            if (local.majorVersion < remote.majorVersion || local.minorVersion < remote.minorVersion) {
                return 1
            }
            return 2
        }
        return 3
    }

    override fun onClick(v: View) {

        when (v.id) {
            R.id.shachepianBtn, R.id.jieqimenBtn, R.id.clearCode, R.id.obdBtn -> {
                type = when (v.id) {
                    R.id.jieqimenBtn -> "write_throttle_valve_data"
                    R.id.clearCode -> "reset_maintain_mileage"
                    R.id.shachepianBtn -> "reset_break_lining_data"
                    R.id.obdBtn -> "read_trouble_code"
                    else -> null
                }
                action = when (v.id) {
                    R.id.updateApp -> "Mode_UpdateApp"
                    R.id.updateVehicle -> "Mode_UpdateCar"
                    R.id.updateWeiJi -> "Mode_UpdateVci"
                    else -> null
                }
                // With a known installed version, a newer stored OBD version that the user has not
                // chosen to ignore posts event 20 with the version info. The return leaves onClick
                // entirely, so OBD is not launched in that case.
                AppManager.getAppManager().apkVersion?.let {
                    SPUtil.getModel(SPUtil.KEY_OBD_VERSION, AppVersionInfo::class.java)?.apply {
                        if (checkVersion(version, it) != 3) {
                            // The default "" never equals a real version, so the prompt is shown
                            // until this exact version is stored as ignored.
                            if (SPUtil.getObject(SPUtil.IGNORE_OBD_V, "") as String != version) {
                                RxBus.getDefault().post(20, this)
                                return
                            }
                        }
                    }
                    OBDUtil.goToOBD(type, action, mActivity)
                } ?: run {
                    if (UserCache.getCache().user?.mobile == "10000000000") {
                        OBDUtil.goToOBD(type, action, mActivity)
                    } else {
                        RxBus.getDefault().post(48)
                    }
                }
            }
            R.id.countBtn -> {
                // Before the summary loads, data is null and both counts are passed as the string
                // "null".
                StatisticsActivity.startActivity(
                    data?.totalReceptionOrderCount.toString(),
                    data?.totalInspectedUrgentSiteCount.toString(),
                    mActivity
                )
            }
            R.id.manageOBD -> OBDManagerActivity.startActivity(mActivity)
            R.id.about -> {
                startActivity(Intent(mActivity, AboutUsActivity::class.java))
            }
            R.id.btnSetting -> {
                SettingActivity.startActivity(mActivity)
            }
            R.id.btnUseDesc -> {
                UseIntroduceActivity.startActivity(mActivity)
            }
            R.id.neiKuijing -> {
                startActivity(Intent(mActivity, DeviceListActivity::class.java))
            }
            R.id.wechatService -> {
                WXShare.getInstance().startRemote()
            }
        }
    }
}
