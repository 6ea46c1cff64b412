/*
 * Hosts the app's five-tab bottom bar and links the OBD scanning flow to the server. Each time it
 * returns to the foreground, it re-registers a broadcast receiver for two scan actions and checks
 * the site version, reloading site data when the server's version is newer. Bus events drive the
 * rest of the flow. One event reads an OBD report file from external storage, turns its healthy
 * and faulty systems into rows in `arrays`, and asks the presenter to find a task by the report's
 * VIN. `onTaskGet` then uploads those rows to that task, so `arrays` must be filled before the
 * presenter answers.
 */
package com.prilevio.car.activity

import android.content.IntentFilter
import android.os.Bundle
import android.util.SparseArray
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.Response
import com.prilevio.car.R
import com.prilevio.car.dialog.LoadingDialog
import com.prilevio.car.fragment.CarHistoryFragment
import com.prilevio.car.fragment.HomeFragment
import com.prilevio.car.fragment.MyFragment
import com.prilevio.car.fragment.ScanFragment
import com.prilevio.car.fragment.StatisticFragment
import com.prilevio.car.model.CardResult
import com.prilevio.car.model.OBDdataBean
import com.prilevio.car.model.SiteBean
import com.prilevio.car.model.SiteVersion
import com.prilevio.car.model.TaskInfo
import com.prilevio.car.model.VinResult
import com.prilevio.car.network.Base
import com.prilevio.car.network.GzipCallBack
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import com.prilevio.car.network.mvp.ScanPresenter
import com.prilevio.car.network.mvp.ScanPresenterImp
import com.prilevio.car.receiver.UsbDeviceReceiver
import com.prilevio.car.rxbus.RxBusEvent
import com.prilevio.car.rxbus.Subscribe
import com.prilevio.car.rxbus.ThreadMode
import com.prilevio.car.utils.FileUtils
import com.prilevio.car.utils.ParamUtil
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.URLUtils
import com.prilevio.car.utils.ViewUtils
import com.prilevio.car.view.BottomTabBar
import kotlinx.android.synthetic.main.activity_main.*
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import kotlin.system.exitProcess

class MainActivity : BaseActivity(), ScanPresenter.ScanView {
    var vin: String? = null
    /**
     * Trouble-code rows built from the last OBD report; reset on each report event and read by
     * `onTaskGet` when the presenter returns a task.
     */
    var arrays: JsonArray = JsonArray()
    private lateinit var receiver: UsbDeviceReceiver
    /**
     * Time of the previous back press in milliseconds; 0 until the first press.
     */
    private var last: Long = 0
    private lateinit var scanPresenter: ScanPresenter

    override fun getLayoutId() = R.layout.activity_main

    override fun initView(onSaveInstance: Bundle?) {
        try {
            // Tabs are added in bar order. Any exception here is only printed, so the bar may end
            // up with fewer tabs.
            tabBar.init(supportFragmentManager)
                    .addTabItem("工单", R.mipmap.tab_icon_home_sel,
                            R.mipmap.tab_icon_home_nor, HomeFragment::class.java)
                    .addTabItem("历史", R.mipmap.tab_icon_his_sel,
                            R.mipmap.tab_icon_his_nor, CarHistoryFragment::class.java)
                    .addTabItem(" ", R.mipmap.tab_icon_dev_sel,
                            R.mipmap.tab_icon_dev_nor, ScanFragment::class.java)
                    .addTabItem("统计", R.mipmap.tab_icon_count_sel,
                            R.mipmap.tab_icon_count_nor, StatisticFragment::class.java)
                    .addTabItem("我的", R.mipmap.tab_icon_user_sel,
                            R.mipmap.tab_icon_user_nor, MyFragment::class.java)
        } catch (e: Exception) {
            System.out.print(e.message)
        }

        tabBar.setOnTabChangeListener(object : BottomTabBar.OnTabChangeListener {
            override fun onTabChange(position: Int, title: String?) {

            }
        })
        // The presenter receives this activity as its view, so its results come back through
        // `onCardView`, `onVinView` and `onTaskGet`.
        scanPresenter = ScanPresenterImp(this)
        add.setOnClickListener {
            ScanLicenseActivity.startActivity(0, mActivity)
        }
    }

    override fun onResume() {
        super.onResume()
        getSiteVersion()
        // `onResume` runs many times, so the previous receiver is removed before a new one is
        // registered; without this, each resume would leave one more receiver listening.
        if (::receiver.isInitialized) unregisterReceiver(receiver)
        receiver = UsbDeviceReceiver()
        val filter = IntentFilter()
        filter.addAction("eucleia.action.READ_VIN")
        filter.addAction("eucleia.action.COMPLETE_REPORT")
        registerReceiver(receiver, filter)
    }

    /**
     * Handles bus events on the main thread, chosen by the integer in `what`; any other value is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        when (event.what) {
            39 -> {
                val info = event.o.toString()
                ViewUtils.showToastInfo(info)
                // When the message equals the invalid-token string resource, the user is also sent
                // back to login.
                if (getString(R.string.invalid_token).equals(info))
                    ViewUtils.goLogin(mActivity, true)
            }
            35 -> {
                getSiteInfo()
            }

            42 -> {
                // `vin` becomes null when the file does not exist.
                vin = readOBDVin()
            }
            41 -> {
                // Cleared first, so rows from an earlier report never mix with this one, even when
                // the report file is missing.
                arrays = JsonArray()
                val obdReport = readOBDReportData()
                if (null != obdReport) {
                    val type = object : TypeToken<OBDdataBean>() {

                    }.type
                    val report = Gson().fromJson<OBDdataBean>(obdReport, type)
                    if (null != report) {
                        // Each healthy system gives one row without a fault code. Example: two
                        // healthy systems plus one faulty system with three faults give five rows.
                        report.inspection_results?.healthy_system?.forEach {
                            val obb = JsonObject()
                            obb.addProperty("sourceModule", it.system_description)
                            obb.addProperty("sourceModuleName", it.system_description)
                            obb.addProperty("status", 90)
                            arrays.add(obb)
                        }
                    }
                    report?.inspection_results?.faulty_system?.forEach {
                        if (null != it) {
                            // Each fault of a faulty system gives its own row, repeating the
                            // system description.
                            it.faults?.forEach { faults ->
                                val obb = JsonObject()
                                obb.addProperty("sourceModule", it.system_description)
                                obb.addProperty("sourceModuleName", it.system_description)
                                obb.addProperty("code", faults.fault_code)
                                obb.addProperty("description", faults.fault_description)
                                obb.addProperty("statusText", faults.fault_status)
                                obb.addProperty("status", 90)
                                arrays.add(obb)
                            }
                        }
                    }
                    // The task search only starts when the report has a VIN; its answer arrives in
                    // `onTaskGet`, which posts the rows just built.
                    report?.vehicle_vin?.let { scanPresenter.searchTask(null, it) }
                }
            }
        }
    }


    /**
     * Reads the whole file in 1024-byte chunks into memory and decodes it as UTF-8. Returns null
     * when the file is absent or a read error happens before decoding.
     */
    private fun readOBDVin(): String? {
        val pathFile = FileUtils.getExternalStorePath() + "/TabScan/External/vin.json"
        val file = File(pathFile)
        var data: String? = null
        if (file.exists()) {
            val inputStream = FileInputStream(file)
            val outputStream = ByteArrayOutputStream()
            try {
                val buffer = ByteArray(1024)
                var readBytes = inputStream.read(buffer)
                while (readBytes != -1) {
                    outputStream.write(buffer, 0, readBytes)
                    readBytes = inputStream.read(buffer)
                }
                data = outputStream.toString("utf-8")

            } catch (e: IOException) {
                e.printStackTrace()

            } finally {
                try {
                    outputStream.close()
                    inputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }

        }

        return data

    }


    /**
     * Same chunked UTF-8 read as `readOBDVin`, for the report file; null when the file is absent
     * or reading fails.
     */
    private fun readOBDReportData(): String? {
        val pathFile = FileUtils.getExternalStorePath() + "/TabScan/External/obdreport.json"
        val file = File(pathFile)
        var data: String? = null
        if (file.exists()) {
            val inputStream = FileInputStream(file)
            val outputStream = ByteArrayOutputStream()
            try {
                val buffer = ByteArray(1024)
                var readBytes = inputStream.read(buffer)
                while (readBytes != -1) {
                    outputStream.write(buffer, 0, readBytes)
                    readBytes = inputStream.read(buffer)
                }
                data = outputStream.toString("utf-8")

            } catch (e: IOException) {
                e.printStackTrace()

            } finally {
                try {
                    outputStream.close()
                    inputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }

        }

        return data
    }

    override fun onBackPressed() {//连续按两次返回键就退出
        val now = System.currentTimeMillis()
        // Example: a press at 10000 ms with `last` 0 only shows the toast and sets `last` to
        // 10000. A press at 11500 ms is within 2000 ms and exits, while one at 12500 ms would just
        // show the toast again.
        if (now - last <= 2000) {
            finish()
            exitProcess(0)
        }
        last = now
        ViewUtils.showToastInfo("再按一次退出程序")
    }

    private fun getSiteInfo() {
        // `loading` comes from the base class and is created on first use.
        if (loading == null) {
            loading = LoadingDialog(this)
        }

        if (loading != null) {
            loading.show()
        }
        loading.setText("本地数据更新中\n请等待...")
        // Requests every site with extra data. The dialog is dismissed in both `onSuccess` and
        // `onFinish`, so it also closes when the request fails.
        OkGo.get<SparseArray<SiteBean>>("/api/vehicle-inspection-sites")
                .params("ids", "")
                .params("codes", "")
                .params("extra", true)
                .execute(object : GzipCallBack() {
                    override fun onSuccess(bean: SparseArray<SiteBean>?) {
                        super.onSuccess(bean)
                        loading?.dismiss()
                    }

                    override fun onFinish() {
                        super.onFinish()
                        loading?.dismiss()
                    }

                })

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels every request still running on the shared client.
        OkGo.cancelAll(OkGo.getInstance()
                .okHttpClient
        )
        // Removes the receiver that was last registered in `onResume`.
        unregisterReceiver(receiver)
    }


    override fun onCardView(cardResult: CardResult) {

    }

    override fun onVinView(vinResult: VinResult) {

    }


    //请求站点版本
    private fun getSiteVersion() {
        OkGo.get<Base<SiteVersion>>("/api/vehicle-inspection-sites/versions")
                .execute(object : JsonCallback<Base<SiteVersion>>() {
                    override fun onSuccess(response: Response<Base<SiteVersion>>) {
                        // Example: a stored system version of 3 against a server version of 4
                        // triggers a refresh, as does having no stored version. The new version is
                        // saved right after the refresh request starts.
                        val local = SPUtil.getModel("siteVersion", SiteVersion::class.java)
                        val version = response.body().response
                        //本地无版本 或 有新版本
                        if (null == local || local.system < version.system) {
                            getSiteInfo()
                            SPUtil.putModel("siteVersion", version)
                        }
                    }
                })

    }

    override fun onTaskGet(task: TaskInfo?) {
        // Nothing is uploaded when no task matched or the report produced no rows.
        if (task != null && arrays.size() > 0) {
            OkGo.post<Base<Any>>(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/trouble-codes", task.taskNo))
                    .upRequestBody(ParamUtil.get().build(arrays))
                    .execute(object : JsonCallback<Base<Any>>() {
                        override fun onSuccess(response: Response<Base<Any>>?) {
                            ViewUtils.showToastInfo("车辆故障码已上传")
                        }

                    })
        }
    }

}
