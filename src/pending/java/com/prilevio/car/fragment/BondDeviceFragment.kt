/*
 * Shows connected devices in a RecyclerView, with the saved store's logo and name above the list.
 * The list starts with three empty DeviceBean entries. It grows when a bus event reports a
 * Bluetooth device (what 3) or a USB device (what 5). Tapping the header opens
 * StoreDetailActivity, and tapping any row opens DeviceListActivity.
 */
package com.prilevio.car.fragment

import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.prilevio.car.R
import com.prilevio.car.activity.DeviceListActivity
import com.prilevio.car.activity.StoreDetailActivity
import com.prilevio.car.adapter.DeviceAdapter
import com.prilevio.car.model.DevStore
import com.prilevio.car.model.DeviceBean
import com.prilevio.car.rxbus.RxBusEvent
import com.prilevio.car.rxbus.Subscribe
import com.prilevio.car.rxbus.ThreadMode
import com.prilevio.car.utils.SPUtil

class BondDeviceFragment : LazyFragment() {

    private lateinit var adapter: DeviceAdapter
    /**
     * The adapter shares this list, so adding an item here and then calling notifyDataSetChanged
     * redraws the rows.
     */
    private val data = mutableListOf<DeviceBean>()

    override fun getLayoutResId(): Int {
        return R.layout.fragment_device
    }

    override fun finishCreateView(state: Bundle?) {
        // Three blank DeviceBean rows fill the list before any device event arrives.
        data.add(DeviceBean())
        data.add(DeviceBean())
        data.add(DeviceBean())
        adapter = DeviceAdapter(R.layout.item_connected_device, data)
        val manager = LinearLayoutManager(mActivity)
        requireView().findViewById<RecyclerView>(R.id.list).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.list).adapter = adapter
        requireView().findViewById<LinearLayout>(R.id.ll_top).setOnClickListener {
            startActivity(Intent(mActivity, StoreDetailActivity::class.java))
        }

        adapter.setOnItemClickListener { _, _, _ ->
            startActivity(Intent(mActivity, DeviceListActivity::class.java))
        }
        // Reads the DevStore saved under the "store" key. Glide shows place_holder until the logo
        // has loaded.
        val org = SPUtil.getModel("store", DevStore::class.java)
        Glide.with(mActivity).load(org.organizationLogoImgUrl)
                .placeholder(R.mipmap.place_holder)
                .into(requireView().findViewById<ImageView>(R.id.storeIcon))
        requireView().findViewById<TextView>(R.id.storeName).text = org.name
    }

    /**
     * Runs on the main thread, so the adapter can be notified directly. The adapter must already
     * have been set up by finishCreateView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        when (event.what) {
            3 -> {
                val deviceBean = DeviceBean()
                // The cast expects event 3 to carry a BluetoothDevice; any other payload throws
                // ClassCastException.
                val blueBean = event.o as BluetoothDevice
                deviceBean.name = blueBean.name
                // 0-为蓝牙加速器
                deviceBean.quantitativeType = "0"
                data.add(deviceBean)
                adapter.notifyDataSetChanged()
            }
            5 -> {
                val deviceBean = DeviceBean()
                val usbDevice = event.o as UsbDevice
                deviceBean.name = usbDevice.deviceName
                // The productId becomes the row id, and quantitativeType "1" marks a USB device
                // where "0" marks Bluetooth.
                deviceBean.id = usbDevice.productId
                // 1-为USB加速器
                deviceBean.quantitativeType = "1"
                data.add(deviceBean)
                adapter.notifyDataSetChanged()
            }
        }
    }
}
