/*
 * A single process-wide cache holds session data in memory and lazily reads it from persistent
 * storage. The user, task, VIN info and site-result getters load through SPUtil only while their
 * field is null. Task, VIN info, templates and non-empty site results are written through to
 * storage when set. Sites are parsed from the MMKV key "site", and the chat flag is kept only in
 * memory.
 */
package com.prilevio.car.utils

import android.util.SparseArray
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import com.prilevio.car.model.SiteBean
import com.prilevio.car.model.SiteResult
import com.prilevio.car.model.TaskStatus
import com.prilevio.car.model.TempResponse
import com.prilevio.car.model.Template
import com.prilevio.car.model.User
import com.prilevio.car.model.VinCarInfo
import com.prilevio.car.network.Convert
import com.prilevio.car.rxbus.RxBus

/**
 * 缓存数据
 */
class UserCache private constructor() {

    /**
     * The first read loads key "user" from SPUtil. Assigning the property does not persist it, and
     * assigning null makes the next read load it again.
     */
    var user: User? = null
        get() {
            if (field == null) {
                field = SPUtil.getModel("user", User::class.java)
            }
            return field
        }

    private var chatting: Boolean = false

    private var task: TaskStatus? = null

    private var vinCarInfo: VinCarInfo? = null

    /**
     * An empty array counts as "not loaded": getSites calls formatSites again on every call while
     * it stays empty.
     */
    private var sites = SparseArray<SiteBean>()

    private var dataResult: SparseArray<SiteResult>? = null

    private var tempMap = mutableMapOf<String, TempResponse>()

    fun setChatting(ischat: Boolean) {
        chatting = ischat
    }

    fun isChat(): Boolean {
        return chatting
    }

    fun setSites(arr: SparseArray<SiteBean>) {
        sites = arr
    }

    fun getSites(): SparseArray<SiteBean> {
        if (sites.size() == 0) {
            formatSites()
        }
        return sites
    }

    fun setCategory(t: Template?) {
        // The two named templates are stored under their own names. Any other template, including
        // a null one, is stored under "默认模板", the key getCategory must be given to read it back.
        when (t?.name) {
            "外观检测", "仪表盘检测" -> SPUtil.putModel(t!!.name, t)
            else -> SPUtil.putModel("默认模板", t)
        }
    }

    fun getCategory(name: String): Template? {
        return SPUtil.getModel(name, Template::class.java)
    }

    /**
     * The array is always kept in memory but persisted only when non-empty, so an empty array
     * leaves the stored copy as it was. Only the values are saved; keys are rebuilt from each
     * item's id on load.
     */
    fun setSiteResult(arr: SparseArray<SiteResult>) {
        dataResult = arr
        if (arr.size() != 0) {
            val list = ArrayList<SiteResult>()
            dataResult?.apply {
                val count = size()
                for (index in 0 until count) {
                    keyAt(index)
                    list.add(valueAt(index))
                }
            }
            SPUtil.putObject("dataResult", Convert.toJson(list))
        }
    }

    /**
     * On first access the stored JSON is parsed. If parsing yields no list, an empty SparseArray
     * is kept and returned instead of null. For duplicate ids, the later item wins.
     */
    fun getSiteResults(): SparseArray<SiteResult>? {
        if (dataResult == null) {
            val str = SPUtil.getObject("dataResult", "")
            dataResult = SparseArray()
            val type = object : TypeToken<ArrayList<SiteResult>>() {

            }.type
            val list = Gson().fromJson<List<SiteResult>>(str, type)
            list?.forEach {
                dataResult?.put(it.id, it)
            }
        }
        return dataResult
    }

    fun currentTask(): TaskStatus {
        if (task == null) {
            task = SPUtil.getModel(SPUtil.KEY_TASK_STATUS, TaskStatus::class.java)
        }
        // Never returns null. With nothing stored, each call returns a new TaskStatus, and task
        // stays null, so storage is read again next time.
        return task ?: TaskStatus()
    }

    fun setTask(task: TaskStatus) {
        this.task = task
        SPUtil.putModel(SPUtil.KEY_TASK_STATUS, this.task)
    }

    fun vinInfo(): VinCarInfo? {
        if (vinCarInfo == null) {
            vinCarInfo = SPUtil.getModel("vinCarInfo", VinCarInfo::class.java)
        }
        return vinCarInfo
    }

    fun setVinCarInfo(info: VinCarInfo) {
        this.vinCarInfo = info
        SPUtil.putModel("vinCarInfo", info)
    }

    /**
     * 前置站点数据无法获取 转换成对象
     */
    private fun formatSites() {
        val mmkv = MMKV.defaultMMKV()
        val type = object : TypeToken<ArrayList<SiteBean>>() {

        }.type
        // Either the default MMKV instance or the stored string may be null; a null string leads
        // to the empty-list branch.
        val str = mmkv?.decodeString("site")
        val list = Gson().fromJson<ArrayList<SiteBean>>(str, type)
        if (null != list && !list.isEmpty()) {
            // The array is cleared before filling, and duplicate ids keep the last item. An empty
            // or missing list posts 35 on RxBus, and sites stays empty.
            sites.clear()
            list.forEach {
                sites.put(it.id, it)
            }
        } else {
            RxBus.getDefault().post(35)
        }
    }

    /**
     * The holder object's initialisation creates the single UserCache, which instance exposes.
     */
    private object SingletonHolder {
        val holder = UserCache()
    }

    companion object {
        val instance: UserCache = UserCache.SingletonHolder.holder
    }

}
