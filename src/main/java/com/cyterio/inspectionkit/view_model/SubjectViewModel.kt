/*
 * Tracks which inspection subjects are picked: a shown-subject list, a map of chosen job
 * categories keyed by name, and a LiveData count that observers watch. Adding a job category
 * stores it in the map and toggles a subject built from it. Removing one drops it from both the
 * map and the list. Each mutating method pushes the new list size. Predefined work items are
 * fetched into temp from the network and from cache.
 */
package com.cyterio.inspectionkit.view_model

import androidx.lifecycle.MutableLiveData
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.model.AssignTo
import com.cyterio.inspectionkit.model.ConstructTemp
import com.cyterio.inspectionkit.model.JobCateItem
import com.cyterio.inspectionkit.model.JobTemplate
import com.cyterio.inspectionkit.model.OrderSubjectItem
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo

class SubjectViewModel : BaseViewModel() {
    var lastAssignTo: AssignTo? = null
    var creationVin = ""
    var temp = MutableLiveData<ConstructTemp>()

    /**
     * Mirrors showSubjects.size; it is set on the main thread through the value setter.
     */
    var itemSize = MutableLiveData(0)
    val items: ArrayList<JobCateItem> = arrayListOf()
    var showSubjects = mutableListOf<OrderSubjectItem>()
    /**
     * Keys come from name.toString(), so items with equal names overwrite each other.
     */
    var selectItems = mutableMapOf<String, JobCateItem>()

    // Toggles the subject: removes one with the same name, otherwise adds it
    fun setShowSubject(item: OrderSubjectItem) {
        val exists = showSubjects.firstOrNull { it.name == item.name }
        if (exists == null) {
            showSubjects.add(item)
        } else {
            showSubjects.remove(exists)
        }
        refreshSelectedNumber()
    }

    fun setAllSubject(subs: List<OrderSubjectItem>){
        showSubjects.clear()
        subs.forEach {
            // The shown list is replaced, not merged, and every incoming subject is marked as
            // history.
            it.history = true
            showSubjects.add(it)
        }
        refreshSelectedNumber()
    }

    private fun refreshSelectedNumber() {
        itemSize.value = showSubjects.size
    }

    fun addSelected(item: JobCateItem) {
        selectItems[item.name.toString()] = item
        val os = OrderSubjectItem(item.name, "construction", item.assignee).apply {
            // Uses the default template's procedures when the category has no template.
            procedures = (item.template ?: JobTemplate.defaultTemplate()).procedures
        }
        // This is a toggle, so if a subject with this name is already shown, it is removed instead
        // of added.
        setShowSubject(os)
        refreshSelectedNumber()
    }

    fun removeSelected(name: String?) {
        selectItems.remove(name)
        val old = showSubjects.firstOrNull { it.name == name }
        old?.let {
            showSubjects.remove(it)
        }
        refreshSelectedNumber()
    }

    fun containSelect(name: String?): Boolean {
        // True if the name is either a picked category or a shown subject.
        return name in selectItems.keys || showSubjects.firstOrNull { name == it.name } != null
    }

    // True if the cached task has a job with this name whose status is not 1
    fun containStart(name: String?): Boolean {
        return AppCache.get().task?.jobs?.firstOrNull {
            it.status != 1 && it.name == name
        } != null
    }

    fun getJobTemp() {
        ZCOkGo.get("/api/inventory/predefined-work-items").execute(object :
            JsonCallback<Base<ConstructTemp>>(true) {
            override fun onSuccess(response: Response<Base<ConstructTemp>>) {
                temp.value = response.body().response
            }

            override fun onCacheSuccess(response: Response<Base<ConstructTemp>>?) {
                super.onCacheSuccess(response)
                // A null cached body is skipped, so temp keeps its earlier value.
                response?.body()?.response?.run {
                    temp.value = this
                }
            }
        })
    }

    /**
     * Leaves lastAssignTo, creationVin and temp as they are.
     */
    fun reset() {
        items.clear()
        selectItems.clear()
        showSubjects.clear()
        itemSize.value = 0
    }
}
