/*
 * Normalizes VINs and decides when to start a VIN lookup and when vehicle info is stale; every
 * comparison goes through sanitizeVin, so letter case and stray characters do not matter.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.VinCarInfo

/**
 * The letters I, O and Q are left out of the allowed set, so sanitizing strips them.
 */
private val kNonVinChar = Regex("[^ABCDEFGHJKLMNPRSTUVWXYZ1234567890]")
private val kVinFormat = Regex("^[ABCDEFGHJKLMNPRSTUVWXYZ1234567890]{17}$")

internal fun sanitizeVin(input: String?): String =
    input.orEmpty().uppercase().replace(kNonVinChar, "").take(17)

internal fun isValidVinFormat(vin: String?): Boolean =
    vin != null && kVinFormat.matches(vin)

/**
 * Two empty or null VINs never count as the same.
 */
internal fun sameVin(a: String?, b: String?): Boolean {
    val sa = sanitizeVin(a)
    return sa.isNotEmpty() && sa == sanitizeVin(b)
}

/** VIN 合法且与已查过的 VIN 不同 → 需要触发解析 */
internal fun shouldLookUpVin(vin: String?, lookedUpVin: String?): Boolean =
    isValidVinFormat(vin) && !sameVin(vin, lookedUpVin)

/** 有车型信息但携带的 VIN ≠ 当前 VIN（陈旧）→ 必须丢弃 */
internal fun shouldDropVehicleInfo(vin: String?, info: VinCarInfo?): Boolean =
    info != null && !sameVin(vin, info.vin)

/** 解析返回时门闩：info.vin 等于发起解析的 VIN 才采纳；否则返回 null（丢弃陈旧结果） */
internal fun vehicleInfoMatchingVin(info: VinCarInfo?, requestVin: String?): VinCarInfo? =
    if (info != null && sameVin(info.vin, requestVin)) info else null
