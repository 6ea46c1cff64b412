/*
 * Hosts the inspection screen for one task. It builds one tab and pager page for each category of
 * the cached template and links to a Bluetooth LE gateway whose readings are routed to the page on
 * screen. The presenter's MAC list callback connects to the first stored MAC, while the state
 * toggle opens a scan dialog whose chosen device is connected. After a connection, notifications
 * are registered on a fixed service and characteristic, and each notified packet goes through
 * transData on the main thread. Packets are either fed to the framed-message consumer or parsed as
 * battery JSON, whose values are posted as RxBus code 8 and shown by onBusEvent in the current
 * FullSiteFragment.
 */
package com.prilevio.car.activity

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.gson.GsonBuilder
import com.prilevio.car.R
import com.prilevio.car.adapter.MyFragmentPagerAdapter
import com.prilevio.car.dialog.BluetoothDialog
import com.prilevio.car.dialog.LoadingDialog
import com.prilevio.car.dtp.InvalidChecksumException
import com.prilevio.car.dtp.Msg
import com.prilevio.car.dtp.MsgConsumer
import com.prilevio.car.dtp.MsgConsumerDelegate
import com.prilevio.car.dtp.ProtocolViolationException
import com.prilevio.car.dtp.metadata.MsgValue
import com.prilevio.car.dtp.util.BatteryDataParser
import com.prilevio.car.fragment.FullSiteFragment
import com.prilevio.car.fragment.TaskPreFragment
import com.prilevio.car.interfaces.OnDialogItemClickListener
import com.prilevio.car.model.DeviceMacBean
import com.prilevio.car.model.TaskInfo
import com.prilevio.car.model.Template
import com.prilevio.car.network.mvp.MacPresenter
import com.prilevio.car.network.mvp.MacPresenterImp
import com.prilevio.car.rxbus.RxBus
import com.prilevio.car.rxbus.RxBusEvent
import com.prilevio.car.rxbus.Subscribe
import com.prilevio.car.rxbus.ThreadMode
import com.prilevio.car.utils.AppManager
import com.prilevio.car.utils.HexUtils
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.UserCache
import com.prilevio.car.utils.ViewUtils
import com.prilevio.car.utils.ble.BleStateChangeListener
import com.prilevio.car.utils.ble.BluetoothClient
import com.prilevio.car.utils.ble.BluetoothClientBLEV2Adapter
import com.prilevio.car.utils.ble.callback.BaseResultCallback
import com.prilevio.car.utils.ble.originV2.BluetoothLeInitialization

import io.reactivex.Flowable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_car_inspect.*

class NormalInspectActivity : BaseActivity(), BleStateChangeListener, OnDialogItemClickListener, MacPresenter.MacView {

    // Companion members are shared by every instance of the activity, so connectState outlives a
    // single screen. It is only changed by setConnectState, the state toggle and onBackPressed.
    companion object {
        /**
         * 拍照保存路径
         */
        var PHOTO_SAVE_PATH = ""
        val RECORDE_CODE = 23798
        var connectState = false

        /**
         * Passes the whole task and, separately, its vin; a null task gives a null vin extra.
         */
        fun startActivity(task: TaskInfo?, context: Context) {
            val intent = Intent(context, NormalInspectActivity::class.java)
            intent.putExtra("task", task)
            intent.putExtra("vin", task?.vin)
            context.startActivity(intent)
        }
    }

    private var task: TaskInfo? = null
    private val titles: MutableList<String> = ArrayList()
    private val fragments: MutableList<Fragment> = ArrayList()
    private var taskPreFragment: TaskPreFragment? = null
    private var bluetoothDialog: BluetoothDialog? = null
    // Created lazily by initBluetooth and set back to null on back press and destroy, so most uses
    // go through a safe call.
    private var mClient: BluetoothClient? = null
    // Both UUIDs must match the gateway's service and characteristic; registerNotify uses them
    // once a connection succeeds.
    private val UUID_SERVICE_CHANNEL = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e")
    private val UUID_CHARACTERISTIC_CHANNEL = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e")
    // Key for every disconnect and clean call; onDialogItemClick releases the old address before
    // overwriting it, and onListView replaces it with the first stored MAC.
    private var address = "FE:2B:7D:30:23:67"
    private lateinit var presenter: MacPresenter
    override fun getLayoutId(): Int {
        return R.layout.activity_car_inspect
    }

    // The task must be read before the bundles and tabs are built, and initTab must fill titles
    // and fragments before the adapter is created from those same lists.
    override fun initView(savedInstanceState: Bundle?) {
        presenter = MacPresenterImp(loading, this)
        task = intent.getParcelableExtra("task")
        findViewById<TextView>(R.id.tvTitle).text = "${task?.licensePlateNo}录入报告"
        val vin = intent.getStringExtra("vin")
        val bundle = Bundle()
        bundle.putString("taskNo", task?.taskNo)
        bundle.putString("vin", vin)
        bundle.putString("endDate", task?.createdAt)
        bundle.putString("mileage", task?.vehicleMileage)
        taskPreFragment = TaskPreFragment.getInstance(bundle) as TaskPreFragment
        initTab()
        val myFragment = MyFragmentPagerAdapter(supportFragmentManager, titles, fragments)
        viewPager.adapter = myFragment
        tabLayout.setupWithViewPager(viewPager)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(arg0: Int) {
            }

            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {
                //arg0 :当前页面，及你点击滑动的页面；arg1:当前页面偏移的百分比；arg2:当前页面偏移的像素位置
            }

            override fun onPageSelected(arg0: Int) {
                oldPos = arg0
            }

        })
        // Starts the stored-MAC lookup; onListView receives the result and may connect without the
        // user opening the scan dialog.
        presenter.getMacList()
    }

    private var oldPos = 0
    // The fragment is appended in the same order as its tab title, so index n of titles matches
    // index n of fragments and the pager page at that index.
    private fun addFragment(category: Template.ConfBean.CategoryBean) {
        val bundle = Bundle()
        bundle.putString("taskNo", task?.taskNo)
        bundle.putString("vin", task?.vin)
        bundle.putString("endDate", task?.createdAt)
        bundle.putString("mileage", task?.vehicleMileage)
        bundle.putParcelable("category", category)
        fragments.add(FullSiteFragment.getInstance(bundle))
    }

    // Runs on the main thread. Only event code 8, carrying a MsgValue, is handled; other codes are
    // ignored.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        when (event.what) {
            8 -> {
                val o = event.o as MsgValue
                // The value goes only to the page now shown; if that index has no fragment, or the
                // fragment is not a FullSiteFragment, the event is dropped.
                val fullSiteFragment = fragments.getOrNull(viewPager.currentItem) as? FullSiteFragment ?: return
                fullSiteFragment.showSiteInfo(o)
            }
        }
    }

    // Builds tabs from the template cached under a fixed key; a missing template or null
    // categories leave both lists empty. With one category the single tab is hidden, and with none
    // the tab bar is hidden as well.
    private fun initTab() {
        val template = UserCache.getInstance().getCategory("默认模板")
        if (template != null) {
            val categories = (template.conf)?.categories
            categories?.let {
                for (category in categories) {
                    tabLayout.newTab().setText(category.name).apply {
                        titles.add(this.text.toString())
                        tabLayout.addTab(this)
                    }
                    addFragment(category)
                }
            }
        }
        if (titles.size < 2) {
            tabLayout.visibility = View.GONE
        }
    }

    // Click handler matched by view id; most branches open another screen with the task number.
    fun onBtnClick(view: View) {
        when (view.id) {
            R.id.previewBtn -> {
                ReportActivity.startActivity(task?.taskNo, mActivity)
            }
            R.id.processBtn -> {
                ProcessInspectActivity.startActivity(task?.taskNo, mActivity)
            }
            R.id.searchBtn -> {
                SearchSiteActivity.startActivity(task?.taskNo, mActivity)
            }
            R.id.add_site -> {
                CustomIssueActivity.startActivity(task?.taskNo, mActivity)
            }
            R.id.obdBtn -> {
                AppManager.goToOBD("read_trouble_code", null, mActivity)
            }
            R.id.backBtn -> {
                onBackPressed()
            }
            // Acts as a toggle. When not connected it creates the client if needed and opens the
            // scan dialog; when connected it drops the link to the current address and resets the
            // indicator without showing a toast.
            R.id.ll_state -> {
                if (!connectState) {
                    if (mClient == null) {
                        initBluetooth()
                    }
                    searchDevice()
                } else {
                    mClient?.disconnect(address)
                    mClient?.clean(address)
                    connectState = false
                    ivState.setColorFilter(resources.getColor(R.color.colortime))
                    tvState.setTextColor(resources.getColor(R.color.colortime))
                    tvState.text = "未连接"
                }
            }
        }
    }

    // A loading dialog left from a connect attempt is dismissed and cleared on return to the
    // foreground, so connectDevice creates a fresh one next time.
    override fun onResume() {
        super.onResume()
        loading?.dismiss()
        loading = null
    }

    // Wraps the LE initialization singleton in the adapter, with this activity as the state
    // listener, then asks for Bluetooth to be turned on. Each call replaces any earlier client.
    private fun initBluetooth() {
        mClient = BluetoothClientBLEV2Adapter(
                BluetoothLeInitialization.getInstance(mActivity),
                this)
        mClient!!.openBluetooth()
    }

    // Opens a new scan dialog and adds each device the search emits to it on the main thread.
    // Search errors and completion are ignored, the subscription is registered with rxManager, and
    // picking a device calls back into onDialogItemClick.
    @SuppressLint("CheckResult")
    private fun searchDevice() {
        bluetoothDialog = BluetoothDialog(mActivity, false, this)
        bluetoothDialog!!.show()
        mClient?.search(5000, true)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Observer<BluetoothDevice> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        rxManager.add(d)
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onNext(t: BluetoothDevice) {
                        bluetoothDialog?.update(t)
                    }
                })
    }

    // A successful connect emits a value that is passed to registerNotify; a failure resets the
    // state and the indicator. A loading dialog is created only when none exists.
    @SuppressLint("CheckResult")
    private fun connectDevice(mac: String) {
        if (loading == null) {
            loading = LoadingDialog(mActivity, "正在连接设备..")
        }
        mClient?.connect(mac)
                ?.subscribe({ t -> registerNotify(t) }, { throwable ->
                    setConnectState(false)
                    Log.e("TAG", "connect failed", throwable)
                }, { },
                        {
                            rxManager.add(it)
                        })
    }

    // Two results arrive separately. Each notified packet comes through onSuccess and is parsed on
    // the UI thread, while the Boolean emitted by the registration closes the scan dialog and sets
    // the connection state.
    @SuppressLint("CheckResult")
    private fun registerNotify(t: String) {
        mClient?.registerNotify(t, UUID_SERVICE_CHANNEL, UUID_CHARACTERISTIC_CHANNEL, object : BaseResultCallback<ByteArray> {
            override fun onFail(msg: String) {
                Log.e("TAG", msg)
            }

            override fun onSuccess(data: ByteArray?) {
                runOnUiThread {
                    Log.e("DATA", HexUtils.bytes2Hex(data))
                    transData(data!!)
                }
            }
        })?.subscribe({ b: Boolean ->
            runOnUiThread {
                bluetoothDialog?.dismiss()
                setConnectState(b)
            }
        },
                {
                    setConnectState(false)
                    Log.e("TAG", "registerNotify failed", it)
                })
    }


    // Callable from any thread: the flag is set at once, and the indicator and toast are updated
    // on the UI thread. A false value always shows the toast asking for a manual reconnect.
    fun setConnectState(isConnect: Boolean) {
        connectState = isConnect
        runOnUiThread {
            if (isConnect) {
                ViewUtils.showToastInfo("蓝牙网关已连接")
                ivState.setColorFilter(resources.getColor(R.color.colorBlue))
                tvState.setTextColor(resources.getColor(R.color.colorBlue))
                tvState.text = "已连接"
            } else {
                ViewUtils.showToastInfo("连接硬件设备失败,请点击右上角图标手动连接")
                ivState.setColorFilter(resources.getColor(R.color.colortime))
                tvState.setTextColor(resources.getColor(R.color.colortime))
                tvState.text = "未连接"
            }
        }
    }

    // Releases the link and drops the client before leaving. Unlike onDestroy, it also clears the
    // shared connectState flag.
    override fun onBackPressed() {
        mClient?.disconnect(address)
        mClient?.clean(address)
        mClient = null
        connectState = false
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        mClient?.disconnect(address)
        mClient?.clean(address)
        mClient = null
    }

    // The catch blocks cover only errors thrown while setting up the connect call. Failures
    // reported by the connect stream go to connectDevice's error handler instead.
    @SuppressLint("CheckResult")
    override fun onDialogItemClick(bean: BluetoothDevice) {
        mClient?.disconnect(address)
        mClient?.clean(address)
        // The old address was released above, before being replaced here.
        address = bean.address
        try {
            connectDevice(address)
        } catch (e: Exception) {
            Log.e("TAG", e.message)
        } catch (e: Throwable) {
            runOnUiThread {
                loading?.dismiss()
                setConnectState(false)
            }
        }
    }

    override fun onDialogSearchClick() {
    }

    // A new MsgConsumer and delegate are built on each call, so no parser state carries over from
    // one packet to the next.
    fun transData(data: ByteArray) {
        val msgs: MutableList<Msg> = ArrayList()
        val consumer = MsgConsumer()
        consumer.setDebug(true)
        consumer.setDelegate(object : MsgConsumerDelegate {
            override fun onMsgReceived(msg: Msg) {
                println("Received " + "msg: " + msg.javaClass.toString())
                msg.dump()
                println()
                msgs.add(msg)
            }

            // Handles packets that bypass the framed parser. Only text containing the marker is
            // parsed as battery test JSON; other custom data is only logged.
            override fun onCustomMsgReceived(data: ByteArray) {
                var json = String(data)
                if (json.contains("SOH")) {
                    System.out.format("Received custom battery test data with %d bytes\n", data.size)
                    println("----------------------------------------------")
                    println(json)
                    val parser = BatteryDataParser()
                    val result = parser.parse(json)
                    val gson = GsonBuilder().run {
                        setPrettyPrinting()
                        create()
                    }
                    json = gson.toJson(result)
                    // The two readings go out as separate code-8 events. Each id is read from
                    // SPUtil under a fixed key with 0 as the default, and each value is the parsed
                    // percentage as a string.
                    RxBus.getDefault().post(8, MsgValue().apply {
                        id = SPUtil.getObject("蓄电池电量", 0) as Int
                        value = result.batteryState.getSOCPercentage().toString()
                    })
                    // The health reading is posted 300 ms after the charge reading, and is
                    // observed on the main thread.
                    Flowable.timer(300, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe {
                                RxBus.getDefault().post(8, MsgValue().apply {
                                    id = SPUtil.getObject("蓄电池寿命", 0) as Int
                                    value = result.batteryState.getSOHPercentage().toString()
                                })
                            }

                    println("parsed battery test result: ")
                    println("----------------------------------------------")
                    println(json)
                } else {
                    System.out.format("Received custom msg with %d bytes data\n", data.size)
                }
            }
        })
        val n = data.size
        try {
            if (n == -1) {
                consumer.end()
                consumer.delegate = null
            }
            // Packets of 10 bytes or fewer are only logged. A longer packet whose hex form starts
            // with the fixed prefix is consumed as framed messages, and any other longer packet
            // goes straight to onCustomMsgReceived. For example, an 11-byte packet without the
            // prefix takes the custom path.
            if (data.size > 10) {
                val s = HexUtils.bytes2Hex(data)
                if (s.startsWith("5A430A")) {
                    consumer.consume(data, 0, n)
                } else {
                    consumer.delegate?.onCustomMsgReceived(data)
                }
            }
            Log.e("TAG", "trans_data:" + String(data))
        } catch (e: InvalidChecksumException) {
            e.printStackTrace()
        } catch (e: ProtocolViolationException) {
            e.printStackTrace()
        }
    }

    // A null or empty list does nothing. Otherwise a new client is created, and the first entry,
    // uppercased, becomes the address: "aa:bb:cc:dd:ee:01" becomes "AA:BB:CC:DD:EE:01".
    override fun onListView(data: MutableList<DeviceMacBean>?) {
        if (!data.isNullOrEmpty()) {
            initBluetooth()
            address = data[0].macAddr!!.toUpperCase()
            try {
                connectDevice(address)
            } catch (e: Exception) {
                Log.e("TAG", e.message)
            } catch (e: Throwable) {
                runOnUiThread {
                    loading?.dismiss()
                    setConnectState(false)
                }
            }
        }
    }

    // The presenter callbacks below have no effect on this screen; only onListView acts on its
    // result.
    override fun onError(msg: String?) {
    }

    override fun onSuccess(mac: String?) {
    }

    override fun onAddSuccess(bean: DeviceMacBean?) {
    }

    override fun onUpdateSuccess(bean: DeviceMacBean?) {
    }

    override fun onDeleteSuccess(isDeleted: Boolean) {
    }

}
