/*
 * Lets the user name a new diagnostic item for an inspection task and create it on the server. The
 * task number arrives as the "taskNo" intent extra written by startActivity. Confirm passes a
 * non-blank name to addItem, which posts type 2 and the name to the task's subjects endpoint. On
 * success the returned subject is marked selected and broadcast on RxBus with code 24, the cached
 * current task gets diagnosticStatus 1, and the screen closes.
 */
package com.prilevio.car.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.lzy.okgo.model.Response
import com.prilevio.car.model.DiagSubject
import com.prilevio.car.network.Base
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import com.prilevio.car.rxbus.RxBus
import com.prilevio.car.utils.ParamUtil
import com.prilevio.car.utils.URLUtils
import com.prilevio.car.utils.UserCache
import com.prilevio.car.utils.ViewUtils
import com.cyterio.inspectionkit.R

import kotlinx.android.synthetic.main.activity_add_diagnostic.*

class AddDiagnosticActivity : BaseActivity() {

    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        setTitle("添加诊断项目")
    }

    fun onBtnClick(v: View) {
        when (v.id) {
            R.id.cancelBtn -> finish()
            R.id.clearBtn -> etName.text.clear()
            R.id.confirmBtn -> {
                val name = etName.text.toString()
                // The name is not trimmed here, but input made only of spaces fails this check.
                if (name.isBlank()) {
                    ViewUtils.showToastInfo("请输入诊断项目名称")
                    return
                }
                addItem(name)
            }
        }
    }

    private fun addItem(name: String) {
        // taskNo can be null if the activity was started without the extra; it is passed to
        // URLUtils.getRealUrl along with the path template containing {taskNo}.
        val taskNo = intent.getStringExtra("taskNo")
        OkGo.post<Base<DiagSubject>>(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/subjects", taskNo))
                .upRequestBody(ParamUtil.get().addParam("type", 2).addParam("name", name).build())
                .execute(object : JsonCallback<Base<DiagSubject>>(loading) {
                    override fun onSuccess(response: Response<Base<DiagSubject>>) {
                        val diagSubject = response.body().response
                        // subjectId is copied from the server id before the broadcast, so
                        // subscribers receive both fields filled.
                        diagSubject.subjectId = diagSubject.id
                        diagSubject.isSelected = true
                        RxBus.getDefault().post(24, diagSubject)
                        UserCache.instance.currentTask().diagnosticStatus = 1
                        // finish() is only called inside onSuccess, so the screen stays open
                        // unless the request succeeds.
                        finish()
                    }
                })

    }

    override fun getLayoutId(): Int {
        return com.prilevio.car.R.layout.activity_add_diagnostic
    }

    companion object {
        fun startActivity(
                taskNo: String?,
                context: Context
        ) {
            val intent = Intent(context, AddDiagnosticActivity::class.java)
            intent.putExtra("taskNo", taskNo)
            context.startActivity(intent)
        }
    }
}
