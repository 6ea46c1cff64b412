/*
 * Holds the vehicle details decoded for one VIN as a flat set of mutable fields, and lets the same
 * object travel two ways: through kotlinx serialization and through an Android Parcel. Parcel
 * support is written by hand. writeToParcel emits all the fields in a fixed sequence, and the
 * Parcel constructor reads them back in that same sequence. The companion CREATOR is the entry
 * point Android uses to rebuild instances. Every text field starts as null and every numeric field
 * starts as 0 until a caller or a decoder fills it in.
 */
package com.cyterio.inspectionkit.model

import kotlinx.serialization.Serializable
import android.os.Parcel
import android.os.Parcelable

/**
 * Both the serializer and the Parcel path work on the same var properties, so a field added here
 * must also be handled in the Parcel constructor and in writeToParcel.
 */
@Serializable
class VinCarInfo : Parcelable {
    var vin: String? = null
    var name: String? = null
    var canonicalName: String? = null
    var imgUrl: String? = null
    var brand: String? = null
    var modelName: String? = null
    var seriesName: String? = null
    var manufacturer: String? = null
    var carType: String? = null
    var modelYear: String? = null
    var emissionStandard: String? = null
    var fuelConsumption: String? = null
    var engineType: String? = null
    var engineInjectionType: String? = null
    var fuelType: String? = null
    var fuelLevel: String? = null
    var transmissionType: String? = null
    var gearType: String? = null
    var gearbox: String? = null
    /**
     * The Int fields cannot be null, so an unknown value stays 0 and looks the same as a real
     * zero. The same holds for displacementMl, maxPower, seatNum and the later counts and years.
     */
    var gearNum: Int = 0
    var driveMode: String? = null
    var bodyType: String? = null
    var frontTireSize: String? = null
    var rearTireSize: String? = null
    var displacement: String? = null
    var displacementMl: Int = 0
    var chassisType: String? = null
    var frontBrakeType: String? = null
    var rearBrakeType: String? = null
    var parkingBrakeType: String? = null
    var maxPower: Int = 0
    var vehicleLevel: String? = null
    var seatNum: Int = 0
    var bodyStructure: String? = null
    var maxHorsePower: Int = 0
    var cylinderType: String? = null
    var cylinderNumber: Int = 0
    var doorNum: Int = 0
    var airBagType: String? = null
    var productionYear: Int = 0
    var productionMonth: Int = 0
    var stopYear: Int = 0
    var assemblyFactory: String? = null
    var equipmentTotalWeight: Int = 0
    var guidePrice: String? = null
    var relatedCarList: String? = null
    var createdAt: String? = null
    var brandLogo: String? = null

    /**
     * The Parcel constructor delegates to this one, so every property gets its default before the
     * reads overwrite it.
     */
    constructor()

    /**
     * Parcel data has no field names, so each read must match the type and position of the write
     * at the same place in writeToParcel. Moving, adding or dropping a read on one side shifts
     * every value after it. A string written as null comes back from readString as null, so
     * nullable text survives the round trip.
     */
    constructor(parcel: Parcel) : this() {
        vin = parcel.readString()
        name = parcel.readString()
        canonicalName = parcel.readString()
        imgUrl = parcel.readString()
        brand = parcel.readString()
        modelName = parcel.readString()
        seriesName = parcel.readString()
        manufacturer = parcel.readString()
        carType = parcel.readString()
        modelYear = parcel.readString()
        emissionStandard = parcel.readString()
        fuelConsumption = parcel.readString()
        engineType = parcel.readString()
        engineInjectionType = parcel.readString()
        fuelType = parcel.readString()
        fuelLevel = parcel.readString()
        transmissionType = parcel.readString()
        gearType = parcel.readString()
        gearbox = parcel.readString()
        // This is the first readInt, and it pairs with writeInt(gearNum). Reading it as a string
        // would misalign all the following fields.
        gearNum = parcel.readInt()
        driveMode = parcel.readString()
        bodyType = parcel.readString()
        frontTireSize = parcel.readString()
        rearTireSize = parcel.readString()
        displacement = parcel.readString()
        displacementMl = parcel.readInt()
        chassisType = parcel.readString()
        frontBrakeType = parcel.readString()
        rearBrakeType = parcel.readString()
        parkingBrakeType = parcel.readString()
        maxPower = parcel.readInt()
        vehicleLevel = parcel.readString()
        seatNum = parcel.readInt()
        bodyStructure = parcel.readString()
        maxHorsePower = parcel.readInt()
        cylinderType = parcel.readString()
        cylinderNumber = parcel.readInt()
        doorNum = parcel.readInt()
        airBagType = parcel.readString()
        productionYear = parcel.readInt()
        productionMonth = parcel.readInt()
        stopYear = parcel.readInt()
        assemblyFactory = parcel.readString()
        equipmentTotalWeight = parcel.readInt()
        guidePrice = parcel.readString()
        relatedCarList = parcel.readString()
        createdAt = parcel.readString()
        brandLogo = parcel.readString()
    }

    /**
     * The flags are ignored because only strings and ints are written. The with block's value is
     * the result of the last write, which is Unit, as the interface expects.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(vin)
        writeString(name)
        writeString(canonicalName)
        writeString(imgUrl)
        writeString(brand)
        writeString(modelName)
        writeString(seriesName)
        writeString(manufacturer)
        writeString(carType)
        writeString(modelYear)
        writeString(emissionStandard)
        writeString(fuelConsumption)
        writeString(engineType)
        writeString(engineInjectionType)
        writeString(fuelType)
        writeString(fuelLevel)
        writeString(transmissionType)
        writeString(gearType)
        writeString(gearbox)
        writeInt(gearNum)
        writeString(driveMode)
        writeString(bodyType)
        writeString(frontTireSize)
        writeString(rearTireSize)
        writeString(displacement)
        writeInt(displacementMl)
        writeString(chassisType)
        writeString(frontBrakeType)
        writeString(rearBrakeType)
        writeString(parkingBrakeType)
        writeInt(maxPower)
        writeString(vehicleLevel)
        writeInt(seatNum)
        writeString(bodyStructure)
        writeInt(maxHorsePower)
        writeString(cylinderType)
        writeInt(cylinderNumber)
        writeInt(doorNum)
        writeString(airBagType)
        writeInt(productionYear)
        writeInt(productionMonth)
        writeInt(stopYear)
        writeString(assemblyFactory)
        writeInt(equipmentTotalWeight)
        writeString(guidePrice)
        writeString(relatedCarList)
        writeString(createdAt)
        writeString(brandLogo)
    }

    /**
     * Returns 0 because no special objects such as file descriptors are written into the Parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin expose it as the static CREATOR field that
     * Android's Parcelable lookup requires.
     */
    companion object CREATOR : Parcelable.Creator<VinCarInfo> {
        override fun createFromParcel(parcel: Parcel): VinCarInfo {
            return VinCarInfo(parcel)
        }

        /**
         * Returns an array of nulls with the requested size, for the caller to fill.
         */
        override fun newArray(size: Int): Array<VinCarInfo?> {
            return arrayOfNulls(size)
        }
    }

}
