/*
 * Shows the saved device MAC entries, lets the user scan for Bluetooth devices to add one, and
 * lets them rename or delete entries. `initView` builds the presenter and the list, then asks for
 * the data. The presenter answers through the `on…` callbacks, which update the adapter.
 * `clickPos` is the shared state: a row tap sets it, and the later update and delete callbacks act
 * on that index. A scan needs `initBluetooth` to run before `searchDevice`, because the search
 * goes through `mClient`.
 */
package com.prilevio.car.activity

import android.bluetooth.BluetoothDevice
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.prilevio.car.R
import com.prilevio.car.adapter.DeviceMacAdapter
import com.prilevio.car.dialog.BluetoothDialog
import com.prilevio.car.dialog.EditMacDialog
import com.prilevio.car.interfaces.OnAlertConfirm
import com.prilevio.car.interfaces.OnDialogItemClickListener
import com.prilevio.car.interfaces.OnInputConfirm
import com.prilevio.car.model.DeviceMacBean
import com.prilevio.car.network.mvp.MacPresenter
import com.prilevio.car.network.mvp.MacPresenterImp
import com.prilevio.car.utils.DensityUtil
import com.prilevio.car.utils.ble.BleStateChangeListener
import com.prilevio.car.utils.ble.BluetoothClient
import com.prilevio.car.utils.ble.BluetoothClientBLEV2Adapter
import com.prilevio.car.utils.ble.originV2.BluetoothLeInitialization
import com.prilevio.car.view.RecycleViewDivider

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_device_info.*

class DeviceListActivity : BaseActivity(), MacPresenter.MacView, BaseQuickAdapter.OnItemChildClickListener,
    BleStateChangeListener, OnDialogItemClickListener {

    private lateinit var presenter: MacPresenter

    private lateinit var adapter: DeviceMacAdapter

    // Index of the row tapped last, -1 until the first tap; `onUpdateSuccess` and
    // `onDeleteSuccess` apply their result to this index.
    private var clickPos: Int = -1
    override fun onSuccess(mac: String?) {
    }

    override fun onError(msg: String?) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_device_info
    }

    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        setRightText("添加设备")
        setTitle("设备详情")
        // The presenter gets this activity as its view, so results come back through `onListView`,
        // `onAddSuccess`, `onUpdateSuccess` and `onDeleteSuccess`.
        presenter = MacPresenterImp(loading, this)
        initRecycleView()
        // This runs after `initRecycleView` because `onListView` writes into `adapter`.
        presenter.getMacList()
    }


    private fun initRecycleView() {
        // The adapter starts with an empty list, which `onListView` fills.
        adapter = DeviceMacAdapter(R.layout.item_bind_device, ArrayList())
        rvDevice.layoutManager = LinearLayoutManager(mActivity)
        rvDevice.addItemDecoration(
            RecycleViewDivider(
                mActivity,
                LinearLayoutManager.VERTICAL,
                DensityUtil.dp2px(1f),
                Color.GRAY
            )
        )
        rvDevice.adapter = adapter
        adapter.onItemChildClickListener = this
    }

    private var bluetoothDialog: BluetoothDialog? = null

    private var mClient: BluetoothClient? = null

    private fun initBluetooth() {
        // Each call builds a new client and replaces the previous one, with this activity as its
        // state listener.
        mClient = BluetoothClientBLEV2Adapter(BluetoothLeInitialization.getInstance(mActivity), this)
        mClient?.openBluetooth()
    }

    private fun searchDevice() {
        bluetoothDialog = BluetoothDialog(mActivity, true, this)
        bluetoothDialog?.show()

        // Scan results are pushed into the dialog as they arrive
        mClient?.search(5000, true)?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : Observer<BluetoothDevice> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {
                    // The subscription is handed to `rxManager` instead of being stored here.
                    rxManager.add(d)
                }

                override fun onNext(t: BluetoothDevice) {
                    // Each device is passed to the dialog as soon as it is found.
                    bluetoothDialog?.update(t)
                }

                override fun onError(e: Throwable) {
                }

            })


    }

    fun onBtnClick(v: View?) {
        when (v?.id) {
            com.cyterio.inspectionkit.R.id.tvRight, com.cyterio.inspectionkit.R.id.addBtn -> {
                // This must run first: `searchDevice` calls `mClient` through a safe call, so with
                // no client the dialog opens but nothing is scanned.
                initBluetooth()
                searchDevice()
            }
        }
    }

    override fun onListView(data: MutableList<DeviceMacBean>?) {
        // A null or empty list shows the add button and the placeholder background, and it leaves
        // the adapter untouched.
        if (data.isNullOrEmpty()) {
            addBtn.visibility = View.VISIBLE
            rvDevice.setBackgroundResource(R.mipmap.img_null)
        } else {
            rvDevice.setBackgroundColor(Color.WHITE)
            adapter.setNewData(data)
        }
    }


    override fun onAddSuccess(bean: DeviceMacBean?) {
        // The first added device leaves the empty state, so the button and placeholder are
        // cleared.
        addBtn.visibility = View.GONE
        rvDevice.setBackgroundColor(Color.WHITE)
        if (bean != null) {
            adapter.addData(bean)
        }
    }

    override fun onUpdateSuccess(bean: DeviceMacBean?) {
        if (bean != null)
            // The updated entry replaces the row at `clickPos`; for example, tapping edit on row 2
            // sets `clickPos` to 2, and the returned bean lands at index 2.
            adapter.setData(clickPos, bean)
    }

    override fun onDeleteSuccess(isDeleted: Boolean) {
        if (isDeleted) {
            adapter.remove(clickPos)
            // When the last row is removed, the empty state is restored.
            if (adapter.data.isEmpty()) {
                addBtn.visibility = View.VISIBLE
                rvDevice.setBackgroundResource(R.mipmap.img_null)
            }
        }
    }

    override fun onItemChildClick(adp: BaseQuickAdapter<*, *>?, view: View?, pos: Int) {
        // The bean is captured here, so the confirm callbacks use this row's `macAddr` even if a
        // later tap changes `clickPos`.
        val bean = adapter.data[pos] as DeviceMacBean
        clickPos = pos
        when (view?.id) {
            com.cyterio.inspectionkit.R.id.deleteBtn -> {
                showAlert("确定要删除此设备吗？", "确定", object : OnAlertConfirm {
                    override fun onConfirm() {
                        // The delete request is sent only after the user confirms.
                        presenter.deleteMacAddress(bean.macAddr)
                    }
                })
            }
            com.cyterio.inspectionkit.R.id.editBtn -> {
                EditMacDialog(mActivity, bean.name, object : OnInputConfirm {
                    override fun onConfirm(s: String) {
                        // The new name is sent together with the row's existing MAC address.
                        presenter.updateMacAddress(s, bean.macAddr)
                    }
                }).show()
            }
        }
    }

    override fun onDialogSearchClick() {
    }

    override fun onDialogItemClick(device: BluetoothDevice) {
        // Picking a device in the scan dialog sends its name and address, and the new entry
        // arrives in `onAddSuccess`.
        presenter.addMacAddress(device.name, device.address)
    }
}
