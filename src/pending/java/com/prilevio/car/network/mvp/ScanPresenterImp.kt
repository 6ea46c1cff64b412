/*
 * Uploads camera images for OCR of the VIN and license plate and looks up an existing inspection
 * task, reporting each result to ScanView. Both uploads delete the local image file only after
 * success; on error the view receives null and the file stays. The loading field is passed to both
 * upload callbacks and can only be assigned inside this class.
 */
package com.prilevio.car.network.mvp

import com.lzy.okgo.model.Response
import com.prilevio.car.dialog.LoadingDialog
import com.prilevio.car.model.CardResult
import com.prilevio.car.model.TaskInfo
import com.prilevio.car.model.VinResult
import com.prilevio.car.network.Base
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import com.prilevio.car.utils.FileUtils
import java.io.File

class ScanPresenterImp(val view: ScanPresenter.ScanView) : ScanPresenter {

    var loading: LoadingDialog? = null
        private set

    /**
     * The file goes out as a multipart part named vin. super.onError runs first, so the base
     * callback's own error handling happens before the view receives null.
     */
    override fun upVinImage(image: File) {
        OkGo.post("/api/ocr/vin")
                .params("vin", image)
                .execute(object : JsonCallback<Base<VinResult>>(loading) {
                    override fun onSuccess(response: Response<Base<VinResult>>) {
                        FileUtils.deleteFile(image)
                        view.onVinView(response.body().response)
                    }

                    override fun onError(response: Response<Base<VinResult>>?) {
                        super.onError(response)
                        view.onVinView(null)
                    }
                })
    }

    override fun upCardImage(image: File) {
        OkGo.post("/api/ocr/license-plate-no")
                .params("card", image)
                .execute(object : JsonCallback<Base<CardResult>>(loading) {
                    override fun onSuccess(response: Response<Base<CardResult>>) {
                        FileUtils.deleteFile(image)
                        view.onCardView(response.body().response)
                    }

                    override fun onError(response: Response<Base<CardResult>>?) {
                        super.onError(response)
                        view.onCardView(null)
                    }
                })
    }

    override fun searchTask(licenseNo: String?, vin: String?) {
        // Asks for the first page of at most 10 tasks in ascending order, filtered by plate and
        // VIN.
        OkGo.get("/api/inspection-tasks")
                .params("limit",10)
                .params("offset",0)
                .params("licensePlateNo", licenseNo)
                .params("vin", vin)
                .params("sortDirection", "asc")

                .execute(object : JsonCallback<Base<List<TaskInfo>>>() {
                    override fun onSuccess(response: Response<Base<List<TaskInfo>>>) {
                        // Only the first match is passed on; a null or empty page yields
                        // onTaskGet(null).
                        if (!(response.body().response as Collection<*>?).isNullOrEmpty()) {
                            view.onTaskGet((response.body().response as List<TaskInfo>)[0])
                        } else {
                            view.onTaskGet(null)
                        }

                    }

                })
    }
}
