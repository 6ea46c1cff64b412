/*
 * Implements the job detail presenter against an inspection-task REST API, scoping each URL to
 * taskNo through URLUtils.getRealUrl and putting job ids into the [Id] or [id] placeholders.
 * Methods build JSON bodies with ParamUtil, send them through ZCOkGo and forward the Base payload
 * to the DetailView. They read view at callback time, so clear() silences pending responses.
 * commitData also writes its payload to a local file and removes an SPUtil entry on success, while
 * startJob updates the task status held in AppCache. Some named server errors are turned into null
 * callbacks so the screen can react.
 */
package com.cyterio.inspectionkit.network.mvp

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.lgh.uvccamera.utils.FileUtil
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.BaseApp
import com.cyterio.inspectionkit.dialog.LoadingDialog
import com.cyterio.inspectionkit.model.ConstructJob
import com.cyterio.inspectionkit.model.JobData
import com.cyterio.inspectionkit.model.JobErrorBean
import com.cyterio.inspectionkit.model.MediaInfo
import com.cyterio.inspectionkit.model.Procedures
import com.cyterio.inspectionkit.model.User
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.Convert
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.TimeUtil
import com.cyterio.inspectionkit.utils.URLUtils
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view_model.AppCache

class JobDetailPresenterImp(
    var taskNo: String?,
    val loading: LoadingDialog,
    var view: JobDetailPresenter.DetailView?,
) : JobDetailPresenter, BasePresenter {

    override fun commitData(
        medias: MutableList<JobData>,
        remark: String,
        job: ConstructJob,
        user: User?
    ) {
        // Round-tripping through Gson turns the media list into a JsonArray so it can be added as
        // a JSON element.
        val jsonArr = JsonParser.parseString(Gson().toJson(medias)).asJsonArray
        // job.context's string form must parse as a JSON object or this throws before any request
        // is sent. Its "resolved" member is replaced, or added, with job.jobContext.resolved
        // serialized by Convert.
        val context = JsonParser.parseString(job.context.toString()).asJsonObject.apply {
            add(
                "resolved",
                JsonParser.parseString(Convert.toJson(job.jobContext?.resolved)).asJsonArray
            )
        }
        val paramUtil = ParamUtil.get()
            .addParam("medias", jsonArr)
            .addParam("technicianId", user?.id ?: user?.memberId)
            .addParam("technicianName", user?.name)
            .addParam("saveOnly", job.saveOnly)
            .addParam("contextData", context)
            .addParam("remark", remark)
        // Example: job.id 42 with no commitId posts to .../jobs/42/commits; with commitId 7 the
        // URL becomes .../jobs/42/commits/7.
        var url = URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/constructions/jobs/[Id]/commits",taskNo).replace("[Id]",job.id.toString())
        job.commitId?.let {cid->
            url = "$url/$cid"
        }
        // keep a local copy of the submitted payload
        val fileName = "${AppCache.get().task?.licensePlateNo}-${job.name}${TimeUtil.format_Time(System.currentTimeMillis())}"
        // The file name joins the plate and job name with a dash and appends the formatted time
        // directly, so plate ABC and job Brake give a name starting "ABC-Brake". It is written
        // before the request, so it exists even when the commit fails.
        FileUtil.saveJson(BaseApp.mContext,fileName,paramUtil.getObject().toString())
        ZCOkGo.post(url)
            .upRequestBody(paramUtil.build())
            .execute(object : JsonCallback<Base<ConstructJob>>(!job.saveOnly) {
                override fun onSuccess(response: Response<Base<ConstructJob>>?) {
                    response?.body()?.response?.let {
                        // The removed key is taskNo's string followed by the job id, so a null
                        // taskNo gives a key starting "null". The request's saveOnly is copied
                        // onto the returned job so onCommitted knows which kind of commit
                        // finished.
                        SPUtil.remove(taskNo.toString() + job.id)
                        it.saveOnly = job.saveOnly
                        view?.onCommitted(it)
                    }
                }
                override fun onError(response: Response<Base<ConstructJob>>?) {
                    super.onError(response)
                    val subCode = response?.body()?.subCode ?: ""
                    // Only this exact subCode produces onCommitted(null); any other failure gets
                    // only the base onError handling.
                    if (subCode == "Try to update construction job when construction has finished"){
                        view?.onCommitted(null)
                    }
                }
            })
    }

    override fun startJob(id: String, techainId: String?, techainName: String?) {
        val url = URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/constructions/jobs/[Id]/status",taskNo).replace("[Id]",id)
        val params = ParamUtil.get()
        // The body always carries status 2; the technician fields are added only when non-null.
        params.addParam("status", 2)
        if (techainId != null) params.addParam("technicianId",techainId)
        if (techainName != null) params.addParam("technicianName",techainName)
        ZCOkGo.put(url)
            .upRequestBody(params.build())
            .execute(object : JsonCallback<Base<ConstructJob>>() {
                override fun onSuccess(response: Response<Base<ConstructJob>>) {
                    view?.onStarted(response.body().response)
                    val cache = AppCache.get()
                    val task = cache.task
                    // After a successful start, a cached task whose constructionStatus is still 0
                    // is moved with setJobStatus(1). Tasks with any other status are left alone,
                    // and nothing happens when no task is cached.
                    if (task != null && task.constructionStatus == 0) cache.setJobStatus(1)
                }

                override fun onError(response: Response<Base<ConstructJob>>?) {
                    super.onError(response)
                    val error = response?.exception?.message
                    // Unlike commitData, this case is detected by the exception message rather
                    // than the body's subCode; a match reports onStarted(null).
                    if ("Try to begin construction job of constructions that have already finished" == error){
                        view?.onStarted(null)
                    }
                }
            })
    }

    /**
     * This Boolean parameter shadows the loading dialog field, and it is the value handed to
     * JsonCallback here.
     */
    override fun getConstructJobs(loading: Boolean) {
        ZCOkGo.get<Base<MutableList<ConstructJob>>>(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/constructions/jobs", taskNo))
            .execute(object : JsonCallback<Base<MutableList<ConstructJob>>>(loading) {
                override fun onSuccess(response: Response<Base<MutableList<ConstructJob>>>) {
                    val data = response.body().response as MutableList<ConstructJob>
                    view?.onJobsGot(data)
                }
            })
    }

    override fun addConstructJob(
        name: String?,
        techainId: String?,
        techainName: String?
    ) {
        val param = ParamUtil.get()
            .addParam("name", name)
            .addParam("technicianId", techainId)
            .addParam("technicianName", techainName)
            .build()
        val request = ZCOkGo.post(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/constructions/custom-jobs",taskNo))
        request.upRequestBody(param)
        // Here loading is the LoadingDialog field. A null response or payload produces no view
        // callback.
        request.execute(object : JsonCallback<Base<ConstructJob>>(loading) {
            override fun onSuccess(response: Response<Base<ConstructJob>>?) {
                response?.body()?.response?.let { view?.onAddSuccess(it) }
            }
        })
    }

    override fun getInspectionMedia(jobId: String) {
        // The [Id] replacement ignores case.
        ZCOkGo.get<Base<MutableList<MediaInfo>?>>(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/constructions/jobs/[Id]/inspection-result-medias",taskNo).replace("[Id]",jobId,true))
            .execute(object : JsonCallback<Base<MutableList<MediaInfo>?>>(true) {
                override fun onSuccess(response: Response<Base<MutableList<MediaInfo>?>>?) {
                    val data = response?.body()?.response
                    view?.onInspectionMedia(data)
                }

                // Errors report null, the same value a success with an empty payload gives, so the
                // view cannot tell the two apart.
                override fun onError(response: Response<Base<MutableList<MediaInfo>?>>?) {
                    super.onError(response)
                    view?.onInspectionMedia(null)
                }
            })
    }

    override fun deleteJob(jobId: String?, techainId: Int, techainName: String?) {
        // jobId is appended straight after the trailing slash, and the DELETE request carries a
        // JSON body with the technician fields.
        val request = ZCOkGo.delete(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/constructions/jobs/",taskNo) + jobId)
        val param = ParamUtil.get()
            .addParam("technicianId", techainId)
            .addParam("technicianName", techainName)
            .build()
        request.upRequestBody(param)
        request.execute(object : JsonCallback<Base<JobErrorBean>>(loading) {
            override fun onSuccess(response: Response<Base<JobErrorBean>>?) {
                // A null extra calls onDeleteSuccess() with its default null. Otherwise
                // extra.deliveryCheckId is forwarded as a string, so 15 becomes "15".
                val error = response?.body()?.extra
                if (error == null) view?.onDeleteSuccess()
                else {
                    val deliveryCheckId = response!!.body().extra.deliveryCheckId.toString()
                    view?.onDeleteSuccess(deliveryCheckId)
                }
            }
        })
    }

    override fun updateProcedures(id: String, context: Procedures?) {
        val url = URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/constructions/jobs/[id]/context",taskNo).replace("[id]",id)
        val resolved = JsonParser.parseString(Gson().toJson(context))
        // The serialized Procedures object itself (JSON null when absent) is the request body.
        val param = ParamUtil.get().build(resolved)
        ZCOkGo.put(url)
            .upRequestBody(param)
            .execute(object : JsonCallback<Base<Any>>() {
                override fun onSuccess(response: Response<Base<Any>>?) {
                    // Success is reported through onStarted(null), the same call startJob makes
                    // when construction has already finished, so the view handles both cases
                    // there.
                    view?.onStarted(null)
                }
            })
    }

    /**
     * Drops the view so that callbacks still in flight become no-ops.
     */
    override fun clear() {
        view = null
    }
}
