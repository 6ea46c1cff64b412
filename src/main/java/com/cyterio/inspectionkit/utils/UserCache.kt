/*
 * Keeps app-wide session data in one lazily created instance reached through getCache or cache.
 * Members are saved per store in SPUtil and mirrored in memory for the current store, taken from
 * Store.store before the logged-in user. Sites come from MMKV or a bundled asset, and site results
 * are persisted as a JSON list and rebuilt keyed by id. Custom and old equipment issues live only
 * in memory, while user and task are held in AppCache.
 */
package com.cyterio.inspectionkit.utils

import android.util.Log
import android.util.SparseArray
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import com.cyterio.inspectionkit.BaseApp
import com.cyterio.inspectionkit.model.AppVersionInfo
import com.cyterio.inspectionkit.model.CustomIssue
import com.cyterio.inspectionkit.model.SiteBean
import com.cyterio.inspectionkit.model.SiteResult
import com.cyterio.inspectionkit.model.OldIssue
import com.cyterio.inspectionkit.model.Store
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.model.User
import com.cyterio.inspectionkit.network.Convert
import com.cyterio.inspectionkit.view_model.AppCache
import java.lang.reflect.Type

class UserCache private constructor() {
    private var dataResult: SparseArray<SiteResult>? = null
    private var currentVersion: AppVersionInfo? =null
    fun setCurrentVersion(v:AppVersionInfo?){
        currentVersion = v
    }
    fun getVersion():AppVersionInfo?{
        return currentVersion
    }
    fun setMembers(members: List<User>, storeId: Int? = currentStoreId()) {
        // storeId defaults to the current store at call time; null, zero or negative ids return
        // without saving anything.
        val sid = storeId?.takeIf { it > 0 } ?: return
        val json = Convert.toJson(members)
        SPUtil.putModel(membersCacheKey(sid), json)
        // The list is always written to storage, but memory changes only for the current store, so
        // setMembers(list, 9) while store 5 is current writes only the key ending "_9".
        if (currentStoreId() == sid) {
            this.memberList.clear()
            this.memberList.addAll(members)
            membersStoreId = sid
        }
    }

    private val memberList = mutableListOf<User>()
    private var membersStoreId: Int? = null

    /**
     * Reloads only when the current store differs from the one loaded last; membersStoreId is set
     * before parsing, so a blank or unparsable value leaves an empty list until the store changes.
     * The same mutable list instance is returned every time.
     */
    fun getMembers(): List<User> {
        val storeId = currentStoreId()
        if (storeId == null) {
            memberList.clear()
            membersStoreId = null
            return memberList
        }
        if (membersStoreId != storeId) {
            memberList.clear()
            membersStoreId = storeId
            val json = SPUtil.getObject(membersCacheKey(storeId), "")
            val list = runCatching {
                if (json.isBlank()) {
                    emptyList<User>()
                } else {
                    val el = JsonParser.parseString(json)
                    // 缓存的值可能是被再次序列化成字符串的 JSON
                    val parsedJson = if (el.isJsonPrimitive && el.asJsonPrimitive.isString) el.asString else json

                    val type = object : TypeToken<MutableList<User>>() {}.type
                    Gson().fromJson<MutableList<User>>(parsedJson, type) ?: emptyList()
                }
            }.getOrElse { emptyList() }
            memberList.addAll(list)
        }
        return memberList
    }

    private fun currentStoreId(): Int? {
        // Ids of zero or less count as missing, so a store id of 0 falls through to the user's
        // storeId.
        val storeId = Store.store?.id?.takeIf { it > 0 }
        if (storeId != null) return storeId
        return getUser()?.storeId?.takeIf { it > 0 }
    }

    private fun membersCacheKey(storeId: Int): String {
        return SPUtil.KEY_MEMBERS + "_" + storeId
    }

    fun getMember(id: Int): User? {
        // Ids are compared as strings, so getMember(12) matches a user whose id is "12".
        return getMembers().find { it.id == id.toString() }
    }

    fun getUser(): User? {
        return AppCache.get().user
    }

    fun setUser(user: User?) {
        AppCache.get().user = user
    }

    private var siteArray = SparseArray<SiteBean>()
    fun setSites(arr: SparseArray<SiteBean>){
        siteArray = arr
    }
    fun getSites(): SparseArray<SiteBean> {
        if(siteArray.size()==0){
            formatSites()
        }
        return siteArray
    }
    fun setSiteResult(arr: SparseArray<SiteResult>){
        this.dataResult = arr
        // An empty array replaces the in-memory one but is not persisted, so the saved JSON stays.
        // Keys are dropped when saving and rebuilt from each item's id on reload.
        if (arr.size() ==0) return
        val list = mutableListOf<SiteResult>()
        dataResult?.let { initialValue ->
            (0 until initialValue.size()).forEach { index ->
                initialValue.keyAt(index)
                list.add(initialValue.valueAt(index))
            }
        }
        SPUtil.putObject("dataResult",Convert.toJson(list))
    }

    fun getSiteResults():SparseArray<SiteResult>?{
        // Storage is read only while dataResult is null; afterwards the same array is returned,
        // even if storage held nothing.
        if (dataResult==null){
            val json = SPUtil.getObject("dataResult", "")
            dataResult = SparseArray<SiteResult>()
            val type: Type = object : TypeToken<MutableList<SiteResult>?>() {}.type
            val list = Gson().fromJson<MutableList<SiteResult>>(json, type)
            list?.forEach {
                dataResult?.put(it.id, it)
            }
        }
        return dataResult
    }

    /**customIssue*/
    private val customIssueMap = LinkedHashMap<Int,List<CustomIssue>>()
    fun setCustomIssue(id:Int,issues:List<CustomIssue>?){
        if(issues != null)
        customIssueMap[id] = issues
        else{
            customIssueMap.remove(id)
        }
    }

    fun getCustomIssues(id: Int): List<CustomIssue>? {
        // -1 returns a new list joining every stored list in insertion order; any other id returns
        // the stored list itself or null.
        return if(id==-1){
            val issues = mutableListOf<CustomIssue>()
            customIssueMap.forEach { (_, u) -> issues.addAll(u) }
            issues
        }else customIssueMap[id]
    }

    fun clearIssue() = customIssueMap.clear()


    private object SingletonHolder {
        val holder = UserCache()
    }


    private fun formatSites(){
        val mmkv = MMKV.defaultMMKV()
        val type: Type = object : TypeToken<ArrayList<SiteBean>?>() {}.type
        // Always uses the Production environment's site key, and falls back to the bundled
        // site_data.json when that value is missing or holds an empty list.
        val json = mmkv?.decodeString(EnvUtil.getEnvConfig(EnvTypeId.Production).siteKey)
        var list = Gson().fromJson<ArrayList<SiteBean>>(json, type)
        if(list.isNullOrEmpty()){
            val s = BaseApp.mContext!!
                .resources
                .assets
                .open("site_data.json").use { it.readBytes() }.toString(Charsets.UTF_8)
            list = Gson().fromJson<ArrayList<SiteBean>>(s, type)
            Log.e("site",list.size.toString())
        }
        siteArray.clear()
        list!!.forEach { siteArray.put(it.id,it) }

    }

    // Property forms of the accessors above, which most screens use.
    @get:JvmName("user") @set:JvmName("user")
    var user: User?
        get() = getUser()
        set(value) = setUser(value)
    @get:JvmName("sites") @set:JvmName("sites")
    var sites: SparseArray<SiteBean>
        get() = getSites()
        set(value) = setSites(value)
    @get:JvmName("siteResults")
    val siteResults: SparseArray<SiteResult>? get() = getSiteResults()
    /**
     * Java callers see these as user(), sites() and so on; assigning null to siteResult passes an
     * empty array, which clears memory but keeps the saved JSON.
     */
    @get:JvmName("siteResult") @set:JvmName("siteResult")
    var siteResult: SparseArray<SiteResult>?
        get() = getSiteResults()
        set(value) = setSiteResult(value ?: SparseArray())
    @get:JvmName("members") @set:JvmName("members")
    var members: List<User>
        get() = getMembers()
        set(value) = setMembers(value)
    @get:JvmName("version")
    val version: AppVersionInfo? get() = getVersion()

    /** The task the app is working on (kept in AppCache). */
    @get:JvmName("task") @set:JvmName("task")
    var task: TaskInfo?
        get() = AppCache.get().task
        set(value) { AppCache.get().task = value }

    fun currentTask(): TaskInfo? = task

    /** Issues still open on the vehicle's equipment from earlier services. */
    private val oldEquipmentIssues = mutableListOf<OldIssue>()

    /**
     * Replaces earlier entries with copies of the given references, so later changes to the passed
     * list itself have no effect.
     */
    fun setOldEquipmentIssue(issues: List<OldIssue>) {
        oldEquipmentIssues.clear()
        oldEquipmentIssues.addAll(issues)
    }

    fun cleanOldEquipmentIssue() = oldEquipmentIssues.clear()

       companion object {
        fun getCache(): UserCache {
            return SingletonHolder.holder
        }

        @get:JvmName("cache")
        val cache: UserCache get() = getCache()

    }
}
