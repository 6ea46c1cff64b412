/*
 * Shows the list of bound devices from the presenter and lets the user add, rename or delete them.
 * Loading starts in initView with getMacList. Results come back through the MacView callbacks
 * onListView, onAddSuccess, onUpdateSuccess and onDeleteSuccess, which update the adapter. Adding
 * is a chain: a tap on the add button or the toolbar text asks for location permission, onGranted
 * starts a BLE scan whose hits fill BluetoothDialog, and picking a device there sends its name and
 * address to the presenter. Edit and delete rely on clickPos, which the row click sets before the
 * presenter answers.
 */
package com.cyterio.inspectionkit.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.clj.fastble.data.BleDevice
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.DeviceMacAdapter
import com.cyterio.inspectionkit.databinding.ActivityDeviceInfoBinding
import com.cyterio.inspectionkit.dialog.BluetoothDialog
import com.cyterio.inspectionkit.dialog.EditMacDialog
import com.cyterio.inspectionkit.interfaces.BleOperatListener
import com.cyterio.inspectionkit.interfaces.OnDialogItemClickListener
import com.cyterio.inspectionkit.interfaces.PermissionCheckListener
import com.cyterio.inspectionkit.model.DeviceMacBean
import com.cyterio.inspectionkit.network.mvp.MacPresenter
import com.cyterio.inspectionkit.network.mvp.MacPresenterImp
import com.cyterio.inspectionkit.permission.PermissionUtil
import com.cyterio.inspectionkit.utils.BluetoothUtil
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.view.RecycleViewDivider

class DeviceListActivity : VBaseActivity(), MacPresenter.MacView, BaseQuickAdapter.OnItemChildClickListener,
    OnDialogItemClickListener, View.OnClickListener, BleOperatListener, PermissionCheckListener {

    private lateinit var binding: ActivityDeviceInfoBinding
    private lateinit var presenter: MacPresenter
    private var bluetoothDialog: BluetoothDialog? = null

    private lateinit var adapter: DeviceMacAdapter

    /**
     * Address of the most recently clicked row, which the delete confirmation passes to the
     * presenter.
     */
    private var deleteMacAddress: String? = null
    /**
     * Adapter index of the last clicked row. onUpdateSuccess and onDeleteSuccess replace or remove
     * the item at this index, so a row click has to come before them. It is -1 until a row is
     * clicked.
     */
    private var clickPos = -1


    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, DeviceListActivity::class.java))
        }
    }

    /**
     * The presenter and adapter are both created before getMacList, so the list callback always
     * finds an adapter to fill.
     */
    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        setRightText("添加设备", this)
        setTitle("设备详情")
        presenter = MacPresenterImp(loading, this)
        initRecycleView()

        presenter.getMacList()


        binding.addBtn.setOnClickListener(this)
    }

    override fun getRootView(): View {
        binding = ActivityDeviceInfoBinding.inflate(layoutInflater)
        return binding.root
    }


    private fun initRecycleView() {

        // Starts with an empty list; rows arrive later through onListView or onAddSuccess.
        adapter = DeviceMacAdapter(R.layout.item_bind_device, ArrayList())
        binding.rvDevice.layoutManager = LinearLayoutManager(mActivity)
        // Adds a 1dp divider between the vertically stacked rows.
        binding.rvDevice.addItemDecoration(RecycleViewDivider(mActivity, LinearLayoutManager.VERTICAL, DensityUtil.dp2px(1f), -0x777778))
        binding.rvDevice.adapter = adapter
        adapter.setOnItemChildClickListener(this)
    }


    /**
     * 搜索设备
     */
    private fun searchDevice() {
        bluetoothDialog = BluetoothDialog(mActivity, true, this)
        bluetoothDialog?.show()
        // Closing the dialog in any way cancels the scan, so scanning stops once the picker is
        // gone.
        bluetoothDialog?.setOnDismissListener { BluetoothUtil.cancelScan() }
        // Each device found is reported back to this activity through onScanning.
        BluetoothUtil.scanBle(this)
    }


    override fun onListView(data: List<DeviceMacBean>?) {
        // A null list and an empty list are treated the same: the add button is shown and the list
        // gets the empty-state image instead of rows.
        if (!data.isNullOrEmpty()) {
            binding.rvDevice.setBackgroundColor(Color.WHITE)
            adapter.setNewData(data)
        } else {
            binding.addBtn.visibility = View.VISIBLE
            binding.rvDevice.setBackgroundResource(R.mipmap.img_null)
        }
    }

    override fun onAddSuccess(bean: DeviceMacBean?) {
        // Any successful add clears the empty state, even when bean is null and nothing is
        // appended.
        binding.addBtn.visibility = View.GONE
        binding.rvDevice.setBackgroundColor(Color.WHITE)
        if (bean != null)
            adapter.addData(bean)
    }

    override fun onUpdateSuccess(bean: DeviceMacBean?) {
        if (bean != null)
            adapter.setData(clickPos, bean)
    }

    override fun onDeleteSuccess(isDeleted: Boolean) {
        if (isDeleted) {
            // Removes the row in place and notifies only that position; when the last row goes,
            // the empty state comes back.
            adapter.data.removeAt(clickPos)
            adapter.notifyItemRemoved(clickPos)
            if (adapter.data.isEmpty()){
                binding.addBtn.visibility = View.VISIBLE
                binding.rvDevice.setBackgroundResource(R.mipmap.img_null)
            }
        }
    }


    override fun onItemChildClick(adp: BaseQuickAdapter<*, *>, view: View?, pos: Int) {

        // The row's address and index are stored before any dialog opens, so the later presenter
        // callback knows which row to change.
        val bean = adapter.data[pos] as DeviceMacBean

        deleteMacAddress = bean.macAddr
        clickPos = pos

        when (view?.id) {
            R.id.editBtn -> {
                // The dialog opens with the current name. The entered text goes to the presenter
                // together with the row's address, which identifies the device.
                EditMacDialog(mActivity, bean.name,  { text ->
                    presenter.updateMacAddress(text,bean.macAddr)

                }).show()
            }

            R.id.deleteBtn -> {
                // The delete request is sent only after the user confirms the alert.
                showAlert("确定要删除此设备吗？", "确定") {
                    presenter.deleteMacAddress(deleteMacAddress)
                }
            }

        }
    }

    /**
     * 蓝牙列表点击
     */
    override fun onDialogItemClick(bean: BleDevice?) {
        if (bean != null) {
            // The device is added only if it has an address and, on Android 12 and later,
            // BLUETOOTH_CONNECT is granted.
            // Reading BluetoothDevice.name needs that permission on Android 12 and later.
            if (!bean.device.address.isNullOrEmpty() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.BLUETOOTH_CONNECT
                ) == PackageManager.PERMISSION_GRANTED)
            ) {
                presenter.addMacAddress(bean.device.name, bean.device.address)
            }
        }
    }


    override fun onClick(v: View) {
        // Taps that CommUtil counts as too quick are ignored, so one burst of taps doesn't start
        // several permission checks and scans.
        if (CommUtil.isFastClick()) {
            return
        }
        when (v.id) {
            R.id.addBtn, R.id.tvRight -> {
                // Both the bottom button and the toolbar text lead here; if the location
                // permission is granted, onGranted continues the flow.
                PermissionUtil.checkPermission(this, PermissionUtil.TYPE_LOCATION, this)
            }

        }
    }


    override fun onScanning(bleDevice: BleDevice?) {
        if (bleDevice != null) {
            // Each scan hit is passed to the open dialog, and null results are dropped.
            bluetoothDialog?.update(bleDevice)
        }
    }

    override fun onSuccess() {
        TODO("Not yet implemented")
    }

    override fun onFail(code: Int) {
        TODO("Not yet implemented")
    }

    override fun onGranted() {
        // BluetoothUtil is initialised with the application before searchDevice starts the scan.
        BluetoothUtil.init(application)
        searchDevice()
    }

    override fun onDialogSearchClick() {

    }
}
