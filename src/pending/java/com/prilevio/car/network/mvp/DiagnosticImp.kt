/*
 * Submits and amends diagnostic results for one inspection task and splits job media for display.
 * commit and amend build the same body from trouble codes, media and the strs list, and post it to
 * the job's commits endpoint. They report back through onCommitOrAmend with false for commit and
 * true for amend. strs must hold at least six entries. Index 0 is the job id in the URL. Indexes
 * 1, 2, 4 and 5 are body fields. Index 3 is appended only by amend.
 */
package com.prilevio.car.network.mvp

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.lzy.okgo.model.Response
import com.prilevio.car.dialog.LoadingDialog
import com.prilevio.car.model.DiagnosticJob
import com.prilevio.car.model.JobData
import com.prilevio.car.model.TroubleCode
import com.prilevio.car.network.Base
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import com.prilevio.car.utils.ParamUtil
import com.prilevio.car.utils.URLUtils

class DiagnosticImp(
    val loading: LoadingDialog,
    val taskNo: String,
    val view: DiagnosticPresenter.DiagnosticView
) : DiagnosticPresenter {
    override fun amend(codes: List<TroubleCode>,
                       medias: List<JobData>,
                       strs: List<String>) {
        val gson = Gson()
        val jElement = JsonParser().parse(gson.toJson(medias))
        val asJsonArray = jElement.asJsonArray
        // Removes "id" from every media object before sending. Objects without an id are left
        // unchanged.
        asJsonArray.forEach { mediaItem ->
            if (mediaItem.asJsonObject.has("id"))
                mediaItem.asJsonObject.remove("id")
        }
        val jcodes = JsonParser().parse(gson.toJson(codes))
        val asJsonCodes = jcodes.asJsonArray
        val param = ParamUtil.get()
            .addParam("medias", asJsonArray) //媒体文件
            .addParam("troubleCodes", asJsonCodes) //故障码
            .addParam("diagnosticResult", strs[1]) //故障描述
            .addParam("suggestedSolution", strs[2]) //整改建议
            .addParam("description", strs[4]) //描述
            .addParam("quotationName", strs[5]) //报价单
            .build()
        // getRealUrl fills in taskNo, "[Id]" becomes strs[0], and strs[3] follows the trailing
        // slash. For example, strs[0]="12" and strs[3]="7" give ".../jobs/12/commits/7".
        OkGo.post<Base<DiagnosticJob>>(URLUtils.getRealUrl(
            "/api/inspection-tasks/{taskNo}/diagnostics/jobs/[Id]/commits/",
            taskNo)?.replace("[Id]", strs[0]) + strs[3])
            .upRequestBody(param)
            .execute(object : JsonCallback<Base<DiagnosticJob>>(loading) {
                override fun onSuccess(response: Response<Base<DiagnosticJob>>) {
                    view.onCommitOrAmend(true, response.body().response)
                }
            })
    }
    override fun commit(codes: List<TroubleCode>, medias: List<JobData>, strs: List<String>) {
        val gson = Gson()
        // Unlike amend, media objects are sent with any ids they carry.
        val jElement = JsonParser().parse(gson.toJson(medias))
        val asJsonArray = jElement.asJsonArray
        val jcodes = JsonParser().parse(gson.toJson(codes))
        val asJsonCodes = jcodes.asJsonArray
        val param = ParamUtil.get()
            .addParam("medias", asJsonArray) //媒体文件
            .addParam("troubleCodes", asJsonCodes) //故障码
            .addParam("diagnosticResult", strs[1]) //故障描述
            .addParam("suggestedSolution", strs[2]) //整改建议
            .addParam("description", strs[4]) //描述
            .addParam("quotationName", strs[5]) //报价单
            .build()
        // Same path as amend, minus the trailing segment, e.g. ".../jobs/12/commits".
        OkGo.post<Base<DiagnosticJob>>(URLUtils.getRealUrl(
            "/api/inspection-tasks/{taskNo}/diagnostics/jobs/[Id]/commits",
            taskNo)?.replace("[Id]", strs[0]))
            .upRequestBody(param)
            .execute(object : JsonCallback<Base<DiagnosticJob>>(loading) {
                override fun onSuccess(response: Response<Base<DiagnosticJob>>) {

                    view.onCommitOrAmend(false, response.body().response)
                }
            })
    }

    /**
     * Items with category "1" go to audios. Every other item, including one with a null category,
     * goes to pictures. A null list still sends two empty lists to the view.
     */
    override fun splitMedias(medias: List<JobData>?) {
        val audios = ArrayList<JobData>()
        val pictures = ArrayList<JobData>()
        medias?.forEach {
            if (it.category == "1") {
                audios.add(it)
            } else
                pictures.add(it)
        }
        // Both lists are sorted by JobData's own ordering.
        audios.sort()
        pictures.sort()
        view.onDealMedia(audios, pictures)
    }
}
