/*
 * Loads, starts and submits the quotations of one inspection task, identified by taskNo, and
 * reports the results to an attached view. Every request goes through ZCOkGo to the task's
 * quotations path, using a JsonCallback that shares the loading dialog, and only the success
 * branch is handled here. Start and submit also update the cached task's quotationStatus and post
 * TYPE_UPDATE_TASK_STATUS so that listeners can refresh. After clear() drops the view, late
 * callbacks skip the view, since each reaches it through ?.
 */
package com.cyterio.inspectionkit.network.mvp

import com.google.gson.JsonParser
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.activity.QuotationActivity
import com.cyterio.inspectionkit.dialog.LoadingDialog
import com.cyterio.inspectionkit.model.Quotation
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.Convert
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBus
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.URLUtils
import com.cyterio.inspectionkit.utils.ViewUtils
import com.cyterio.inspectionkit.view_model.AppCache

class QuotationPresenterImp(val taskNo: String, var view: QuotationPresenter.QuotationView?, val loading: LoadingDialog) : QuotationPresenter, BasePresenter {
	override fun getSubmittedData() {
		// Fetches the quotations already saved for the task and passes the body's response list to
		// the view as it is. Unlike getCandidate, it adds no empty-list default.
		ZCOkGo.get<Base<List<Quotation>>>(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/quotations", taskNo))
				.execute(object : JsonCallback<Base<List<Quotation>>>(loading) {
					override fun onSuccess(response: Response<Base<List<Quotation>>>) {
						val data = response.body().response
						view?.onData(data)
					}

				})
	}

	/**
	 * Builds the list to send with PUT. Each quotation is tidied and then kept, in order, until
	 * one contains a zero-quantity detail, and that one and every later one are left out. For
	 * example, A, B (qty 0), C sends only A. The null removal edits the caller's lists in place.
	 */
	override fun submitData(data: List<Quotation>) {
		val submitData = ArrayList<Quotation>()
		for (quotation in data) {
			//去掉明细中第一个空条目
			if (!quotation.details.isNullOrEmpty() && quotation.details?.get(0) == null) {
				quotation.details?.removeAt(0)
			}
			//遇到含数量为0明细的报价即停止收集
			if (quotation.details?.any { it != null && it.qty == 0 } == true) {
				break
			}
			submitData.add(quotation)
		}

		// Serialized and then parsed back into a JsonArray so that ParamUtil can nest it under the
		// quotations key of the request body.
		val json = Convert.toJson(submitData)
		val jsonElement = JsonParser().parse(json)
		val jsonArray = jsonElement.asJsonArray
		val body = ParamUtil.get().addParam("quotations", jsonArray).build()
		ZCOkGo.put<Base<List<Quotation>>>(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/quotations", taskNo)).upRequestBody(body)
				.execute(object : JsonCallback<Base<List<Quotation>>>(loading) {

					override fun onSuccess(response: Response<Base<List<Quotation>>>) {
						//任务已报价
						val task = AppCache.get().task
						if (task != null) {
							// Marks the cached task as quoted (2), whatever its previous status
							// was.
							task.quotationStatus = 2
						}
						RxBus.getDefault().post(EventType.TYPE_UPDATE_TASK_STATUS)
						// Once the server has accepted the data, removes the stored entry whose
						// key is the task number joined with this class name.
						SPUtil.remove(taskNo + QuotationActivity.javaClass.name)
						ViewUtils.showToastInfo("提交成功")
						view?.onSubmitted(true)
					}
				})
	}

	override fun startQuotation() {
		ZCOkGo.post<Base<Void>>(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/quotations/begin", taskNo))
				.execute(object : JsonCallback<Base<Void>>(loading) {
					override fun onSuccess(response: Response<Base<Void>>) {
						//任务开始报价
						val task = AppCache.get().task
						// Moves the status only from 0 to 1. A task that is already started or
						// quoted keeps its status and posts no event, but the view is told either
						// way.
						if (task != null && task.quotationStatus == 0) {
							task.quotationStatus = 1
							RxBus.getDefault().post(EventType.TYPE_UPDATE_TASK_STATUS)
						}
						view?.onStarted(true)
					}

				})
	}

	override fun getCandidate() {
		ZCOkGo.get<Base<List<Quotation>?>>(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/quotations/candidate-list", taskNo))
				.execute(object : JsonCallback<Base<List<Quotation>?>>(loading) {
					override fun onSuccess(response: Response<Base<List<Quotation>?>>) {
						// A null response becomes an empty list, so the view always receives a
						// non-null list.
						val data = response.body().response ?: ArrayList()
						view?.onCandidate(data)
					}
				})
	}

	override fun clear() {
		// Call this when the view goes away. Requests already in flight still complete, and their
		// callbacks still update the cache and the bus.
		view = null
	}
}
