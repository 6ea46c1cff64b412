/*
 * Holds the app's in-memory session state: the current task, flow, report number, store config,
 * user, templates and status flags. The user is loaded lazily from SPUtil storage, and setting a
 * user with a different id, org or store clears the AI assistant's memory. Templates are kept in
 * memory and also saved as JSON under the current store's id, and they are reloaded from there
 * when memory is empty. Task step statuses are pushed to LiveDataBus channels keyed by taskNo plus
 * a suffix. Screens reach the single instance through get(), which goes via the application
 * context.
 */
package com.cyterio.inspectionkit.view_model

import android.app.Application
import android.util.SparseArray

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.cyterio.inspectionkit.BaseApp
import com.cyterio.inspectionkit.entitlements.StoreEntitlements
import com.cyterio.inspectionkit.model.SiteResult
import com.cyterio.inspectionkit.model.Store
import com.cyterio.inspectionkit.model.StoreConfig
import com.cyterio.inspectionkit.model.TaskFlow
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.model.Template
import com.cyterio.inspectionkit.model.User
import com.cyterio.inspectionkit.network.Convert
import com.cyterio.inspectionkit.network.ai.AiContextManager
import com.cyterio.inspectionkit.rxbus.LiveDataBus
import com.cyterio.inspectionkit.utils.SPUtil

class AppCache(application: Application) : AndroidViewModel(application) {
    /**
     * The JvmName renames keep the property accessors' JVM names from clashing with the explicit
     * getX/setX methods declared below.
     */
    @get:JvmName("task") @set:JvmName("task")
    var task: TaskInfo? = null
    @get:JvmName("flow") @set:JvmName("flow")
    var flow: TaskFlow? = null
    @get:JvmName("taskReportNo") @set:JvmName("taskReportNo")
    var taskReportNo: String? = null
    @get:JvmName("storeConfig") @set:JvmName("storeConfig")
    var storeConfig: StoreConfig? = null
    var hasProduct: Boolean = false

    // Accessor forms of the properties above, which the screens call as methods.
    fun getTask(): TaskInfo? = task
    fun setTask(value: TaskInfo?) { task = value }
    fun getFlow(): TaskFlow? = flow
    fun setFlow(value: TaskFlow?) { flow = value }
    fun setTaskReportNo(value: String?) { taskReportNo = value }
    fun getStoreConfig(): StoreConfig? = storeConfig
    fun setStoreConfig(value: StoreConfig?) { storeConfig = value }

    /**
     * True when the device uses the 3-button navigation bar.
     */
    @set:JvmName("threeButtonNavigation")
    var isThreeButtonNavigation: Boolean = false

    /**
     * The setter is renamed to threeButtonNavigation so it doesn't clash with this explicit
     * method; the getter isThreeButtonNavigation has no clash.
     */
    fun setThreeButtonNavigation(value: Boolean) { isThreeButtonNavigation = value }

    /**
     * Null means not loaded yet, so while nothing is stored, each read of user goes back to
     * SPUtil.
     */
    private var userValue: User? = null
    var user: User?
        get() {
            if (userValue == null) {
                userValue = SPUtil.getModel(SPUtil.KEY_USER, User::class.java)
            }
            return userValue
        }
        set(value) {
            val prev = userValue
            // Compares against the backing field, not the getter, so prev is null if user was
            // never read: setting a user with id 5 then counts as a change, while setting null
            // over null does not.
            val accountChanged = prev?.id != value?.id ||
                prev?.orgId != value?.orgId ||
                prev?.storeId != value?.storeId
            userValue = value
            if (accountChanged) {
                // Wipe AI Assistant cross-task memory on any account
                // switch — including the first login after a logout.
                AiContextManager.onAccountChanged()
            }
        }

    /**
     * Drop the cached store config so the next read fetches it again.
     */
    fun clearStoreConfig() {
        storeConfig = null
        // Also drop the SP-persisted config and its timestamp.
        SPUtil.remove(SPUtil.KEY_CONFIG)
        SPUtil.remove(SPUtil.KEY_CONFIG_TIME)
    }

    /**
     * Drop every piece of per-user/per-store in-memory session state.
     */
    fun clearSession() {
        // Resets the AI context directly, because userValue is cleared below without going through
        // the setter, and KEY_USER stays in storage for the next read.
        AiContextManager.onAccountChanged()
        StoreEntitlements.repository.clear()
        task = null
        taskReportNo = null
        flow = null
        userValue = null
        tempMap.clear()
        hasProduct = false
        clearStoreConfig()
    }

    /**
     * getTemplates returns this same list, so callers that change it change the cache.
     */
    private val tempMap = ArrayList<Template>()

    fun setPreInspectStatus(status: Int) {
        // Does nothing when no task is cached, as do the next two setters.
        task?.preInspectionStatus = status
    }

    fun setInspectStatus(status: Int) {
        task?.inspectionStatus = status
    }

    fun setJobStatus(status: Int) {
        task?.constructionStatus = status
    }

    /**
     * @param taskNo the taskNo(WorkOrder)
     */
    fun setDeliveryStatus(taskNo:String?, status:Int) {
        // The channel key is taskNo followed by the suffix, e.g. "T1deliveryCheck"; a null taskNo
        // gives "nulldeliveryCheck".
        LiveDataBus.get.with<Int?>("${taskNo}deliveryCheck").value = status
    }

    fun getSamplingStatus(taskNo: String?):MutableLiveData<Int?> {
        val samplingStatus = LiveDataBus.get.with<Int?>("${taskNo}samplingCheck")
        // Overwrites the channel with the cached task's sampling status, even when taskNo belongs
        // to another task.
        samplingStatus.value = task?.samplingCheckStatus

        return samplingStatus
    }

    fun setSamplingStatus(taskNo: String?, status: Int) {
        LiveDataBus.get.with<Int?>("${taskNo}samplingCheck").value = status
    }

    fun setTaskInfo(task: TaskInfo?) {
        // When the task is the same, the jobs already held are carried over to the new object;
        // otherwise the new object's jobs stand.
        if(this.task?.taskNo == task?.taskNo) {
            task?.jobs = this.task?.jobs ?: listOf()
        }

        this.taskReportNo = task?.reportNo
        this.task = task

        // Sync the per-step statuses to the task and the LiveDataBus.
        if (task != null) {
            setInspectStatus(task.inspectionStatus)
            setPreInspectStatus(task.preInspectionStatus)
            setJobStatus(task.constructionStatus)
            setDeliveryStatus(task.taskNo, task.deliveryCheckStatus)
            setSamplingStatus(task.taskNo, task.samplingCheckStatus)
        }
    }

    fun setTemplate(data: List<Template>) {
        // Memory is cleared before the empty check, so an empty list wipes memory but keeps the
        // stored copy, which getTemplates will then reload.
        tempMap.clear()
        tempMap.addAll(data)

        if (data.isNullOrEmpty())
            return

        val store = SPUtil.getModel(SPUtil.KEY_STORE, Store::class.java)

        // Key is the store id as text, or "null" when no store is saved.
        SPUtil.putObject(store?.id.toString(), Convert.toJson(data))
    }

    fun getTemplates():ArrayList<Template> {
        // Refills only while empty; if parsing gives null, the list stays empty.
        if (tempMap.isNullOrEmpty()) {
            val store = SPUtil.getModel(SPUtil.KEY_STORE, Store::class.java)
            val str = SPUtil.getObject(store?.id.toString(), "")

            val t: List<Template>? = Convert.fromJson<List<Template>>(str, TemplateListType().type)
            if (t != null) {
                tempMap.addAll(t)
            }
        }

        return tempMap
    }

    fun setCategory(d: List<Template>?) {
        d?.forEach {
            // Each template is keyed by its sceneType, so a null sceneType throws and later
            // duplicates overwrite earlier ones; getCategory reads by the same key.
            SPUtil.putModel(it.sceneType!!, it)
        }
    }

    fun getCategory(name: String) : Template? {
        return SPUtil.getModel(name, Template::class.java)
    }

    /**
     * Lookup an inspected site by id. Returns [SiteResult] or null
     * when no inspected site of the task has that id.
     */
    fun getResult(id: Int) : SiteResult? {
        // With duplicate siteIds this returns the first match, while getResults keeps the last.
        return task?.inspectedSites?.firstOrNull { it.siteId == id }
    }

    fun getResults() : SparseArray<SiteResult> {
        val results = SparseArray<SiteResult>()

        task?.inspectedSites?.forEach {
            results.put(it.siteId, it)
        }

        return results
    }

    companion object {
        fun get() : AppCache {
            // Throws NullPointerException if BaseApp.mContext has not been set.
            return BaseApp.mContext!!.getCache()
        }
    }
}
