/*
 * Runs the vehicle inspection screen for one task. It hosts a FullSiteFragment and connects a
 * Bluetooth gateway. initView asks MacPresenterImp for the MAC list; onListView takes the first
 * address and asks for location permission. Then onGranted either connects to that address or
 * opens a scan dialog, and the result returns through onScanning, onSuccess and onFail into
 * setConnectState. The companion fields connectState and flowId are static, so they are shared by
 * every instance and outlive the activity. Launching through startActivity sets flowId, which the
 * cancel flow later sends to MissionPresenterImp.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import com.clj.fastble.data.BleDevice
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ActivityCarInspectBinding
import com.cyterio.inspectionkit.dialog.BluetoothDialog
import com.cyterio.inspectionkit.fragment.FullSiteFragment
import com.cyterio.inspectionkit.interfaces.BleOperatListener
import com.cyterio.inspectionkit.interfaces.OnDialogItemClickListener
import com.cyterio.inspectionkit.interfaces.PermissionCheckListener
import com.cyterio.inspectionkit.model.DeviceMacBean
import com.cyterio.inspectionkit.model.TaskFlow
import com.cyterio.inspectionkit.network.mvp.MacPresenter
import com.cyterio.inspectionkit.network.mvp.MacPresenterImp
import com.cyterio.inspectionkit.network.mvp.MissionPresenter
import com.cyterio.inspectionkit.network.mvp.MissionPresenterImp
import com.cyterio.inspectionkit.permission.PermissionUtil
import com.cyterio.inspectionkit.utils.BluetoothUtil
import com.cyterio.inspectionkit.utils.OBDUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.ViewUtils
import com.cyterio.inspectionkit.view.IOSAlertView
import java.util.Locale

class NormalInspectActivity : VBaseActivity(), View.OnClickListener, OnDialogItemClickListener, MacPresenter.MacView, MissionPresenter.MissionView, BleOperatListener, PermissionCheckListener {
    companion object {
        /**
         * Static and shared, so the last state stays until onDestroy resets it. It is written by
         * setConnectState and by the disconnect branch of the ll_state click.
         */
        var connectState = false
        /**
         * Changed only when startActivity gets a non-null TaskFlow; otherwise it keeps the value
         * from the previous launch.
         */
        var flowId = ""
        var TEMP_NAME = "current_temp"
        /**
         * Saves the TaskFlow under the TEMP_NAME key through SPUtil before opening the screen, so
         * the stored model and flowId match the task being launched.
         */
        fun startActivity(taskFlow: TaskFlow?, context: Context) {
            if (taskFlow != null) {
                flowId = taskFlow.id.toString()
                SPUtil.putModel(TEMP_NAME, taskFlow)
            }
            context.startActivity(Intent(context, NormalInspectActivity::class.java))
        }
    }

    lateinit var binding: ActivityCarInspectBinding
    private lateinit var presenter: MacPresenterImp
    private lateinit var missionPresenter: MissionPresenterImp
    /**
     * Filled from the first MAC entry. While it stays empty, onGranted opens the scan dialog
     * instead of connecting directly.
     */
    private var address = ""
    private var bluetoothDialog: BluetoothDialog? = null
    private var taskPreFragment: FullSiteFragment? = null


    override fun initView(savedInstanceState: Bundle?) {
        presenter = MacPresenterImp(loading, this)
        missionPresenter = MissionPresenterImp(loading, task?.taskNo!!, this)
        binding.tvTitle.text = "${task?.licensePlateNo}录入报告"
        // Runs only on first creation. After recreation the fragment manager restores the old
        // fragment, so adding it again would stack a second copy in the container.
        if (savedInstanceState == null) {
            addFragment()
        }
        // The reply comes back through onListView, which starts the permission check and then the
        // gateway connection.
        presenter.getMacList()
        binding.backBtn.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
    }


    private fun addFragment() {
        val bundle = Bundle().apply {
            this.putString("taskNo", task?.taskNo)
            this.putString("vin", task?.vin)
            this.putString("endDate", task?.createdAt)
            this.putString("mileage", task?.vehicleMileage)
        }
        taskPreFragment = FullSiteFragment.getInstance(bundle) as FullSiteFragment
        supportFragmentManager.beginTransaction().add(R.id.container, taskPreFragment!!, "").commit()
    }

    private var oldPos: Int = 0

    override fun onClick(v: View) {
        // Taps that follow too quickly on the same view are dropped.
        if (isFastClick(v)) {
            return
        }
        when (v.id) {
            R.id.cancelBtn -> {
                IOSAlertView.Builder()
                    .setStyle(IOSAlertView.Style.ActionSheet)
                    .setContext(this)
                    .setDestructive("取消当前检测流程")
                    .setTitle(null)
                    .setCancelText("关闭")
                    .setMessage(null)
                    .setOnItemClickListener { o, i ->
                        if (i >= 0)
                            showAlert("确定要取消此当前检测流程吗？", "确定") {
                                missionPresenter.cancelFlow(flowId)
                            }
                    }
                    .build()
                    .show()
            }
            R.id.processBtn -> ProcessInspectActivity.startActivity(task?.taskNo, mActivity)
            R.id.searchBtn -> SearchSiteActivity.startActivity(task?.taskNo, mActivity)
            R.id.backBtn -> onBackPressed()
            R.id.obdBtn -> {
                OBDUtil.goToOBD("read_trouble_code", null, mActivity)
            }
            R.id.ll_state -> {
                // Works as a toggle. When disconnected, it reconnects through the permission path
                // that ends in onGranted. When connected, it drops the link and paints the idle
                // colour right away.
                if (!connectState) {
                    PermissionUtil.checkPermission(this, PermissionUtil.TYPE_LOCATION, this)
                } else {
                    BluetoothUtil.clearConnect()
                    connectState = false
                    binding.ivState.setColorFilter(resources.getColor(R.color.colortime))
                    binding.tvState.setTextColor(resources.getColor(R.color.colortime))
                    binding.tvState.text = "未连接"
                }
            }
        }
    }

    override fun getRootView(): View {
        binding = ActivityCarInspectBinding.inflate(layoutInflater)
        binding.activity = this
        return binding.root
    }

    private fun searchDevice() {
        bluetoothDialog = BluetoothDialog(mActivity, false, this)
        bluetoothDialog?.show()
        // Dismissing the dialog in any way also stops the scan, so scanning does not go on without
        // a visible list.
        bluetoothDialog?.setOnDismissListener { BluetoothUtil.cancelScan() }
        BluetoothUtil.scanBle(this)
    }

    private fun setConnectState(isConnect: Boolean) {
        connectState = isConnect
        // View changes are posted to the UI thread, so Bluetooth callbacks on other threads may
        // call this method.
        runOnUiThread {
            if (isConnect) {
                ViewUtils.showToastInfo("蓝牙网关已连接")
                binding.ivState.setColorFilter(resources.getColor(R.color.colorBlue))
                binding.tvState.setTextColor(resources.getColor(R.color.colorBlue))
                binding.tvState.text = "已连接"
            } else {
                binding.ivState.setColorFilter(resources.getColor(R.color.colortime))
                binding.tvState.setTextColor(resources.getColor(R.color.colortime))
                binding.tvState.text = "未连接"
            }
        }
    }

    /**
     * Drops the gateway link before leaving; onDestroy drops it again and also resets
     * connectState.
     */
    override fun onBackPressed() {
        BluetoothUtil.clearConnect()
        super.onBackPressed()
    }

    override fun onDestroy() {
        presenter.clear()
        missionPresenter.clear()
        BluetoothUtil.clearConnect()
        connectState = false
        super.onDestroy()
    }

    /**
     * 当用户点击某一条蓝牙时调用
     */
    override fun onDialogItemClick(bean: BleDevice?) {
        // Clears any current link first, so only the device picked from the dialog stays
        // connected.
        BluetoothUtil.clearConnect()
        if (bean != null)
            BluetoothUtil.connect(bean, this)
    }

    /**
     * 当用户点击搜索时调用
     */
    override fun onDialogSearchClick() {

    }

    /**
     * 当获取mac地址列表成功时的回调
     */
    override fun onListView(data: MutableList<DeviceMacBean>?) {
        if (data != null) {
            if (data.isNotEmpty()) {
                // Only the first entry is used. Locale.ROOT keeps the uppercase conversion the
                // same whatever the device language is.
                this.address = data[0].macAddr?.uppercase(Locale.ROOT)!!
                PermissionUtil.checkPermission(this, PermissionUtil.TYPE_LOCATION, this)
            }
        }
    }

    override fun onAddSuccess(bean: DeviceMacBean) {

    }

    override fun onUpdateSuccess(bean: DeviceMacBean) {

    }

    override fun onDeleteSuccess(isDeleted: Boolean) {

    }

    override fun onCanceled(tag: String?) {
        finish()

    }

    override fun onScanning(bleDevice: BleDevice?) {
        if (bleDevice != null)
            // Each device found while scanning is passed to the dialog's list.
            bluetoothDialog?.update(bleDevice)
    }

    override fun onSuccess() {
        // The scan dialog closes before the state turns to connected. Its dismiss listener also
        // cancels the scan.
        bluetoothDialog?.dismiss()
        setConnectState(true)
    }

    override fun onFail(code: Int) {
        BluetoothUtil.clearConnect()
        setConnectState(false)
        // Code 1 gives the message that the gateway was disconnected, and code 2 the one that
        // connecting failed. Any other code gives an empty message.
        val msg = when (code) {
            1 -> "网关连接已断开,请检查设备"
            2 -> "设备连接失败,请手动连接"
            else -> ""
        }
        ViewUtils.showToastInfo(msg)
    }

    override fun onGranted() {
        // Bluetooth is set up here, after permission is granted, and before either a direct
        // connect or a scan.
        BluetoothUtil.init(application)
        if (address.isNotEmpty()) {
            try {
                // The result comes back through onSuccess or onFail. A thrown Exception is
                // swallowed, while any other Throwable marks the state as disconnected.
                BluetoothUtil.connect(address, this)
            } catch (e: Exception) {
                // connection exceptions are ignored
            } catch (e: Throwable) {
                runOnUiThread {
                    setConnectState(false)
                }
            }
        } else {
            searchDevice()
        }
    }
}
