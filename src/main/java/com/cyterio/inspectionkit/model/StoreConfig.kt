/*
 * Holds a store's configuration and lets Android pass it between components through a Parcel. It
 * carries role restriction lists, predefined reason lists, boolean switches, and nested agreement,
 * app behavior, extended property and order tag objects. The parcel constructor and writeToParcel
 * must read and write the fields in exactly the same order with matching encodings. Android
 * rebuilds an instance through CREATOR, which calls that constructor.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Every field defaults to null or false, so an instance built with the no-arg constructor has all
 * lists absent and all switches off.
 */
class StoreConfig() : Parcelable {
    var version: String? = null
    var requireDeliveryCheckUnacceptedReason: Boolean = false
    /**
     * A null list and an empty list stay distinct here: writeStringList writes a null marker that
     * createStringArrayList reads back as null, so null survives a round trip.
     */
    var restrictedRolesForPreDeliveryCheck: List<String>? = null
    var restrictedRolesForPreSamplingDeliveryCheck: List<String>? = null
    var predefinedDeliveryCheckUnacceptedReasons: List<String>? = null
    var predefinedOrderTimeoutReasons: List<String>? = null
    var predefinedIssueUnsolvedReasons: List<String>? = null

    /** 是否要求未解决问题必填原因 */
    var requiresUnsolvedReasonForPendingIssue: Boolean = false

    /** 是否要求未解决问题必须车主签名 */
    var requiresCustomerSignForPendingIssue: Boolean = false

    // 是否要求未解决问题必填下次服务时间
    var requiresNextServiceDateForPendingIssue: Boolean = false

    var requireSamplingCheckBeforeFinish: Boolean = false
    var restrictedRolesForServiceRecords: List<String>? = null
    var restrictedRolesForStoreLevelTasks: List<String>? = null
    var restrictedRolesForCancelOrder: List<String>? = null
    var restrictedRolesForCreateOrder: List<String>? = null
    var restrictedRolesForUpdateOrder: List<String>? = null
    var restrictedRolesForFinishOrder: List<String>? = null
    var restrictedRolesForDeliveryCheck: List<String>? = null
    var restrictedRolesForSamplingDeliveryCheck: List<String>? = null
    var predefinedUpdateOrderEstimatedFinishTimeReasons: List<String>? = null
    var restrictedRolesForUpdateInspectionFlowAssignment: List<String>? = null // 调整检查流程指派
    var restrictedRolesForUpdateConstructionJobAssignment: List<String>? = null // 调整施工任务指派
    var restrictedRolesForCancelConstruction: List<String>? = null // 取消施工
    var restrictedRolesForCancelInspection: List<String>? = null // 取消检查

    var requireReasonForUpdateOrderEstimatedFinishTime: Boolean = false

    // 完成工单前是否校验工单是否超时
    var checkOrderTimeoutBeforeFinish: Boolean = false
    var isDeliveryCheckOptional: Boolean = false
    var isPreInspectionDisabled: Boolean = false

    /** 完成工单后是否允许抽检 */
    var allowSamplingCheckAfterFinish: Boolean = false

    var extendedOrderProperties: List<ExtendedPropertyDef>? = null
    var serviceAgreement: Agreement? = null
    var app: AppBehaviorConfig? = null
    /**
     * This is declared as ArrayList rather than List because readArrayList returns an ArrayList,
     * and the constructor assigns that result directly.
     */
    var orderTags: ArrayList<OrderTag>? = null

    /**
     * The constructor reads each value in the order writeToParcel wrote it. A new field must sit
     * at the same position in both methods, or every later read consumes the wrong bytes and
     * yields garbage or an exception.
     */
    constructor(parcel: Parcel) : this() {
        version = parcel.readString()
        // Any nonzero byte becomes true, so the 1 written for true reads back as true and 0 reads
        // back as false.
        requireDeliveryCheckUnacceptedReason = parcel.readByte().toInt() != 0
        restrictedRolesForPreDeliveryCheck = parcel.createStringArrayList()
        restrictedRolesForPreSamplingDeliveryCheck = parcel.createStringArrayList()
        predefinedDeliveryCheckUnacceptedReasons = parcel.createStringArrayList()
        predefinedOrderTimeoutReasons = parcel.createStringArrayList()
        predefinedIssueUnsolvedReasons = parcel.createStringArrayList()
        requiresUnsolvedReasonForPendingIssue = parcel.readByte().toInt() != 0
        requiresCustomerSignForPendingIssue = parcel.readByte().toInt() != 0
        requiresNextServiceDateForPendingIssue = parcel.readByte().toInt() != 0
        requireSamplingCheckBeforeFinish = parcel.readByte().toInt() != 0
        restrictedRolesForServiceRecords = parcel.createStringArrayList()
        restrictedRolesForStoreLevelTasks = parcel.createStringArrayList()
        restrictedRolesForCancelOrder = parcel.createStringArrayList()
        restrictedRolesForCreateOrder = parcel.createStringArrayList()
        restrictedRolesForUpdateOrder = parcel.createStringArrayList()
        restrictedRolesForFinishOrder = parcel.createStringArrayList()
        restrictedRolesForDeliveryCheck = parcel.createStringArrayList()
        restrictedRolesForSamplingDeliveryCheck = parcel.createStringArrayList()
        predefinedUpdateOrderEstimatedFinishTimeReasons = parcel.createStringArrayList()
        restrictedRolesForUpdateInspectionFlowAssignment = parcel.createStringArrayList()
        restrictedRolesForUpdateConstructionJobAssignment = parcel.createStringArrayList()
        restrictedRolesForCancelConstruction = parcel.createStringArrayList()
        restrictedRolesForCancelInspection = parcel.createStringArrayList()
        requireReasonForUpdateOrderEstimatedFinishTime = parcel.readByte().toInt() != 0
        checkOrderTimeoutBeforeFinish = parcel.readByte().toInt() != 0
        isDeliveryCheckOptional = parcel.readByte().toInt() != 0
        isPreInspectionDisabled = parcel.readByte().toInt() != 0
        allowSamplingCheckAfterFinish = parcel.readByte().toInt() != 0
        // This pairs with writeTypedList, which writes no class names, so the reader must supply
        // ExtendedPropertyDef.CREATOR itself.
        extendedOrderProperties = parcel.createTypedArrayList(ExtendedPropertyDef.CREATOR)
        // writeParcelable records the concrete class name, and the class loader lets the parcel
        // find and instantiate it; a null written there reads back as null.
        serviceAgreement = parcel.readParcelable(Agreement::class.java.classLoader)
        app = parcel.readParcelable(AppBehaviorConfig::class.java.classLoader)
        // readArrayList returns an untyped list, so this cast is unchecked and the elements are
        // not verified to be OrderTag here.
        @Suppress("UNCHECKED_CAST")
        orderTags = parcel.readArrayList(OrderTag::class.java.classLoader) as ArrayList<OrderTag>?
    }

    /**
     * The write order here mirrors the parcel constructor's reads. flags is handed on to the
     * nested Parcelables so they see the same write options.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(version)
        // Each boolean takes one byte: true writes 1 and false writes 0.
        parcel.writeByte(if (requireDeliveryCheckUnacceptedReason) 1 else 0)
        parcel.writeStringList(restrictedRolesForPreDeliveryCheck)
        parcel.writeStringList(restrictedRolesForPreSamplingDeliveryCheck)
        parcel.writeStringList(predefinedDeliveryCheckUnacceptedReasons)
        parcel.writeStringList(predefinedOrderTimeoutReasons)
        parcel.writeStringList(predefinedIssueUnsolvedReasons)
        parcel.writeByte(if (requiresUnsolvedReasonForPendingIssue) 1 else 0)
        parcel.writeByte(if (requiresCustomerSignForPendingIssue) 1 else 0)
        parcel.writeByte(if (requiresNextServiceDateForPendingIssue) 1 else 0)
        parcel.writeByte(if (requireSamplingCheckBeforeFinish) 1 else 0)
        parcel.writeStringList(restrictedRolesForServiceRecords)
        parcel.writeStringList(restrictedRolesForStoreLevelTasks)
        parcel.writeStringList(restrictedRolesForCancelOrder)
        parcel.writeStringList(restrictedRolesForCreateOrder)
        parcel.writeStringList(restrictedRolesForUpdateOrder)
        parcel.writeStringList(restrictedRolesForFinishOrder)
        parcel.writeStringList(restrictedRolesForDeliveryCheck)
        parcel.writeStringList(restrictedRolesForSamplingDeliveryCheck)
        parcel.writeStringList(predefinedUpdateOrderEstimatedFinishTimeReasons)
        parcel.writeStringList(restrictedRolesForUpdateInspectionFlowAssignment)
        parcel.writeStringList(restrictedRolesForUpdateConstructionJobAssignment)
        parcel.writeStringList(restrictedRolesForCancelConstruction)
        parcel.writeStringList(restrictedRolesForCancelInspection)
        parcel.writeByte(if (requireReasonForUpdateOrderEstimatedFinishTime) 1 else 0)
        parcel.writeByte(if (checkOrderTimeoutBeforeFinish) 1 else 0)
        parcel.writeByte(if (isDeliveryCheckOptional) 1 else 0)
        parcel.writeByte(if (isPreInspectionDisabled) 1 else 0)
        parcel.writeByte(if (allowSamplingCheckAfterFinish) 1 else 0)
        // The list elements are written through their own writeToParcel without a type tag, which
        // is why the reader must know the element creator.
        parcel.writeTypedList(extendedOrderProperties)
        parcel.writeParcelable(serviceAgreement, flags)
        parcel.writeParcelable(app, flags)
        // writeList tags each element with its type, so readArrayList needs a class loader that
        // can resolve OrderTag.
        parcel.writeList(orderTags)
    }

    /**
     * Returning 0 declares that this object has no special contents, such as file descriptors, for
     * the framework to handle.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR to unparcel a Parcelable, and a companion
     * object with this name provides that field.
     */
    companion object CREATOR : Parcelable.Creator<StoreConfig> {
        override fun createFromParcel(parcel: Parcel): StoreConfig {
            return StoreConfig(parcel)
        }

        /**
         * This allocates a null-filled array of the requested size for the framework to populate.
         */
        override fun newArray(size: Int): Array<StoreConfig?> {
            return arrayOfNulls(size)
        }
    }
}
