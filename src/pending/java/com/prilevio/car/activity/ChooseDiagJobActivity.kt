/*
 * Lists the diagnostic subjects of one inspection task and sends the chosen ones to the server as
 * jobs. The task number and earlier chosen ids arrive through the intent that startActivity
 * builds. initView reads them, gives the ids to the adapter, then fetches the subject list.
 * Subjects added on another screen come back as RxBus event 24 and are appended. Confirming PUTs
 * the adapter's choose list, posts event 26 and closes the screen.
 */
package com.prilevio.car.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.JsonParser
import com.lzy.okgo.model.Response
import com.prilevio.car.R
import com.prilevio.car.adapter.DiagnosticItemAdapter
import com.prilevio.car.model.DiagSubject
import com.prilevio.car.network.Base
import com.prilevio.car.network.Convert
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import com.prilevio.car.rxbus.RxBus
import com.prilevio.car.rxbus.RxBusEvent
import com.prilevio.car.rxbus.Subscribe
import com.prilevio.car.rxbus.ThreadMode
import com.prilevio.car.utils.ParamUtil
import com.prilevio.car.utils.URLUtils
import kotlinx.android.synthetic.main.activity_comfirm_diag.*

class ChooseDiagJobActivity : BaseActivity() {

    // Ids from the launching intent, handed to the adapter through setOldIds before any subjects
    // load.
    private val ids = ArrayList<Int>()

    private lateinit var adapter: DiagnosticItemAdapter

    // Task number used in both request URLs; it stays empty until initView reads the "taskNo"
    // extra.
    private var taskNo = ""

    override fun initView(onSaveInstance: Bundle?) {
        taskNo = intent.getStringExtra("taskNo")
        val intIds = intent.getIntegerArrayListExtra("ids")
        // A missing or empty "ids" extra leaves the list empty.
        if (intIds != null && intIds.isNotEmpty()) {
            ids.addAll(intIds)
        }
        initToolBar()
        setTitle("诊断检查项目")
        initRecycleView()
        getList()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_comfirm_diag
    }

    private fun initRecycleView() {
        adapter = DiagnosticItemAdapter(R.layout.item_repair_cfm, arrayListOf())
        // The adapter gets the ids before the data, while its list is still empty.
        adapter.setOldIds(ids)
        rvDiags.layoutManager = LinearLayoutManager(mActivity)
        rvDiags.adapter = adapter
    }

    fun onBtnClick(v: View) {
        when (v.id) {
            com.cyterio.inspectionkit.R.id.addBtn -> AddDiagnosticActivity.startActivity(taskNo, mActivity)
            com.cyterio.inspectionkit.R.id.confirmBtn -> confirmJob()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        // event 24 carries a newly added diagnostic subject
        if (event.what == 24) {
            adapter.addData(event.o as DiagSubject)
            // Clears the empty-list image that getList sets, because the list now holds at least
            // one subject.
            rvDiags.background = null
        }
    }

    private fun getList() {

        OkGo.get<Base<List<DiagSubject>>>(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/diagnostics/subjects", taskNo))
                .execute(object : JsonCallback<Base<List<DiagSubject>>>(loading) {
                    override fun onSuccess(response: Response<Base<List<DiagSubject>>>) {
                        val list = response.body().response
                        // A null or empty response shows the empty image and opens
                        // AddDiagnosticActivity at once, so the user can add a subject; that
                        // subject returns through event 24.
                        if (list != null && list.isNotEmpty()) {
                            rvDiags.background = null
                            adapter.setNewData(list)
                        } else {
                            rvDiags.setBackgroundResource(R.mipmap.img_null)
                            AddDiagnosticActivity.startActivity(taskNo, mActivity)
                        }
                    }
                })
    }

    private fun confirmJob() {
        // Serializes choose to JSON text and parses it back, so "subjects" is sent as a JSON array
        // rather than a string.
        val asJsonArray = JsonParser().parse(Convert.toJson(adapter.choose)).asJsonArray
        val body = ParamUtil.get().addParam("subjects", asJsonArray).build()
        OkGo.put<Base<Any>>(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/diagnostics/jobs", taskNo))
                .upRequestBody(body)
                .execute(object : JsonCallback<Base<Any>>(loading) {
                    override fun onSuccess(response: Response<Base<Any>>) {
                        // Event 26 is posted only after the server answers with success, and then
                        // the screen closes.
                        RxBus.getDefault().post(26)
                        finish()
                    }
                })
    }

    companion object {

        /**
         * initView reads both extras back under the same keys, "ids" and "taskNo".
         */
        fun startActivity(taskNo: String?, ids: ArrayList<Int>, context: Context) {
            val intent = Intent(context, ChooseDiagJobActivity::class.java)
            intent.putIntegerArrayListExtra("ids", ids)
            intent.putExtra("taskNo", taskNo)
            context.startActivity(intent)
        }
    }
}
