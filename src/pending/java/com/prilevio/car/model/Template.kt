/*
 * Describes a form template by its identity, scene and flags, plus a conf tree of categories,
 * groups and items that is used to build the template body. Template, CategoryBean and GroupsBean
 * each parcel their own scalar fields and nested typed lists through a matching constructor and
 * writeToParcel pair, reading in the order written. Only the fields named in writeToParcel cross a
 * parcel. A Template read back has conf null and orgId and storeId at 0, and a CategoryBean read
 * back has workflowOrders null.
 */
package com.prilevio.car.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.JsonObject

class Template() : Parcelable {
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        originTemplateId = parcel.readInt()
        sceneType = parcel.readString()
        predefinedType = parcel.readString()
        name = parcel.readString()
        // Booleans travel as one byte: true is written as 1, and any nonzero byte reads back as
        // true. For example, isSystemDefault true gives byte 1, which reads back as true.
        isSystemDefault = parcel.readByte() != 0.toByte()
        isPredefined = parcel.readByte() != 0.toByte()
        type = parcel.readString()
        createdAt = parcel.readString()
        updatedAt = parcel.readString()
    }

    /*"orgId": 75,//所属区域公司id
    "storeId": 14109,//所属门店id
    "id": 1822,//主键
    "originTemplateId": 268,//原始模板的id
    "sceneType": "delivery",//模板所属场景[pre_inspection:预检；inspection:验车；diagnosis:诊断；quotation:报价；cancel:中止/取消订单；delivery:交付；delivery_pre_check:交付前检查]
    "predefinedType": "pre_inspection",
    //预定义来源，暂无来自系统默认，pre_inspection预检，incoming验车，processing在途，contacting计划检修，engineering施工，delivery交付
    "name": "01_交付前检查", //模板名
    "isSystemDefault": false, //是否为系统默认
    "isPredefined": false,//是否预定义为默认
    "type": "normal",//类型[normal:普通模板；default:系统默认]
    "createdAt": "2019-04-11 10:42:55", //创建时间
    "updatedAt": "2019-04-11 10:42:55",//最后更新时间
*/

    var conf: ConfBean? = null//用于构造模板内容，不参与序列化
    var id: Int = 0
    var originTemplateId: Int = 0
    var sceneType: String? = null//inspection:验车；diagnosis:诊断；quotation:报价；cancel:中止/取消订单；delivery:交付；delivery_pre_check:交付前检查
    var predefinedType: String? = null//incoming进场，processing在途，contacting计划检修
    var name: String? = null
    var isSystemDefault: Boolean = false
    var isPredefined: Boolean = false
    var type: String? = null//type普通模板；default系统默认
    var createdAt: String? = null
    var updatedAt: String? = null
    var orgId: Int = 0//所属区域公司id
    var storeId: Int = 0//所属门店id

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(originTemplateId)
        parcel.writeString(sceneType)
        parcel.writeString(predefinedType)
        parcel.writeString(name)
        parcel.writeByte(if (isSystemDefault) 1 else 0)
        parcel.writeByte(if (isPredefined) 1 else 0)
        parcel.writeString(type)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Because the companion is named CREATOR, TempResponse can pass Template directly to
     * createTypedArrayList.
     */
    companion object CREATOR : Parcelable.Creator<Template> {
        override fun createFromParcel(parcel: Parcel): Template {
            return Template(parcel)
        }

        override fun newArray(size: Int): Array<Template?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Not Parcelable itself; it only holds the categories and items that make up conf.
     */
    class ConfBean {
        var categories:List<CategoryBean>? = null
        var items:List<DeliveryTempItem>? = null
        /**
         * Parcels id, name and groups. Since groups holds GroupsBean entries, a category carries
         * its whole group list across a parcel.
         */
        class CategoryBean() :Parcelable{

            constructor(parcel: Parcel) : this() {
                id = parcel.readString()
                name = parcel.readString()
                // GroupsBean resolves to the nested class's companion Creator. A null groups list
                // written by writeTypedList reads back as null.
                groups = parcel.createTypedArrayList(GroupsBean)
            }

            /*"id": "maintainItem",
            "name": "维修项目",
            "groups": [.],
            "workflowOrders": {}
            */
            var id: String? = null
            var name: String? = null
            var groups: List<GroupsBean>? = null
            /**
             * Declared val with a null initializer and never read from or written to a parcel.
             * Kotlin code cannot reassign it, and parceled copies carry null.
             */
            val workflowOrders: JsonObject? = null
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(id)
                parcel.writeString(name)
                parcel.writeTypedList(groups)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<CategoryBean> {
                override fun createFromParcel(parcel: Parcel): CategoryBean {
                    return CategoryBean(parcel)
                }

                override fun newArray(size: Int): Array<CategoryBean?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * Describes one group within a category: its own id, the owning categoryId and two
             * arrays of integer site ids.
             */
            class GroupsBean() :Parcelable{

                constructor(parcel: Parcel) : this() {
                    id = parcel.readString()
                    categoryId = parcel.readString()
                    name = parcel.readString()
                    // createIntArray reads a length and then that many ints, and returns null when
                    // writeIntArray was given null. Empty and null arrays therefore stay distinct
                    // after a round trip.
                    siteIds = parcel.createIntArray()
                    defaultHiddenSiteIds = parcel.createIntArray()
                }

                /*"id":"parts",
                "categoryId": "parts",
                "name": "parts",
                "siteIds": [],
                "defaultHiddenSiteIds": []
 */
                var id: String? = null
                var categoryId: String? = null
                var name: String? = null
                var siteIds: IntArray? = null
                var defaultHiddenSiteIds: IntArray? = null
                /**
                 * The order here must mirror the Parcel constructor above: three strings, then
                 * siteIds before defaultHiddenSiteIds.
                 */
                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeString(id)
                    parcel.writeString(categoryId)
                    parcel.writeString(name)
                    parcel.writeIntArray(siteIds)
                    parcel.writeIntArray(defaultHiddenSiteIds)
                }

                override fun describeContents(): Int {
                    return 0
                }

                /**
                 * newArray returns an array of nulls of the requested size, which Parcel fills
                 * with createFromParcel results.
                 */
                companion object CREATOR : Parcelable.Creator<GroupsBean> {
                    override fun createFromParcel(parcel: Parcel): GroupsBean {
                        return GroupsBean(parcel)
                    }

                    override fun newArray(size: Int): Array<GroupsBean?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }
    }

    /*"conf": { //用于构造模板内容
        "categories":[.],//模板分类
        "items":[.]//模板项
        }
        "name": "citem-하하-3-aa",//模板名称
        "type": "normal",//类型[normal:普通模板；default:系统默认]
        "id": 268,//模板id
        "orgId": 2,//所属区域id
        "storeId": 2,   //所属门店id
        "sceneType": "inspection", //模板所属场景[pre_inspection:预检；inspection:验车；diagnosis:诊断；quotation:报价；cancel:中止/取消订单；delivery:交付；delivery_pre_check:交付前检查]
        "isSystemDefault": true, //是否为系统默认
        "isPredefined": true,    //是否预定义为默认
        "createdAt": "2018-12-17 20:30:29",//创建时间
        "updatedAt": "2018-12-17 20:30:29"//最后更新时间
    }*/

}
