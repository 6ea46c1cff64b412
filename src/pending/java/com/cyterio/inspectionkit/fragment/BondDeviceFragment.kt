/*
 * Shows a list of devices under a header with the stored store name and organization logo. The
 * list starts with three blank rows, and the bus handler appends a row for each USB attach or
 * Bluetooth discovery event. data is handed to DeviceAdapter and appended to in place, so each
 * append is followed by notifyDataSetChanged to redraw. Tapping the header opens the store detail
 * screen, and tapping any row opens the device list screen.
 */
package com.cyterio.inspectionkit.fragment

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.usb.UsbDevice
import android.os.Build
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.DeviceListActivity
import com.cyterio.inspectionkit.activity.StoreDetailActivity
import com.cyterio.inspectionkit.adapter.DeviceAdapter
import com.cyterio.inspectionkit.databinding.FragmentDeviceBinding
import com.cyterio.inspectionkit.model.DevOrg
import com.cyterio.inspectionkit.model.DeviceBean
import com.cyterio.inspectionkit.model.Store
import com.cyterio.inspectionkit.rxbus.RxBusEvent
import com.cyterio.inspectionkit.rxbus.Subscribe
import com.cyterio.inspectionkit.rxbus.ThreadMode
import com.cyterio.inspectionkit.utils.SPUtil

class BondDeviceFragment : LazyFragment() {


    private lateinit var adapter: DeviceAdapter
    /**
     * Shared by reference with the adapter; it only grows, and nothing here removes entries.
     */
    private val data = mutableListOf<DeviceBean>()

    override fun getLayoutResId() = R.layout.fragment_device

    override fun finishCreateView(state: Bundle?) {

        val lin = LinearLayoutManager(mActivity)
        // Three blank beans are added before the adapter is built, so the list shows three rows
        // before any device event arrives.
        data.add(DeviceBean())
        data.add(DeviceBean())
        data.add(DeviceBean())

        adapter = DeviceAdapter(R.layout.item_connected_device, data)

        val binding = FragmentDeviceBinding.bind(requireView())
        binding.list.layoutManager = lin
        binding.list.adapter = adapter

        binding.llTop.setOnClickListener {
            startActivity(Intent(mActivity,StoreDetailActivity::class.java))
        }

        adapter.setOnItemClickListener { _, _, _ ->
            startActivity(Intent(mActivity,DeviceListActivity::class.java))
        }

        // Both models may be null. The safe calls then leave the store name unset and hand Glide a
        // null URL, and the placeholder image stands in.
        val store = SPUtil.getModel(SPUtil.KEY_STORE, Store::class.java)
        val org = SPUtil.getModel(SPUtil.KEY_ORG, DevOrg::class.java)
        Glide.with(mContext).load(org?.logoImgUrl).placeholder(R.mipmap.place_holder)
            .into(binding.storeIcon)
        binding.storeName.text = store?.name
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        when (event.what) {
            // USB device attached
            5 -> {
                // obj must be a UsbDevice here; any other type makes the cast throw.
                val usbDevice = event.obj as UsbDevice
                val bean = DeviceBean()
                bean.name = usbDevice.deviceName
                bean.id = usbDevice.productId
                // USB rows get quantitativeType "1" here, while Bluetooth rows below get "0".
                bean.quantitativeType = "1"
                data.add(bean)
                adapter.notifyDataSetChanged()
            }
            // Bluetooth device found
            3 -> {
                val blu = event.obj as BluetoothDevice
                val bean = DeviceBean()
                // From Android 12 on, reading BluetoothDevice.name needs BLUETOOTH_CONNECT;
                // without it the event is dropped and no row is added.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.BLUETOOTH_CONNECT
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return
                }
                bean.name = blu.name
                bean.quantitativeType = "0"
                data.add(bean)
                adapter.notifyDataSetChanged()
            }
        }
    }

}
