/*
 * Drives a singleton BLE manager: it enables Bluetooth, scans for devices whose name contains
 * ROUTER, connects, subscribes to one notify characteristic and parses each notification. Control
 * runs scanBle → listener.onScanning → connect → onConnectSuccess → registerNotify, whose success
 * stores currentBleDevice and calls listener.onSuccess. Each notification goes to transData, which
 * either feeds a MsgConsumer or reads the bytes as text; battery reports are posted as charge and
 * life MsgValue events on RxBus. clearConnect relies on currentBleDevice having been set by a
 * completed subscription.
 */
package com.cyterio.inspectionkit.utils

import android.app.Application
import android.bluetooth.BluetoothGatt
import android.util.Log
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.callback.BleNotifyCallback
import com.clj.fastble.callback.BleScanCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.clj.fastble.scan.BleScanRuleConfig
import com.cyterio.inspectionkit.dtp.InvalidChecksumException
import com.cyterio.inspectionkit.dtp.Msg
import com.cyterio.inspectionkit.dtp.MsgConsumer
import com.cyterio.inspectionkit.dtp.MsgConsumerDelegate
import com.cyterio.inspectionkit.dtp.ProtocolViolationException
import com.cyterio.inspectionkit.dtp.metadata.MsgValue
import com.cyterio.inspectionkit.dtp.util.BatteryDataParser
import com.cyterio.inspectionkit.interfaces.BleOperatListener
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBus
import com.google.gson.GsonBuilder
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object BluetoothUtil {

    /**
     * These codes go to BleOperatListener.onFail: CONNECT_FAIL for any disconnect, and
     * REGISTER_FAIL for both a failed connection and a failed notify subscription.
     */
    const val CONNECT_FAIL = 1
    const val REGISTER_FAIL = 2

    /**
     * Calls BleManager.init only while Bluetooth is off, then asks to enable it if BLE is
     * supported and the adapter is still disabled.
     */
    fun init(application: Application?) {
        if (!BleManager.getInstance().isBlueEnable) {
            //初始化BluetoothAdapter
            BleManager.getInstance().init(application)
        }

        //启用蓝牙功能
        if (BleManager.getInstance().isSupportBle) {
            if (!BleManager.getInstance().isBlueEnable) {
                BleManager.getInstance().enableBluetooth()
            }
        }
    }

    fun scanBle(listener: BleOperatListener?) {
        // Scans stop after 30 seconds; the start and finish callbacks are empty, so the listener
        // is not told when a scan ends.
        val scanRuleConfig = BleScanRuleConfig.Builder()
            .setScanTimeOut(30000)              // 扫描超时时间
            .build()
        BleManager.getInstance().initScanRule(scanRuleConfig)
        BleManager.getInstance().scan(object : BleScanCallback() {
            override fun onScanFinished(scanResultList: List<BleDevice>) {
            }

            override fun onScanStarted(success: Boolean) {

            }

            override fun onScanning(result: BleDevice) {
                // Devices with no name yield null here, which is not true, so only names
                // containing ROUTER reach the listener.
                if (result.device?.name?.contains("ROUTER") == true) {
                    listener?.onScanning(result)
                }
            }
        })
    }

    fun cancelScan() {
        // Any exception thrown while cancelling is caught and ignored.
        try {
            BleManager.getInstance().cancelScan()
        } catch (e: Exception) {
        }
    }

    /**
     * Connects by address; apart from the target it handles callbacks exactly like the BleDevice
     * overload below.
     */
    fun connect(address: String, listener: BleOperatListener?) {
        //连接意味着要获得一个蓝牙链接
        BleManager.getInstance().connect(address, object : BleGattCallback() {
            override fun onStartConnect() {
            }

            override fun onConnectFail(bleDevice: BleDevice?, exception: BleException?) {
                // A failed connection is reported with REGISTER_FAIL, the same code as a failed
                // subscription.
                listener?.onFail(REGISTER_FAIL)
            }

            override fun onConnectSuccess(
                bleDevice: BleDevice?,
                gatt: BluetoothGatt?,
                status: Int
            ) {
                //需要在连接成功后register 蓝牙通道
                registerNotify(bleDevice, listener)
            }

            override fun onDisConnected(
                isActiveDisConnected: Boolean,
                device: BleDevice?,
                gatt: BluetoothGatt?,
                status: Int
            ) {
                // Both active and passive disconnects report CONNECT_FAIL.
                listener?.onFail(CONNECT_FAIL)
            }
        })
    }

    fun connect(device: BleDevice?, listener: BleOperatListener?) {
        //连接意味着要获得一个蓝牙链接
        BleManager.getInstance().connect(device, object : BleGattCallback() {
            override fun onStartConnect() {

            }

            override fun onConnectFail(bleDevice: BleDevice?, exception: BleException?) {
                listener?.onFail(REGISTER_FAIL)
            }

            override fun onConnectSuccess(
                bleDevice: BleDevice?,
                gatt: BluetoothGatt?,
                status: Int
            ) {
                //需要在连接成功后register 蓝牙通道
                registerNotify(bleDevice, listener)
            }

            override fun onDisConnected(
                isActiveDisConnected: Boolean,
                device: BleDevice?,
                gatt: BluetoothGatt?,
                status: Int
            ) {
                listener?.onFail(CONNECT_FAIL)
            }

        })
    }

    /**
     * Subscribes to the fixed service and characteristic; the listener hears of success only once
     * this subscription succeeds, not when the link comes up.
     */
    private fun registerNotify(bleDevice: BleDevice?, listener: BleOperatListener?){
        BleManager.getInstance().notify(
            bleDevice,
            UUID_SERVICE_CHANNEL,
            UUID_CHARACTERISTIC_CHANNEL,
            object : BleNotifyCallback() {
                override fun onNotifySuccess() {
                    Log.e("BLE", "onNotifySuccess")
                    // Set only here, so clearConnect acts on the last device whose subscription
                    // completed.
                    currentBleDevice = bleDevice
                    listener?.onSuccess()
                }

                override fun onNotifyFailure(exception: BleException?) {
                    Log.e("BLE", "onNotifyFailure")
                    listener?.onFail(REGISTER_FAIL)
                }

                override fun onCharacteristicChanged(data: ByteArray?) {
                    if (data != null) {
                        Log.e("BLE", data.toString())
                        transData(data)
                    }
                }

            })
    }

    /**
     * Written by registerNotify and read by clearConnect; null until a subscription succeeds.
     */
    private var currentBleDevice: BleDevice? = null

    /**
     * Removes the characteristic callbacks of currentBleDevice, drops every connection, then
     * destroys the manager, in that order.
     */
    fun clearConnect(){
        //断开注册的接收通知的蓝牙
        BleManager.getInstance().clearCharacterCallback(currentBleDevice)
        //断开创建的蓝牙链接
        BleManager.getInstance().disconnectAllDevice()
        BleManager.getInstance()?.destroy()
    }

    private fun transData(data: ByteArray) {
        // A new consumer and result list are built for each notification, so nothing parsed in one
        // call carries into the next.
        val successMsg: MutableList<Msg> = ArrayList()
        val consumer = MsgConsumer()
        consumer.setDebug(true)
        consumer.setDelegate(object : MsgConsumerDelegate {
            override fun onMsgReceived(msg: Msg) {
                println("Received msg: " + msg.javaClass)
                msg.dump()
                println()
                successMsg.add(msg)
            }

            override fun onCustomMsgReceived(data: ByteArray) {
                val str = String(data)
                //判断是否为电池读取消息
                if(str.contains("SOH")){
                    System.out.format(
                        "Received custom battery test data with %d bytes\n",
                        data.size
                    )
                    println("----------------------------------------------")
                    println(str)
                    val parser =
                        BatteryDataParser()
                    val result =
                        parser.parse(str)
                    val gson = GsonBuilder().setPrettyPrinting().create()
                    val json = gson.toJson(result)
                    val chargeMsg = MsgValue()
                    // The event id comes from SPUtil with a default of 0 and is cast to Number, so
                    // a non-numeric stored value throws ClassCastException.
                    chargeMsg.id = (SPUtil.getObject("蓄电池电量", 0) as Number).toInt()
                    // The first event carries the SOC percentage as text.
                    chargeMsg.value = result.getBatteryState().getSOCPercentage().toString()
                    RxBus.getDefault().post(EventType.TYPE_RELOAD_HARDWARE_DATA, chargeMsg)
                    // The second value is posted 300 ms later on the main thread. It is the SOH
                    // percentage, but "0.01" when that is not positive.
                    Flowable.timer(300, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe {
                            val lifeMsg = MsgValue()
                            // Uses a second stored id key, with the same numeric requirement as
                            // the first.
                            lifeMsg.id = (SPUtil.getObject("蓄电池寿命", 0) as Number).toInt()
                            lifeMsg.value =
                                if ((result.getBatteryState().getSOHPercentage()) > 0) result.getBatteryState().getSOHPercentage().toString() else "0.01"
                            RxBus.getDefault().post(EventType.TYPE_RELOAD_HARDWARE_DATA, lifeMsg)
                        }
                    println("parsed battery test result: ")
                    println("----------------------------------------------")
                    println(json)
                }else{
                    // Other custom text is only logged by its size.
                    System.out.format(
                        "Received custom msg with %d bytes data\n",
                        data.size
                    )
                }
            }
        })

        val len = data.size
        try {
            if (len == -1) {
                consumer.end()
                consumer.setDelegate(null)
            }

            // Packets of 10 bytes or fewer are dropped. Longer ones whose hex form starts with
            // 5A430A go through consume over the full array, and the rest skip the consumer and go
            // straight to onCustomMsgReceived.
            if(data.size > 10){
                if(HexUtils.bytes2Hex(data).startsWith("5A430A")){
                    consumer.consume(
                        data,
                        0,
                        len
                    )
                }else{
                    consumer.getDelegate()?.onCustomMsgReceived(data)
                }
            }
            Log.e("TAG", "trans_data:"+String(data))
        } catch (e: InvalidChecksumException) {
            e.printStackTrace()
        } catch (e: ProtocolViolationException) {
            e.printStackTrace()
        }
    }

    /**
     * These are the service and notify characteristic UUIDs that registerNotify subscribes to,
     * passed as strings.
     */
    private val UUID_SERVICE_CHANNEL = "6e400001-b5a3-f393-e0a9-e50e24dcca9e"
    private val UUID_CHARACTERISTIC_CHANNEL = "6e400003-b5a3-f393-e0a9-e50e24dcca9e"
}
