/*
 * Holds app behavior settings: a flag for automatic tagging in pre-inspection, lists of scenes and
 * order tags, and a nested OrderFlow, all parcelable. The parcel order is flag, orderFlow, order
 * tags, then scenes, which differs from declaration order, so the constructor and writeToParcel
 * must be kept in step.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 应用行为配置。
 */
class AppBehaviorConfig() : Parcelable {

    companion object CREATOR : Parcelable.Creator<AppBehaviorConfig> {
        override fun createFromParcel(parcel: Parcel) = AppBehaviorConfig(parcel)
        override fun newArray(size: Int): Array<AppBehaviorConfig?> = arrayOfNulls(size)
    }

    /** 预检环节是否禁用自动标注标签 */
    var autoAnnotationTagForPreInspectionDisabled: Boolean = false

    /** 禁用图片标注的场景列表 */
    var imageAnnotationDisabledForScenes: List<String>? = null

    /** 用于导航的工单标签列表 */
    var orderTagsForNav: List<String>? = null

    /** 工单流程配置 */
    var orderFlow: OrderFlow? = null

    constructor(parcel: Parcel) : this() {
        // The boolean travels as a byte: true is written as 1, and any nonzero byte reads back as
        // true.
        autoAnnotationTagForPreInspectionDisabled = parcel.readByte().toInt() != 0
        // OrderFlow's class loader lets the nested parcelable be instantiated, and a null
        // orderFlow reads back as null.
        orderFlow = parcel.readParcelable(OrderFlow::class.java.classLoader)
        // A list written as null comes back as null, not as an empty list.
        orderTagsForNav = parcel.createStringArrayList()
        imageAnnotationDisabledForScenes = parcel.createStringArrayList()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (autoAnnotationTagForPreInspectionDisabled) 1 else 0)
        parcel.writeParcelable(orderFlow, flags)
        parcel.writeStringList(orderTagsForNav)
        parcel.writeStringList(imageAnnotationDisabledForScenes)
    }

    override fun describeContents(): Int = 0
}
