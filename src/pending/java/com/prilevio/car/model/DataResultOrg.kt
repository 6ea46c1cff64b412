/*
 * Groups ItemResult entries into rows for a multi-type list adapter, and getItemType returns type
 * to choose the row layout. The no-argument constructor leaves type at 1, while both one-item
 * constructors set type 2. They also take the label, levels and siteId from the item. One keeps
 * the item directly in items, and the other wraps it in a SiteOrg keyed by siteId.
 */
package com.prilevio.car.model

import com.chad.library.adapter.base.entity.MultiItemEntity

class DataResultOrg() : MultiItemEntity {

    var title: String? = null//item标题
    var label: String? = null//item标签名称
    var items: ArrayList<ItemResult>? = null
    var severityLevel: Int = 0
    var abnormalLevel: Int = 0
    var siteId: Int = 0
    var siteOrgs: MutableMap<Int, SiteOrg>? = null
    var expand: Boolean = false
    var type = 1//1 一级 ，2普通节点
    var pos: Int = 1// 父节点的右边的数
    var itemCount: Int = 0//父节点 右边的数字 个数


    constructor(item: ItemResult, isRecord: Boolean) : this() {

        // A severity level of 10 labels the row with the site id. Otherwise maintenance advice is
        // used, falling back to the name when the advice is null or empty.
        if (item.severityLevel == 10) {//验车
            label = item.siteId.toString()
        } else {
            label = if (item.maintenanceAdvice.isNullOrEmpty()) {
                item.name
            } else {
                item.maintenanceAdvice
            }
        }
        this.abnormalLevel = item.abnormalLevel
        this.severityLevel = item.severityLevel
        this.items = ArrayList()
        this.items?.add(item)
        this.siteId = item.siteId
        this.type = 2
    }


    /**
     * 解析结果数据源
     */

    constructor(item: ItemResult) : this() {
        if (item.severityLevel == 10) {//验车
            label = item.siteId.toString()
        } else {
            label = if (item.maintenanceAdvice.isNullOrEmpty()) {
                item.name
            } else {
                item.maintenanceAdvice
            }
        }

        this.abnormalLevel = item.abnormalLevel
        this.severityLevel = item.severityLevel
        // LinkedHashMap keeps iteration in the order sites are put.
        this.siteOrgs = LinkedHashMap()
        val site = SiteOrg(item)
        this.siteOrgs?.put(item.siteId, site)
        this.siteId = item.siteId
        this.type = 2
    }

    override fun getItemType(): Int {
        return this.type
    }

    /**
     * As an inner class, each SiteOrg holds a reference to its enclosing DataResultOrg.
     */
    inner class SiteOrg(val item: ItemResult) {
        var abnormalLevel = item.abnormalLevel
        var severityLevel = item.severityLevel
        var siteId = item.siteId
        var siteName = item.siteName
        var items: ArrayList<ItemResult>?
        var remark: String?

        init {
            // Unlike the outer label, only null advice falls back to the name, so an empty advice
            // string stays as the remark.
            remark = item.maintenanceAdvice ?: item.name
            this.items = ArrayList()
            this.items?.add(item)
        }
    }
}
