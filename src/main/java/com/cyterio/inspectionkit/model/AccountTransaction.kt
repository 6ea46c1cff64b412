/*
 * Holds one account ledger entry as mutable fields and carries it across Android parcels.
 * writeToParcel writes all thirteen fields in a fixed order, and the parcel constructor, reached
 * through CREATOR, reads them back in that same order. Both lists must change together, because
 * the parcel holds no field names and a single mismatch misreads every later value.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 账户流水
 */
class AccountTransaction() : Parcelable {
    /**
     * The Android framework uses this to rebuild instances from a parcel; each rebuild goes
     * through the parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<AccountTransaction> {
        override fun createFromParcel(parcel: Parcel): AccountTransaction {
            return AccountTransaction(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<AccountTransaction?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 流水ID
     */
    var id: Long = 0

    /**
     * 钱包ID
     */
    var accountId: String? = null

    /**
     * 用户ID
     */
    var userId: Int = 0

    /**
     * 成员ID
     */
    var memberId: Int = 0

    /**
     * 交易类别
     */
    var txCategory: String? = null

    /**
     * 交易类型
     */
    var txType: String? = null

    /**
     * 动账金额
     */
    var amount: Double = 0.0

    /**
     * 余额
     */
    var balance: Double = 0.0

    /**
     * 创建时间
     */
    var createdAt: String? = null

    /**
     * 推荐佣金可用
     */
    var referringCommissionFeeBalance: Double = 0.0

    /**
     * 提成费可用
     */
    var adoptionCommissionFeeBalance: Double = 0.0

    /**
     * 备注
     */
    var remark: String? = null

    /**
     * 扩展信息
     */
    var extra: String? = null

    /**
     * The read order is long, string, int, int, string, string, double, double, string, double,
     * double, string, string, and it must match writeToParcel exactly.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        accountId = parcel.readString()
        userId = parcel.readInt()
        memberId = parcel.readInt()
        txCategory = parcel.readString()
        txType = parcel.readString()
        amount = parcel.readDouble()
        balance = parcel.readDouble()
        createdAt = parcel.readString()
        referringCommissionFeeBalance = parcel.readDouble()
        adoptionCommissionFeeBalance = parcel.readDouble()
        remark = parcel.readString()
        extra = parcel.readString()
    }

    /**
     * Null strings are written as null markers, and readString returns null for them, so null
     * fields survive the round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(accountId)
        parcel.writeInt(userId)
        parcel.writeInt(memberId)
        parcel.writeString(txCategory)
        parcel.writeString(txType)
        parcel.writeDouble(amount)
        parcel.writeDouble(balance)
        parcel.writeString(createdAt)
        parcel.writeDouble(referringCommissionFeeBalance)
        parcel.writeDouble(adoptionCommissionFeeBalance)
        parcel.writeString(remark)
        parcel.writeString(extra)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
