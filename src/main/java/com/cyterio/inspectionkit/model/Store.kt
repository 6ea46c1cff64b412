/*
 * Holds one store record, covering location, contacts, edition and service status, feature
 * switches and an optional list of media, and lets it cross Android process and component
 * boundaries as a Parcelable. The companion object reads the saved copy of a store through SPUtil
 * under KEY_STORE. writeToParcel and CREATOR.createFromParcel form a matched pair: the first
 * writes every constructor property in declaration order, and the second reads them back in the
 * same order and passes them positionally to the constructor. Changing one of the three without
 * the others shifts every later value.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable
import com.cyterio.inspectionkit.utils.SPUtil

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument JVM constructor.
 * The parameter order is part of the parcel format because createFromParcel passes its values by
 * position, so a new field has to go into the same slot here, in createFromParcel and in
 * writeToParcel.
 */
class Store(var id: Int = 0,
            var agentId: Int = 0,
            var orgId: Int = 0,
            var name: String? = null,

            var provinceId: Int = 0,

            var cityId: Int = 0,

            var districtId: Int = 0,

            var address: String? = null,

            var latitude: Double = 0.0,

            var longitude: Double = 0.0,

            var contactPhone: String? = null,

            var contactName: String? = null,

            var contactMobile: String? = null,

            var contactFax: String? = null,

            var contactEmail: String? = null,

            var managerId: String? = null,

            var managerName: String? = null,

            var introduction: String? = null,

            var wifiSsid: String? = null,

            var wifiPassword: String? = null,

            var businessHours: String? = null,

            var enabled: Boolean = false,

            var createdAt: String? = null,

            var updatedAt: String? = null,

            var remark: String? = null,

            var isDataV1Enabled: Boolean = false,

            var isNewBiEnabled: Boolean = false,

            var isProductRewardEnabled: Boolean = false,

            var isNewMarketingEnabled: Boolean = false,

            var isVoiceInputEnabled: Boolean = false,

            var isVoiceSynthesisEnabled: Boolean = false,

            var userAccountLimit: Int = 0,

            var editionId: String? = null,

            var editionName: String? = null,

            var editionProductLine: String? = null,

            var isTrialEdition: Boolean = false,

            var serviceEnrollmentId: String? = null,

            var serviceStartTime: String? = null,

            var serviceRenewTime: String? = null,

            var serviceRenewRemindCount: Int = 0,

            var lastServiceRenewRemindTime: String? = null,

            var isServiceExpired: Boolean = false,

            var serviceExpiredAt: String? = null,

            var isTvEditionEnabled: Boolean = false,

            var serviceStatus: String? = null,

            var isExpiring: Boolean = false,

            var isFree: Boolean = false,

            var salesName: String? = null,

            var salesMobile: String? = null,

            var appliedBy: String? = null,

            var referralName: String? = null,

            var serviceRemindMobile: String? = null,

            var organizationName: String? = null,

            var organizationShortName: String? = null,

            var organizationBrandName: String? = null,

            var organizationLogoImgUrl: String? = null,

            var organizationIsChainBrand: Boolean = false,

            var isQuotationEnabled: Boolean = false,

            var isSamplingDeliveryCheckEnabled: Boolean = false,

            var isIndependentDeliveryCheckEnabled: Boolean = false,

            var isDeliveryCheckEnabled: Boolean = false,

            var isPreInspectionEnable: Boolean = false,

            var isInspectionEnable: Boolean = false,

            var isConstructionEnable: Boolean = false,

            var isExtensionErpIntegrationEnabled: Boolean = false,

            var weworkApiScheme: String? = null,

            var weworkApiCorpId: String? = null,

            var weworkApiAgentId: String? = null,
            var medias : List<MediaBase>? = null
) : Parcelable {
    // The store property keeps no cached value. Each access calls SPUtil.getModel again and
    // returns whatever it yields for KEY_STORE, which may be null.
    companion object {
        /**
         * Renaming the getter to store() for Java keeps it from colliding with the explicit
         * getStore() function below, which would otherwise compile to the same JVM signature.
         */
        @get:JvmName("store")
        val store: Store?
            get() = SPUtil.getModel(SPUtil.KEY_STORE, Store::class.java)

        /** The same as [store], in the accessor form some callers use. */
        fun getStore(): Store? = store
        /**
         * JvmField exposes CREATOR as a public static field on Store, which is where the Android
         * Parcelable machinery looks for a class's creator.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<Store> {
            // Reads values in exactly the order and with exactly the types that writeToParcel
            // used. Each Boolean comes back from an Int, where any non-zero value means true,
            // matching the 1 or 0 that writeToParcel writes.
            override fun createFromParcel(parcel: Parcel): Store {
                // Arguments map to constructor parameters purely by position. For example, the
                // fourth read is a String that becomes name, and the ninth and tenth reads are
                // Doubles that become latitude and longitude.
                return Store(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString() ,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString() ,
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readString() ,
                    parcel.readString() ,
                    parcel.readString() ,
                    parcel.readString() ,
                    parcel.readString() ,
                    parcel.readString() ,
                    parcel.readString() ,
                    parcel.readString() ,
                    parcel.readString() ,
                    parcel.readString() ,
                    parcel.readString() ,
                    parcel.readInt() != 0,
                    parcel.readString() ,
                    parcel.readString() ,
                    parcel.readString() ,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readString() ,
                    parcel.readString() ,
                    parcel.readString() ,
                    parcel.readInt() != 0,
                    parcel.readString() ,
                    parcel.readString() ,
                    parcel.readString() ,
                    parcel.readInt(),
                    parcel.readString() ,
                    parcel.readInt() != 0,
                    parcel.readString() ,
                    parcel.readInt() != 0,
                    parcel.readString() ,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString() ,
                    parcel.readString() ,
                    parcel.readString() ,
                    parcel.readString() ,
                    parcel.readString() ,
                    parcel.readString() ,
                    parcel.readString() ,
                    parcel.readString() ,
                    parcel.readString() ,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString() ,
                    parcel.readString() ,
                    parcel.readString() ,
                    // a leading flag tells whether the media list was written at all
                    if (parcel.readInt() == 0) null else {
                        // The count is present only when the leading flag was non-zero. A list of
                        // two items arrives as 1, 2, item, item, and this reads the 2.
                        val size = parcel.readInt()
                        // The list is created with capacity size, and each iteration of repeat
                        // appends one element, so the result holds exactly size entries in their
                        // written order.
                        ArrayList<MediaBase?>(size).apply {
                            repeat(size){
                                // Each element is read with the class loader that loaded Store,
                                // which is used to resolve the concrete MediaBase class recorded
                                // in the parcel by writeParcelable.
                                add(parcel.readParcelable(Store::class.java.classLoader))
                            }
                        } as List<MediaBase>
                    }
                )
            }

            // This follows the Parcelable.Creator contract by returning an array of the requested
            // length with every slot null, for the framework to fill.
            override fun newArray(size: Int): Array<Store?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Returns 0 because no special contents such as file descriptors are declared for this object.
    override fun describeContents(): Int {
        return 0
    }

    // Writes every property in constructor order so that createFromParcel can rebuild the object
    // by position. Ints and Doubles are written directly, nullable Strings go through writeString,
    // and Booleans are encoded as 1 or 0.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // These first three Ints are read back first, as id, agentId and orgId, so their order
        // here must match the constructor.
        dest.writeInt(id)
        dest.writeInt(agentId)
        dest.writeInt(orgId)
        dest.writeString(name)
        dest.writeInt(provinceId)
        dest.writeInt(cityId)
        dest.writeInt(districtId)
        dest.writeString(address)
        // The coordinates travel as two Doubles, latitude first, and the reader consumes them in
        // the same order.
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        dest.writeString(contactPhone)
        dest.writeString(contactName)
        dest.writeString(contactMobile)
        dest.writeString(contactFax)
        dest.writeString(contactEmail)
        dest.writeString(managerId)
        dest.writeString(managerName)
        dest.writeString(introduction)
        dest.writeString(wifiSsid)
        dest.writeString(wifiPassword)
        dest.writeString(businessHours)
        dest.writeInt(if (enabled) 1 else 0) // Convert boolean to int
        dest.writeString(createdAt)
        dest.writeString(updatedAt)
        dest.writeString(remark)
        dest.writeInt(if (isDataV1Enabled) 1 else 0) // Convert boolean to int
        dest.writeInt(if (isNewBiEnabled) 1 else 0) // Convert boolean to int
        dest.writeInt(if (isProductRewardEnabled) 1 else 0) // Convert boolean to int
        dest.writeInt(if (isNewMarketingEnabled) 1 else 0) // Convert boolean to int
        dest.writeInt(if (isVoiceInputEnabled) 1 else 0) // Convert boolean to int
        dest.writeInt(if (isVoiceSynthesisEnabled) 1 else 0) // Convert boolean to int
        // userAccountLimit is written as a plain Int between two runs of Boolean flags, and the
        // reader expects an Int at this exact position.
        dest.writeInt(userAccountLimit)
        dest.writeString(editionId)
        dest.writeString(editionName)
        dest.writeString(editionProductLine)
        dest.writeInt(if (isTrialEdition) 1 else 0) // Convert boolean to int
        dest.writeString(serviceEnrollmentId)
        dest.writeString(serviceStartTime)
        dest.writeString(serviceRenewTime)
        // This is a plain count, not a flag, so it is written as its Int value, unlike the 1 or 0
        // encoding used for the Boolean fields around it.
        dest.writeInt(serviceRenewRemindCount)
        dest.writeString(lastServiceRenewRemindTime)
        dest.writeInt(if (isServiceExpired) 1 else 0) // Convert boolean to int
        dest.writeString(serviceExpiredAt)
        dest.writeInt(if (isTvEditionEnabled) 1 else 0) // Convert boolean to int
        dest.writeString(serviceStatus)
        dest.writeInt(if (isExpiring) 1 else 0) // Convert boolean to int
        dest.writeInt(if (isFree) 1 else 0) // Convert boolean to int
        dest.writeString(salesName)
        dest.writeString(salesMobile)
        dest.writeString(appliedBy)
        dest.writeString(referralName)
        dest.writeString(serviceRemindMobile)
        dest.writeString(organizationName)
        dest.writeString(organizationShortName)
        dest.writeString(organizationBrandName)
        dest.writeString(organizationLogoImgUrl)
        dest.writeInt(if (organizationIsChainBrand) 1 else 0) // Convert boolean to int
        dest.writeInt(if (isQuotationEnabled) 1 else 0) // Convert boolean to int
        dest.writeInt(if (isSamplingDeliveryCheckEnabled) 1 else 0) // Convert boolean to int
        dest.writeInt(if (isIndependentDeliveryCheckEnabled) 1 else 0) // Convert boolean to int
        dest.writeInt(if (isDeliveryCheckEnabled) 1 else 0) // Convert boolean to int
        dest.writeInt(if (isPreInspectionEnable) 1 else 0) // Convert boolean to int
        dest.writeInt(if (isInspectionEnable) 1 else 0) // Convert boolean to int
        dest.writeInt(if (isConstructionEnable) 1 else 0) // Convert boolean to int
        dest.writeInt(if (isExtensionErpIntegrationEnabled) 1 else 0) // Convert boolean to int
        // These three Strings are the last scalar values, and the media block always follows them
        // as the final part of the parcel.
        dest.writeString(weworkApiScheme)
        dest.writeString(weworkApiCorpId)
        dest.writeString(weworkApiAgentId)
        // Copying the property into a local val lets Kotlin smart-cast it to non-null in the else
        // branch. Kotlin cannot smart-cast a mutable var property, because it could change between
        // the null check and the use.
        val medias = this.medias
        // A null list is written as a single 0, which the reader turns back into null. An empty
        // list is written as 1 followed by a size of 0, so it comes back as an empty list rather
        // than null.
        if(medias == null) dest.writeInt(0)
        else{
            // The presence flag must come before the size because createFromParcel checks this
            // flag before it reads any count.
            dest.writeInt(1)
            dest.writeInt(medias.size)
            medias.forEach {
                // The flags passed into writeToParcel are forwarded to each element.
                // writeParcelable records the element's class before its contents, which lets
                // readParcelable on the other side find the right creator.
                dest.writeParcelable(it,flags)
            }
        }
    }
}
