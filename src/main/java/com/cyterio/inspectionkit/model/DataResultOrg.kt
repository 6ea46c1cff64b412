/*
 * Groups inspection ItemResult records into one row for a multi-type list adapter, either from a
 * single item or from a list of items sharing the first item's label. Both constructors copy the
 * label, levels and site id from the first item and store one SiteOrg under that label in
 * siteOrgs. The list constructor then appends every later item to that SiteOrg's items, marks the
 * row expanded and records how many items were given. getItemType exposes type, which both item
 * constructors set to 2.
 */
package com.cyterio.inspectionkit.model

import com.chad.library.adapter.base.entity.MultiItemEntity

@Suppress("MemberVisibilityCanBePrivate")
class DataResultOrg : MultiItemEntity {


    //label唯一标签
    var label: String? = null
    var title: String? = null

    //-1 顶部 1，2 子项
    var pos: Int = 1

    //0，1，2 fist, last, gen
    var type: Int = 1

    //位置
    var siteName: String? = null

    //最严重的异常等级
    var abnormalLevel = 0

    //最严重的严重等级
    var severityLevel: Int = 0

    /**
     * The adapter picks the row layout from type; the no-argument constructor leaves it at 1, the
     * item constructors set 2.
     */
    override fun getItemType(): Int {
        return type
    }

    var siteOrgs: MutableMap<String, SiteOrg>? = null


    var siteId: Int = 0

    //是否展开
    var expand: Boolean = false
    var itemCount: Int = 0

    constructor()

    constructor(item: ItemResult) {
        // Severity 10 uses the site id as text; otherwise a non-empty maintenanceAdvice wins, else
        // siteName. Example: severity 3 with advice "" gives siteName.
        label = if (item.severityLevel == 10) {
            item.siteId.toString()
        } else {
            if (item.maintenanceAdvice?.isNotEmpty() == true) item.maintenanceAdvice else item.siteName
        }
        if (item.severityLevel == 10) {
            this.siteName = item.siteName
        }
        abnormalLevel = item.abnormalLevel
        severityLevel = item.severityLevel
        siteOrgs = mutableMapOf()
        val orgs = SiteOrg(item)
        // The key is label.toString(), the same expression the list constructor uses to find the
        // group again, so both must stay in step.
        siteOrgs?.put(label.toString(), orgs)
        siteId = item.siteId
        type = 2
    }

    constructor(item: List<ItemResult>) {
        // Only index 0 fills the fields; an empty list leaves label and siteOrgs null and type 1,
        // yet still sets expand and itemCount 0.
        item.forEachIndexed { index, itemResult ->
            if (index == 0) {
                label = if (itemResult.severityLevel == 10) {
                    itemResult.siteId.toString()
                } else {
                    if (itemResult.maintenanceAdvice?.isNotEmpty() == true) itemResult.maintenanceAdvice else itemResult.siteName
                }
                if (itemResult.severityLevel == 10) {
                    this.siteName = itemResult.siteName
                }
                abnormalLevel = itemResult.abnormalLevel
                severityLevel = itemResult.severityLevel
                siteOrgs = mutableMapOf()
                val orgs = SiteOrg(itemResult)
                siteOrgs?.put(label.toString(), orgs)
                siteId = itemResult.siteId
                type = 2
            } else {
                // Later items join the group, which is stored under the first item's label.
                val org = siteOrgs?.get(label.toString())
                org?.items?.add(itemResult)
            }
        }
        expand = true
        // Counts the whole list, first item included: three items give 3 while the SiteOrg's items
        // also hold 3.
        itemCount = item.size
    }


    /**
     * Inner class, so each SiteOrg keeps a reference to its DataResultOrg; item is the first
     * record and items starts with it.
     */
    inner class SiteOrg(item: ItemResult) {
        val item: ItemResult

        //最严重的异常等级
        var abnormalLevel = 0

        //最严重的严重等级
        var severityLevel: Int = 0

        var remark: String? = null//处理建议
        var siteId: Int = 0//部位ID
        var items: ArrayList<ItemResult>?

        init {
            abnormalLevel = item.abnormalLevel
            severityLevel = item.severityLevel
            // Falls back to name only when maintenanceAdvice is null, so an empty advice stays
            // empty here, unlike the label rule.
            remark = if (item.maintenanceAdvice != null) {
                item.maintenanceAdvice
            } else {
                item.name
            }
            siteId = item.siteId
            items = arrayListOf()
            items?.add(item)
            this.item = item
        }
    }


}
