/*
 * Declares the construction-job contract between a screen and its presenter. The presenter can
 * start, list, add, commit and delete jobs, load inspection media and update procedures, and
 * DetailView receives the results.
 */
package com.cyterio.inspectionkit.network.mvp

import com.cyterio.inspectionkit.model.ConstructJob
import com.cyterio.inspectionkit.model.JobData
import com.cyterio.inspectionkit.model.MediaInfo
import com.cyterio.inspectionkit.model.Procedures
import com.cyterio.inspectionkit.model.User

interface JobDetailPresenter {

    fun startJob(id: String, techainId: String? = null, teachainName: String? = null)

    fun getConstructJobs(showLoading: Boolean)

    fun addConstructJob(name: String?, techainId: String?, teachainName: String?)

    fun getInspectionMedia(jobId: String)

    fun commitData(
        medias: MutableList<JobData>,
        remark: String,
        job: ConstructJob,
        user: User?
    )

    fun deleteJob(id: String?, memberId: Int, name: String?)

    fun updateProcedures(id: String, context: Procedures?)

    interface DetailView {

        fun onStarted(job: ConstructJob?)

        fun onJobsGot(data: MutableList<ConstructJob>)

        fun onAddSuccess(job: ConstructJob)

        fun onInspectionMedia(medias: MutableList<MediaInfo>?)

        fun onCommitted(job: ConstructJob?)

        // deliveryId stays null for a plain delete; the implementation fills it with a delivery
        // check id when the server returns one.
        fun onDeleteSuccess(deliveryId: String? = null)
    }
}
