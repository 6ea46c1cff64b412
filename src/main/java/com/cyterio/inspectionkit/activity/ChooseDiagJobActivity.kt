/*
 * Shows the diagnostic subjects of one inspection task, lets the user pick some, and confirms the
 * choice to the server. initView reads the task number and any ids chosen earlier from the intent,
 * builds the adapter with those ids, and then loads the list. An empty list sends the user
 * straight to AddDiagnosticActivity. Subjects created there come back through the RxBus subscriber
 * and are appended to the adapter. The commit button sends the adapter's chosen subjects as a JSON
 * array, and on success it posts an event and closes.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.DiagnosticItemAdapter
import com.cyterio.inspectionkit.model.DiagSubject
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.Convert
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.OkGo
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBus
import com.cyterio.inspectionkit.rxbus.RxBusEvent
import com.cyterio.inspectionkit.rxbus.Subscribe
import com.cyterio.inspectionkit.rxbus.ThreadMode
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.URLUtils

class ChooseDiagJobActivity : BaseActivity(){
    companion object {
        /**
         * ids carries subjects chosen earlier; they become the adapter's old ids before the list
         * is loaded.
         */
        fun startActivity(taskNo: String?, ids: ArrayList<Int>, context: Context){
            val intent = Intent(context,ChooseDiagJobActivity::class.java)
            intent.putIntegerArrayListExtra("ids",ids)
            intent.putExtra("taskNo",taskNo)
            context.startActivity(intent)
        }
    }

    private lateinit var adapter: DiagnosticItemAdapter
    /**
     * Filled once in initView from the intent extra; the list, add and confirm requests all build
     * their paths from it.
     */
    private var taskNo = ""
    /**
     * Holds a copy of the caller's ids, because the extra itself may be null or empty.
     */
    private val ids = ArrayList<Int>()

    override fun getLayoutId(): Int {
        return R.layout.activity_comfirm_diag
    }

    override fun initView(onSaveInstance: Bundle?) {
        taskNo = intent.getStringExtra("taskNo").toString()
        val ids = intent.getIntegerArrayListExtra("ids")
        // A missing or empty extra leaves ids empty instead of failing.
        if(ids != null && ids.isNotEmpty()) this.ids.addAll(ids)
        initToolBar()
        setTitle("诊断检查项目")
        // The adapter must exist before getList runs, because its callback fills the adapter.
        initRecycleView()
        getList()
    }

    private fun initRecycleView(){
        adapter = DiagnosticItemAdapter(R.layout.item_repair_cfm, ArrayList())
        adapter.setOldIds(ids)
        findViewById<RecyclerView>(R.id.rvDiags).layoutManager = LinearLayoutManager(mActivity)
        findViewById<RecyclerView>(R.id.rvDiags).adapter = adapter
    }

    fun onBtnClick(v: View){
        when(v.id){
            R.id.btnAdd -> AddDiagnosticActivity.startActivity(taskNo,mActivity)
            R.id.btnCommit -> confirmJob()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(e:RxBusEvent){
        when(e.what){
            // 24: a new diagnostic subject was added
            EventType.TYPE_ADD_DIAG_SUBJECTS ->{
                val subject = e.obj as DiagSubject
                adapter.addData(subject)
                // Removes the empty-list image that getList may have set, now that the list has at
                // least one item.
                findViewById<RecyclerView>(R.id.rvDiags).background = null
            }
        }
    }

    private fun getList(){
        val url = URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/diagnostics/subjects",taskNo)
        OkGo.get<Base<*>>(url).execute(object : JsonCallback<Base<*>>(loading){
            override fun onSuccess(response: Response<Base<*>>) {
                // The body is loosely typed, so each element is serialized back to JSON and parsed
                // as DiagSubject; a null response gives a null list, which is handled below as
                // empty.
                val list = (response.body().response as List<*>?)?.map { Convert.fromJson(Convert.toJson(it), DiagSubject::class.java) }
                if(list == null || list.isEmpty()){
                    findViewById<RecyclerView>(R.id.rvDiags).setBackgroundResource(R.mipmap.img_null)
                    // With nothing to choose from, the add screen opens at once; whatever it
                    // creates comes back through onBusEvent.
                    AddDiagnosticActivity.startActivity(taskNo,mActivity)
                }else{
                    findViewById<RecyclerView>(R.id.rvDiags).background = null
                    adapter.setNewData(list)
                }
            }
        })
    }

    private fun confirmJob(){
        // The chosen subjects are serialized and parsed again into a JsonArray, so they can be
        // added as the "subjects" param.
        val json = Convert.toJson(adapter.getChoose())
        val jsonArray = JsonParser().parse(json).asJsonArray
        val body = ParamUtil.get().addParam("subjects",jsonArray).build()
        val url = URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/diagnostics/jobs",taskNo)
        OkGo.put<Any>(url).upRequestBody(body).execute(object : JsonCallback<Any>(loading){
            override fun onSuccess(response: Response<Any>) {
                // 26: diagnostic jobs were confirmed
                RxBus.getDefault().post(26)
                // The screen closes only from onSuccess here, after the put is accepted.
                finish()
            }
        })
    }
}
