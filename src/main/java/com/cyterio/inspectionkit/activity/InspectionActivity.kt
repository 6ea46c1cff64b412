/*
 * Runs the inspection-report screen for the current task and links the phone to a Bluetooth
 * gateway. On start it adds a FullSiteFragment and asks the MAC presenter for stored device
 * addresses. The first address, once location permission is granted, is connected to directly;
 * with no address, a scanning dialog lets the user pick a device. BLE callbacks (onScanning,
 * onSuccess, onFail) feed the dialog and the status indicator, and the companion's connectState
 * flag holds link state across instances. The mission presenter can cancel the current flow, after
 * which onCanceled closes the screen.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import com.clj.fastble.data.BleDevice
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ActivityInspectionBinding
import com.cyterio.inspectionkit.dialog.BluetoothDialog
import com.cyterio.inspectionkit.fragment.FullSiteFragment
import com.cyterio.inspectionkit.interfaces.BleOperatListener
import com.cyterio.inspectionkit.interfaces.OnDialogItemClickListener
import com.cyterio.inspectionkit.interfaces.PermissionCheckListener
import com.cyterio.inspectionkit.model.DeviceMacBean
import com.cyterio.inspectionkit.model.TaskFlow
import com.cyterio.inspectionkit.model.types.AuthCheckUtil
import com.cyterio.inspectionkit.network.ai.AiContextManager
import com.cyterio.inspectionkit.network.ai.AiPageContext
import com.cyterio.inspectionkit.network.mvp.MacPresenter
import com.cyterio.inspectionkit.network.mvp.MacPresenterImp
import com.cyterio.inspectionkit.network.mvp.MissionPresenter
import com.cyterio.inspectionkit.network.mvp.MissionPresenterImp
import com.cyterio.inspectionkit.permission.PermissionUtil
import com.cyterio.inspectionkit.utils.BluetoothUtil
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.OBDUtil
import com.cyterio.inspectionkit.view.IOSAlertView
import com.cyterio.inspectionkit.view_model.AppCache

class InspectionActivity : VBaseActivity(), OnDialogItemClickListener, MacPresenter.MacView,
    MissionPresenter.MissionView, BleOperatListener, PermissionCheckListener, View.OnClickListener {
    /**
     * Assigned in getRootView, so every view access below relies on that call having happened
     * first.
     */
    lateinit var binding: ActivityInspectionBinding
    private var taskPreFragment: FullSiteFragment? = null
    private var bluetoothDialog: BluetoothDialog? = null
    /**
     * Uppercased MAC from the first entry delivered to onListView; while it stays empty, onGranted
     * opens the scanning dialog instead of connecting directly.
     */
    private var address: String = ""
    private lateinit var presenter: MacPresenterImp
    private lateinit var missionPresenter: MissionPresenterImp
    private var oldPos = 0
    override fun initView(onSaveInstance: Bundle?) {
        // Registers getAiPageContext as the context provider for this activity.
        AiContextManager.bind(this, ::getAiPageContext)
        presenter = MacPresenterImp(loading, this)
        missionPresenter = MissionPresenterImp(loading, task?.taskNo.toString(), this)
        binding.tvTitle.text = "${task?.licensePlateNo}录入报告"
        // Only on a fresh start: after recreation the fragment manager restores the fragment it
        // already holds, so adding again would stack a second copy in the container.
        if (onSaveInstance == null) {
            addFragment()
        }
        // Starts the connection path; the result comes back through onListView, which then asks
        // for location permission.
        presenter.getMacList()
        binding.backBtn.setColorFilter(Color.BLACK, android.graphics.PorterDuff.Mode.SRC_ATOP)
    }

    private fun addFragment() {
        val bundle = Bundle()
        bundle.putString("taskNo", task?.taskNo)
        bundle.putString("vin", task?.vin)
        // The fragment's endDate argument is filled from the task's createdAt value.
        bundle.putString("endDate", task?.createdAt)
        bundle.putString("mileage", task?.vehicleMileage)
        taskPreFragment = FullSiteFragment.getInstance(bundle)
        supportFragmentManager.beginTransaction()
            .add(R.id.container, taskPreFragment!!, "")
            .commit()
    }

    override fun onClick(v: View) {
        // Repeated taps on the same view inside the debounce window are dropped.
        if (isFastClick(v)) return
        when (v.id) {
            R.id.back_btn -> onBackPressed()
            R.id.searchBtn -> {
                SearchSiteActivity.startActivity(task?.taskNo, mActivity)
            }

            R.id.obdBtn -> {
                OBDUtil.goToOBD("read_trouble_code", null, mActivity)
            }

            R.id.cancelBtn -> {
                IOSAlertView.Builder()
                    .setStyle(IOSAlertView.Style.ActionSheet)
                    .setContext(this)
                    .setDestructive("取消当前检测流程")
                    .setTitle(null)
                    .setCancelText("关闭")
                    .setMessage(null)
                    .setOnItemClickListener { o, i ->
                        if (i >= 0) {
                            // Without this authorization the sheet closes with no confirmation
                            // shown.
                            if (!AuthCheckUtil.checkAuth("cancel_inspection_flow")) return@setOnItemClickListener
                            showAlert("确定要取消此当前检测流程吗？", "确定") {
                                missionPresenter.cancelFlow(appCache.flow?.id)
                            }
                        }
                    }
                    .build()
                    .show()

            }

            R.id.ll_state -> {
                // When disconnected, the permission check leads to onGranted, which connects or
                // scans. When connected, the tap disconnects and resets the indicator directly,
                // without a toast.
                if (!connectState) {
                    PermissionUtil.checkPermission(
                        this,
                        PermissionUtil.TYPE_LOCATION,
                        this
                    )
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


    override fun onDialogItemClick(bean: BleDevice?) {
        // Any existing link is dropped before connecting, so the chosen device becomes the only
        // connection.
        BluetoothUtil.clearConnect()
        bean?.let {
            BluetoothUtil.connect(it, this)
        }
    }

    override fun onDialogSearchClick() {

    }

    override fun getRootView(): View {
        binding = ActivityInspectionBinding.inflate(layoutInflater)
        binding.activity = this
        return binding.root
    }

    private fun getAiPageContext(): AiPageContext? {
        // Both extras must be present and non-blank; if either is missing, no AI page context is
        // offered.
        val taskNo = intent.getStringExtra(AI_TASK_NO)?.takeIf { it.isNotBlank() } ?: return null
        val flowId = intent.getStringExtra(AI_FLOW_ID)?.takeIf { it.isNotBlank() } ?: return null
        return AiPageContext(
            "inspection",
            mapOf(
                "taskNo" to taskNo,
                "flowId" to flowId
            )
        )
    }

    companion object {
        private const val AI_TASK_NO = "ai_task_no"
        private const val AI_FLOW_ID = "ai_flow_id"
        /**
         * Companion fields are shared by every instance of this activity; onDestroy resets
         * connectState.
         */
        var TEMP_NAME = "current_temp"
        var connectState = false
        var flowId = ""
        fun startActivity(context: Context, temp: TaskFlow? = null) {
            // A null temp, or a null id, leaves flowId as an empty string.
            flowId = temp?.id?.toString() ?: ""
            val intent = Intent(context, InspectionActivity::class.java)
            intent.putExtra(AI_TASK_NO, AppCache.get().task?.taskNo)
            intent.putExtra(AI_FLOW_ID, temp?.id ?: AppCache.get().flow?.id)
            context.startActivity(intent)
        }
    }

    private fun searchDevice() {
        // Dismissing the dialog stops the scan, and each scan result reaches the dialog through
        // onScanning.
        bluetoothDialog = BluetoothDialog(mActivity, false, this)
        bluetoothDialog!!.show()
        bluetoothDialog?.setOnDismissListener {
            BluetoothUtil.cancelScan()
        }
        BluetoothUtil.scanBle(this)
    }

    override fun onListView(data: MutableList<DeviceMacBean>?) {
        if (!data.isNullOrEmpty()) {
            // Only the first stored address is used, even when the list holds several.
            address = (data[0].macAddr)?.uppercase()!!
            PermissionUtil.checkPermission(this, PermissionUtil.TYPE_LOCATION, this)
        }
    }

    override fun onAddSuccess(bean: DeviceMacBean?) {

    }

    override fun onUpdateSuccess(bean: DeviceMacBean?) {

    }

    override fun onDeleteSuccess(isDeleted: Boolean) {

    }

    override fun onCanceled(tag: String?) {
        finish()
    }

    override fun onScanning(bleDevice: BleDevice?) {
        // Null scan results are skipped; every other device is appended to the open dialog, if
        // any.
        bleDevice?.let {
            bluetoothDialog?.update(it)
        }
    }

    override fun onSuccess() {
        // Closing the dialog also stops scanning through its dismiss listener.
        bluetoothDialog?.dismiss()
        setConnectState(true)
    }

    override fun onFail(code: Int) {
        BluetoothUtil.clearConnect()
        setConnectState(false)
        // Code 2 means the device connection failed, for example when onGranted's connect call
        // throws, and code 1 means the gateway dropped. Any other code gives an empty toast
        // message.
        val msg = when (code) {
            2 -> "设备连接失败,请手动连接"
            1 -> "网关连接已断开,请检查设备"
            else -> ""
        }
        CommUtil.showToastInfo(msg)
    }

    private fun setConnectState(isConnect: Boolean) {
        // The flag is set at once on the calling thread, while the view changes are posted with
        // runOnUiThread, so callbacks from any thread can update the indicator.
        connectState = isConnect
        runOnUiThread {
            if (isConnect) {
                CommUtil.showToastInfo("蓝牙网关已连接")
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

    override fun onGranted() {
        // The helper is initialized before either a direct connect or a scan.
        BluetoothUtil.init(application)
        if (address.isNotEmpty()) {
            try {
                BluetoothUtil.connect(address, (this))
            } catch (e: Exception) {
                onFail(2)
            } catch (e: Throwable) {
                runOnUiThread {
                    setConnectState(false)
                }
            }
        } else {
            searchDevice()
        }
    }

    override fun onBackPressed() {
        // The link is dropped whenever the user leaves through back, whether by the system key or
        // the back button.
        BluetoothUtil.clearConnect()
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Releases both presenters and the link, then resets the shared flag so the next instance
        // starts as disconnected.
        presenter.clear()
        missionPresenter.clear()
        BluetoothUtil.clearConnect()
        connectState = false
        super.onDestroy()
    }
}
