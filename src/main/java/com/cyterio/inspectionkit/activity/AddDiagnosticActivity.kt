/*
 * Lets the user name a new diagnostic subject for the inspection task whose number arrives in the
 * launching intent, and create that subject on the server. A commit click checks the name field
 * and hands the name to addItem. addItem posts it to the task's subjects endpoint. On success the
 * returned subject is broadcast on RxBus so that an open list screen can append it, and then this
 * screen closes. The task number has to be supplied through startActivity, because addItem reads
 * it back from the intent under the same key.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.DiagSubject
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.OkGo
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBus
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.URLUtils
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.utils.ViewUtils

class AddDiagnosticActivity : BaseActivity() {
    companion object {
        /**
         * taskNo may be null; it is stored without a check, and addItem reads it back under the
         * same "taskNo" key.
         */
        fun startActivity(taskNo:String?,context: Context){
            val intent = Intent(context,AddDiagnosticActivity::class.java)
            intent.putExtra("taskNo",taskNo)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_diagnostic
    }

    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        setTitle("添加诊断项目")
    }

    /**
     * Dispatches by view id; clicks from any id other than the clear, commit and back buttons are
     * ignored.
     */
    fun onBtnClick(v: View){
        when(v.id){
            R.id.btnClear -> findViewById<EditText>(R.id.etName).text.clear()
            R.id.btnCommit -> {
                val name = findViewById<EditText>(R.id.etName).text.toString()
                // An empty field or a name made of spaces is rejected.
                if(name.isBlank()){
                    ViewUtils.showToastInfo("请输入诊断项目名称")
                    return
                }
                addItem(name)
            }
            R.id.btnBack -> finish()
        }
    }

    /**
     * The name is already checked as non-blank by onBtnClick; the task number comes from the
     * intent extra and is substituted into the path.
     */
    private fun addItem(name:String){
        val taskNo = intent.getStringExtra("taskNo")
        val url = URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/subjects",taskNo)
        val body = ParamUtil.get().addParam("type",2).addParam("name",name).build()
        OkGo.post<Base<DiagSubject>>(url).upRequestBody(body).execute(object : JsonCallback<Base<DiagSubject>>(loading){
            override fun onSuccess(response: Response<Base<DiagSubject>>) {
                // The response can arrive after the screen is gone; returning here skips the
                // broadcast, the task update and finish for a destroyed activity.
                if(isDestroyed){
                    return
                }
                val subject = response.body().response
                // The server id is copied into subjectId and the subject is marked selected before
                // it is broadcast, so receivers get it in that state.
                subject.subjectId = subject.id
                subject.isSelected = true
                // 24: a new diagnostic subject was added
                RxBus.getDefault().post(EventType.TYPE_ADD_DIAG_SUBJECTS,subject)
                val task = UserCache.getCache().currentTask()
                // With no current task cached, the status update is skipped and the screen still
                // closes.
                task?.diagnosticStatus = 1
                finish()
            }
        })
    }
}
