/*
 * Sends the scan screen's requests through ZCOkGo and passes each parsed result to the attached
 * ScanView. The requests are OCR uploads of a VIN or plate photo, a task lookup by plate and VIN,
 * and the vehicle's service records. Every callback reaches the view through the nullable view
 * property, so once clear() sets it to null, late responses are dropped. Record requests all carry
 * one tag, so a new getRecord call or clear() cancels the request still in flight.
 */
package com.cyterio.inspectionkit.network.mvp

import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.dialog.LoadingDialog
import com.cyterio.inspectionkit.model.CardResult
import com.cyterio.inspectionkit.model.OrderRecord
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.model.VinResult
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.utils.GalleryUtil
import com.cyterio.inspectionkit.utils.TimeUtil
import java.io.File

class ScanPresenterImp(var view: ScanPresenter.ScanView?) :
    ScanPresenter, BasePresenter {

    val loading: LoadingDialog? = null
    /**
     * Identity object used as the OkGo tag for record requests. Each presenter has its own, so
     * cancelling it only affects this instance's record call.
     */
    private val recordRequestTag = Any()


    /**
     * The photo is sent as the multipart field "vin". The local file is deleted only after a
     * successful response, so on a failure it stays on disk and the view receives null.
     */
    override fun upVinImage(image: File) {
        ZCOkGo.post<Base<VinResult>>("/api/ocr/vin").params("vin", image)
            .execute(object :
                JsonCallback<Base<VinResult>>() {


                override fun onSuccess(response: Response<Base<VinResult>>) {
                    GalleryUtil.deleteFile(image)
                    view?.onVinView(response.body().response)
                }


                override fun onNetworkFailed(response: Response<Base<VinResult>>) {
                    view?.onVinView(null)
                }

                override fun onError(response: Response<Base<VinResult>>) {
                    super.onError(response)
                    view?.onVinView(null)
                }
            })
    }

    /**
     * Same flow as upVinImage, but with the field "card" and the plate OCR endpoint. Errors and
     * network failures both report null to the view.
     */
    override fun upCardImage(image: File) {
        ZCOkGo.post<Base<CardResult>>("/api/ocr/license-plate-no").params("card", image)
            .execute(object :
                JsonCallback<Base<CardResult>>() {

                override fun onSuccess(response: Response<Base<CardResult>>) {
                    GalleryUtil.deleteFile(image)
                    view?.onCardView(response.body().response)
                }

                override fun onError(response: Response<Base<CardResult>>) {
                    super.onError(response)
                    view?.onCardView(null)
                }

                override fun onNetworkFailed(response: Response<Base<CardResult>>) {
                    view?.onCardView(null)
                }
            })
    }


    /**
     * Asks for the first page of up to 10 matching tasks in ascending order and passes on only the
     * first one. No failure handler is overridden here, so onTaskGet is called only from
     * onSuccess.
     */
    override fun searchTask(licenseNo: String?, vin: String?) {
        ZCOkGo.get<Base<List<TaskInfo>>>("/api/inspection-tasks")
            .params("limit", 10)
            .params("offset", 0)
            .params("licensePlateNo", licenseNo)
            .params("vin", vin)
            .params("sortDirection", "asc").execute(object : JsonCallback<Base<List<TaskInfo>>>() {
                override fun onSuccess(response: Response<Base<List<TaskInfo>>>) {
                    val info = response.body().response
                    if (info.isNullOrEmpty()) {
                        // 启动无工单模式
                        val info = TaskInfo()
                        info.vin = vin
                        info.licensePlateNo = licenseNo
                        view?.onTaskGet(info)
                    } else {
                        view?.onTaskGet(info[0])
                    }
                }
            })
    }


    override fun getRecord(plateNo: String?, vin: String?) {
        // The previous tagged request is cancelled first, so when the user rescans quickly only
        // the latest lookup can reach onRecordGet.
        ZCOkGo.cancelTag(ZCOkGo.getInstance().okHttpClient, recordRequestTag)
        // The end date is one day past now (24*60*60*1000 ms ahead), formatted by
        // TimeUtil.formatTime3.
        val endDate = TimeUtil.formatTime3(System.currentTimeMillis() + 24 * 60 * 60 * 1000L)
        ZCOkGo.get<Base<OrderRecord>>("/api/vehicle-info/service-records-v2")
            .tag(recordRequestTag)
            .params("vin", vin)
            .params("plateno", plateNo)
            .params("scope", "org")
            .params("projection", "pendingIssues")
            .params("offset", 0)
            .params("limit", 5)
            .params("start_date", "2021-01-01")
            .params("end_date", endDate)
            .execute(object : JsonCallback<Base<OrderRecord>>() {
                override fun onSuccess(response: Response<Base<OrderRecord>>) {
                    val info = response.body().response
                    if (info != null && info.serviceRecords.isNotEmpty()) {
                        // Sorts newest first, because comparing o2's timestamp to o1's reverses
                        // the natural order. Every record needs a non-null createdAt here.
                        info.serviceRecords.sortWith { o1, o2 ->
                            TimeUtil.dateToStamp(o2.createdAt!!)
                                .compareTo(TimeUtil.dateToStamp(o1.createdAt!!))
                        }
                    }
                    view?.onRecordGet(info)
                }
            })
    }


    override fun clear() {
        ZCOkGo.cancelTag(ZCOkGo.getInstance().okHttpClient,recordRequestTag)
        view = null
    }
}
