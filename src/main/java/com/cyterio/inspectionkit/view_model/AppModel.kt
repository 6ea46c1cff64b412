/*
 * Keeps the current task and its four status codes as app-wide state; setTaskInfo stores the task
 * and pushes each status into the LiveData that screens observe.
 */
package com.cyterio.inspectionkit.view_model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.cyterio.inspectionkit.model.TaskInfo

class AppModel(application: Application) : AndroidViewModel(application) {

    var task: TaskInfo? = null   //任务数据对象，应用级数据共享
    var taskReportNo: String? = null

    val preInspectionStatus = MutableLiveData<Int>()
    val inspectionStatus = MutableLiveData<Int>()
    val jobStatus = MutableLiveData<Int>()
    val deliveryStatus = MutableLiveData<Int>()

    /**
     * Uses setValue, so it must be called on the main thread; observers are notified even when a
     * status code is unchanged.
     */
    fun setTaskInfo(task: TaskInfo) {
        this.task = task
        preInspectionStatus.value = task.preInspectionStatus
        inspectionStatus.value = task.inspectionStatus
        jobStatus.value = task.constructionStatus
        deliveryStatus.value = task.deliveryCheckStatus
    }
}
