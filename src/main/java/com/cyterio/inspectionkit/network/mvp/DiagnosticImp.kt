/*
 * Submits and amends diagnostic job results for one task, and splits a job's media into pictures
 * and videos for the view. commit and amend build the same body from Gson-serialized media and
 * trouble codes plus positional texts. They differ in the URL, in amend removing media ids, and in
 * the flag passed to onCommitOrAmend. Both pass the loading dialog to the callback and react only
 * to success. clear detaches the view.
 */
package com.cyterio.inspectionkit.network.mvp

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.dialog.LoadingDialog
import com.cyterio.inspectionkit.model.DiagnosticJob
import com.cyterio.inspectionkit.model.JobData
import com.cyterio.inspectionkit.model.TroubleCode
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.URLUtils

class DiagnosticImp(val loading: LoadingDialog, val taskNo: String, var view: DiagnosticPresenter.DiagnosticView?) : DiagnosticPresenter,BasePresenter {
    /**
     * texts is positional and needs at least 6 entries: [0] job id, [1] result, [2] solution, [4]
     * description, [5] quotation name. [3] is used only by amend.
     */
    override fun commit(codes: MutableList<TroubleCode>, medias: MutableList<JobData>, texts: MutableList<String>) {
        // Gson output is parsed again so that the lists can be added to the body as JsonArray
        // values.
        val mediaArray = JsonParser.parseString(Gson().toJson(medias)).asJsonArray
        val codeArray = JsonParser.parseString(Gson().toJson(codes)).asJsonArray
        val body = ParamUtil.get().addParam("medias", mediaArray)
            .addParam("troubleCodes", codeArray)
            .addParam("diagnosticResult", texts[1])
            .addParam("suggestedSolution", texts[2])
            .addParam("description", texts[4])
            .addParam("quotationName", texts[5])
            .build()
        // getRealUrl fills in taskNo, then the [Id] placeholder is replaced with the job id from
        // texts[0].
        val url = URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/diagnostics/jobs/[Id]/commits", taskNo)?.replace("[Id]", texts[0])
        // Only success is handled here, and false tells the view that this was a new commit, not
        // an amendment.
        ZCOkGo.post<Base<DiagnosticJob>>(url).upRequestBody(body).execute(object :JsonCallback<Base<DiagnosticJob>>(loading){
            override fun onSuccess(response: Response<Base<DiagnosticJob>>) {
                view?.onCommitOrAmend(false,response.body().response)
            }
        })
    }

    /**
     * Sends the same body as commit, except that every media object has its id field removed
     * first; the view receives true to mark an amendment.
     */
    override fun amend(codes: MutableList<TroubleCode>, medias: MutableList<JobData>, texts: MutableList<String>) {
        val mediaArray = JsonParser.parseString(Gson().toJson(medias)).asJsonArray
        mediaArray.forEach {
            if (it.asJsonObject.has("id")){
                it.asJsonObject.remove("id")
            }
        }
        val codeArray = JsonParser.parseString(Gson().toJson(codes)).asJsonArray
        val body = ParamUtil.get().addParam("medias", mediaArray)
            .addParam("troubleCodes", codeArray)
            .addParam("diagnosticResult", texts[1])
            .addParam("suggestedSolution", texts[2])
            .addParam("description", texts[4])
            .addParam("quotationName", texts[5])
            .build()
        // texts[3] is appended after commits/ to address the commit being amended.
        val url = URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/diagnostics/jobs/[Id]/commits/", taskNo)?.replace("[Id]", texts[0]) + texts[3]
        ZCOkGo.post<Base<DiagnosticJob>>(url).upRequestBody(body).execute(object :JsonCallback<Base<DiagnosticJob>>(loading){
            override fun onSuccess(response: Response<Base<DiagnosticJob>>) {
                view?.onCommitOrAmend(true,response.body().response)
            }
        })
    }

    /**
     * Category "1" goes to pictures and every other category, null included, goes to videos; a
     * null input gives two empty lists.
     */
    override fun splitMedias(medias: MutableList<JobData>?) {
        val picturesList = mutableListOf<JobData>()
        val videosList = mutableListOf<JobData>()
        medias?.forEach{
            if (it.category == "1"){
                picturesList.add(it)
            }else{
                videosList.add(it)
            }
        }
        // Both lists are sorted by JobData's own natural ordering before they reach onDealMedia.
        picturesList.sort()
        videosList.sort()
        view?.onDealMedia(picturesList,videosList)
    }

    /**
     * Detaches the view, so a commit or amend that completes afterward updates nothing.
     */
    override fun clear() {
        view = null
    }
}
