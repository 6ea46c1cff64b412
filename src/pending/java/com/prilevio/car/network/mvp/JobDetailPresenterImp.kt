/*
 * Drives the construction jobs of one inspection task: listing them, adding a custom job, starting
 * one, and committing its media and remark. Every request is built from a template passed to
 * URLUtils.getRealUrl with taskNo. Job-level templates also carry an [Id] marker, which is
 * replaced afterwards by plain string substitution. Results go to the DetailView. Committing and
 * the first start also post RxBus events 28 and 29 and touch shared state in SPUtil and UserCache.
 */
package com.prilevio.car.network.mvp

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.lzy.okgo.model.Response
import com.prilevio.car.dialog.LoadingDialog
import com.prilevio.car.model.ConstructJob
import com.prilevio.car.model.JobData
import com.prilevio.car.network.Base
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import com.prilevio.car.rxbus.RxBus
import com.prilevio.car.utils.ParamUtil
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.URLUtils
import com.prilevio.car.utils.UserCache
import com.prilevio.car.utils.ViewUtils

class JobDetailPresenterImp(val taskNo: String, val loading: LoadingDialog, val view: JobDetailPresenter.DetailView) : JobDetailPresenter {

    override fun commitData(medias: List<JobData>, remark: String, job: ConstructJob) {
        val gson = Gson()
        val parser = JsonParser()
        // The media list is round-tripped through Gson into a JsonArray so the id key can be
        // stripped from every element while all other fields are kept.
        val array = parser.parse(gson.toJson(medias)).asJsonArray
        for (i in 0 until array.size()) {
            val obj = array[i].asJsonObject
            if (obj.has("id")) obj.remove("id")
            array[i] = obj
        }
        val params = ParamUtil.get().addParam("medias", array).addParam("remark", remark).build()
        var url = URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/constructions/jobs/[Id]/commits", taskNo)
        //修改install_job_id
        url = url?.replace("[Id]", job.id.toString())
        //修改是否重新提交
        if (job.status == 3) {
            // For status 3 the commitId is added as one more path segment. For example, job id 5
            // with commitId 9 gives .../jobs/5/commits/9, while any other status posts to
            // .../jobs/5/commits.
            url += ("/" + job.commitId)
        }
        OkGo.post<Base<ConstructJob>>(url)
                .upRequestBody(params)
                .execute(object : JsonCallback<Base<ConstructJob>>(loading) {
                    override fun onSuccess(response: Response<Base<ConstructJob>>?) {
                        val committed = response?.body()?.response
                        RxBus.getDefault().post(28, committed)
                        // The preference key is taskNo followed directly by the job id, so "T1"
                        // and 5 give "T15". It is removed only after a successful upload.
                        SPUtil.remove(taskNo + job.id)
                        ViewUtils.showToastInfo("数据上传成功")
                        view.onCommitted()
                    }
                })
    }

    override fun startJob(id: String) {
        // The dialog is shown here and also handed to the callback below.
        loading.show()
        var url = URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/constructions/jobs/[Id]/status", taskNo)
        url = url?.replace("[Id]", id)
        val params = ParamUtil.get()
        // Status 2 is the only field in the body; the job id travels in the path.
        params.addParam("status", 2)
        OkGo.put<Base<ConstructJob>>(url)
                .upRequestBody(params.build())
                .execute(object : JsonCallback<Base<ConstructJob>>(loading) {
                    override fun onSuccess(response: Response<Base<ConstructJob>>) {
                        val job = response.body().response
                        view.onStarted(job)
                        //首次开工时更新施工状态
                        if (UserCache.getInstance().currentTask().constructionStatus == 0) {
                            UserCache.getInstance().currentTask().constructionStatus = 1
                            RxBus.getDefault().post(29)
                        }
                    }
                })
    }

    override fun getConstructJobs() {
        OkGo.get<Base<List<ConstructJob>>>(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/constructions/jobs", taskNo))
                .execute(object : JsonCallback<Base<List<ConstructJob>>>(loading) {
                    override fun onSuccess(response: Response<Base<List<ConstructJob>>>) {
                        // The body is parsed as a Base holding a list of ConstructJob.
                        val list = response.body().response
                        view.onJobsGot(list)
                    }
                })
    }

    override fun addConstructJob(name: String?, techainId: String?, techainName: String?) {
        val params = ParamUtil.get().addParam("name", name).addParam("technicianId", techainId).addParam("technicianName", techainName).build()
        OkGo.post<Base<ConstructJob>>(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/constructions/custom-jobs", taskNo))
                .upRequestBody(params)
                .execute(object : JsonCallback<Base<ConstructJob>>(loading) {
                    override fun onSuccess(response: Response<Base<ConstructJob>>?) {
                        // If the body or its response is missing, the view is skipped and no
                        // callback fires.
                        response?.body()?.response?.let {
                            view.onAddSuccess(it)
                        }
                    }
                })
    }

}
