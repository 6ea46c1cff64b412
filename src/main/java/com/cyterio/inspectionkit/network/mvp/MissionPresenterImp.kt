/*
 * Cancels work on one inspection task, fixed by the taskNo given at construction. cancelMission
 * deletes a whole sub-task chosen by tag, while cancelFlow posts a cancel for a single flow. Both
 * announce the outcome as a SHOW_SERVER_MSG event on the default RxBus. Only on success do they
 * tell the view through onCanceled. On error they run the JsonCallback error handling first, then
 * post a failure message and leave the view untouched.
 */
package com.cyterio.inspectionkit.network.mvp

import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.dialog.LoadingDialog
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBus
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.URLUtils

class MissionPresenterImp(val loading: LoadingDialog, val taskNo: String, var view: MissionPresenter.MissionView?) : MissionPresenter,
    BasePresenter {

    override fun cancelMission(tag: String) {
        // The tag is appended after the URL that URLUtils.getRealUrl returns for the task
        // template, so with tag constructions the path ends in /constructions.
        ZCOkGo.delete<Base<Any>>(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/", taskNo) + tag)
            .execute(object : JsonCallback<Base<Any>>(loading) {
                override fun onSuccess(response: Response<Base<Any>>) {
                    // The message is picked by tag; any tag other than the three listed, null-free
                    // or not, gets the fourth text.
                    val msg = when (tag) {
                        "inspections" -> {
                            "取消检测任成功"
                        }
                        "pre-inspections" -> {
                            "取消预检任务成功"
                        }
                        "constructions" -> {
                            "取消施工任务成功"
                        }
                        else -> {
                            "取消交车检查任务成功"
                        }
                    }
                    RxBus.getDefault().post(EventType.SHOW_SERVER_MSG,msg)
                    // Passes the same tag back so the view can tell which sub-task was removed.
                    view?.onCanceled(tag)
                }

                override fun onError(response: Response<Base<Any>>?) {
                    super.onError(response)
                    val msg = when (tag) {
                        "inspections" -> {
                            "取消检测任务失败"
                        }
                        "pre-inspections" -> {
                            "取消预检任务失败"
                        }
                        "constructions" -> {
                            "取消施工任务失败"
                        }
                        else -> {
                            "取消交车检查任务失败"
                        }
                    }
                    RxBus.getDefault().post(EventType.SHOW_SERVER_MSG,msg)
                }
            })
    }

    override fun cancelFlow(flowId: String?) {
        // The path is built with plain string templates, so a null flowId appears in it as the
        // text null.
        val url = "/api/inspection-tasks/$taskNo/inspection-flows/$flowId/cancel"
        // Category is sent here as the string "2", while ReportPresenterImp sends categories as
        // numbers.
        val body = ParamUtil.get().addParam("category", "2").build()
        ZCOkGo.post<Base<Any>>(url).upRequestBody(body).execute(object : JsonCallback<Base<Any>>(loading) {
            override fun onSuccess(response: Response<Base<Any>>) {
                RxBus.getDefault().post(EventType.SHOW_SERVER_MSG,"取消成功")
                // The view receives null here, unlike cancelMission, which passes its tag.
                view?.onCanceled(null)
            }

            override fun onError(response: Response<Base<Any>>?) {
                super.onError(response)
                RxBus.getDefault().post(EventType.SHOW_SERVER_MSG,"取消失败")
            }
        })
    }

    override fun clear() {
        // After this, responses still arrive but every view call is skipped by the safe call.
        view = null
    }
}
