/*
 * Lists BLE devices in a RecyclerView and forwards picks and search requests to listener. datas is
 * the list the adapter shows; both update overloads append to it and hand it back to the adapter,
 * so they must run after onCreate has created the adapter. Tapping a row's addBtn reports the
 * device and closes the dialog, while tapping the row itself only reports it.
 */
package com.cyterio.inspectionkit.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.clj.fastble.data.BleDevice
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.BluetoothAdapter
import com.cyterio.inspectionkit.interfaces.OnDialogItemClickListener

class BluetoothDialog (context: Context, val isAddMac: Boolean, private val listener: OnDialogItemClickListener? = null) : Dialog(context) {

    private lateinit var adapter: BluetoothAdapter
    private val datas = mutableListOf<BleDevice>()

    private var recycleView: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        window?.setBackgroundDrawableResource(R.color.keyboard_transparent)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bluetooth_divece)
        setCanceledOnTouchOutside(false)
        recycleView = findViewById(R.id.rvDevice)
        recycleView?.layoutManager = LinearLayoutManager(context)
        // The adapter receives datas itself, and isAddMac goes to it unchanged.
        adapter = BluetoothAdapter(R.layout.item_bluetooth, datas ,isAddMac)
        recycleView?.adapter = adapter
        adapter.setOnItemChildClickListener { baseAdapter, clickedView, position ->
            val data = baseAdapter.data[position] as BleDevice
            when (clickedView.id) {
                R.id.addBtn -> {
                    listener?.onDialogItemClick(data)
                    this.dismiss()
                }
                R.id.parent -> listener?.onDialogItemClick(data)
            }

        }
        findViewById<View>(R.id.searchBtn).setOnClickListener {
            listener?.onDialogSearchClick()
        }
        findViewById<View>(R.id.cancelBtn).setOnClickListener {
            this.dismiss()
        }
    }

    /**
     * There is no duplicate check, so the same device passed twice shows as two rows.
     */
    fun update(name: BleDevice) {
        name.device.uuids?.let {
            it.forEach {
                // Each service UUID the device reports is logged; a null uuids array skips the
                // loop.
                Log.e("uuid", it.uuid.toString())
            }
        }
        datas.add(name)
        // Passing datas again makes the adapter redraw the whole list after the append.
        adapter.setNewData(datas)
    }

    fun update(bonds: List<BleDevice>) {
        datas.addAll(bonds)
        adapter.setNewData(datas)
    }
}
