/*
 * Shows a list of Bluetooth devices in a dialog that touches outside it do not close, and passes
 * row taps, add-button taps and the search button on to the optional listener. Devices are added
 * through either update overload. Both overloads use the lateinit adapter, so they must run only
 * after onCreate has built it.
 */
package com.prilevio.car.dialog

import android.app.Dialog
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prilevio.car.R
import com.prilevio.car.adapter.BluetoothAdapter
import com.prilevio.car.interfaces.OnDialogItemClickListener

class BluetoothDialog(context: Context, val isAddMac: Boolean, val listener: OnDialogItemClickListener? = null) : Dialog(context) {

    /**
     * Each update appends to this list and hands the whole list to the adapter again. Nothing
     * checks for duplicates, so updating with the same device twice lists it twice.
     */
    private val datas: MutableList<BluetoothDevice> = arrayListOf()
    private lateinit var adapter: BluetoothAdapter
    private var recycleView: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bluetooth_divece)
        setCanceledOnTouchOutside(false)
        recycleView = findViewById(R.id.rvDevice)
        recycleView?.layoutManager = LinearLayoutManager(context)
        adapter = BluetoothAdapter(R.layout.item_bluetooth, datas, isAddMac)
        recycleView?.adapter = adapter
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as BluetoothDevice
            when (view.id) {
                R.id.parent -> listener?.onDialogItemClick(item)
                // Tapping the add button reports the device and closes the dialog. Tapping the row
                // itself only reports it and leaves the dialog open.
                R.id.addBtn -> {
                    listener?.onDialogItemClick(item)
                    this.dismiss()
                }
            }
        }
        //搜索
        findViewById<View>(R.id.searchBtn).setOnClickListener {
            listener?.onDialogSearchClick()
        }
        //取消
        findViewById<View>(R.id.cancelBtn).setOnClickListener {
            this.dismiss()
        }
    }

    fun update(name: BluetoothDevice) {
        name.uuids?.forEach {
            Log.e("uuid", it.uuid.toString())
        }
        datas.add(name)
        adapter.setNewData(datas)
    }

    fun update(bonds: List<BluetoothDevice>) {
        datas.addAll(bonds)
        adapter.setNewData(datas)
    }
}
