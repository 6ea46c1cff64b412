/*
 * Decides whether a release's metadata lets a given device and user be offered the update. A
 * Huawei device first has to pass a gate: its metadata needs a parsable huaweiVersion that is
 * newer than the device's own parsed version. Other devices skip that gate. Every device then runs
 * the same chain of filters, and the first filter that fails returns false.
 */
package com.cyterio.inspectionkit.model

import com.cyterio.inspectionkit.model.types.AppVersionUpdateType
import com.cyterio.inspectionkit.utils.semver.Version

object AppVersionUpdatePolicy {
    fun isEligible(metadata: AppVersionMetadata?, context: AppVersionUpdateContext): Boolean {

        // The value is trimmed and lowercased once, so " HUAWEI " triggers the Huawei gate, and
        // manufacturerList entries must be lowercase to match.
        val manufacturer = context.manufacturer.trim().lowercase()

        if(manufacturer == "huawei") {
            if(metadata == null) {
                return false
            }else{
                val huaweiVersion = metadata.huaweiVersion
                if(huaweiVersion.isNullOrBlank()) {
                    return false
                }else{
                    // An unparsable version on either side makes the device ineligible instead of
                    // throwing.
                    val targetVersion = kotlin.runCatching {
                         Version.valueOf(huaweiVersion)
                    }.getOrNull() ?: return false

                    val localVersion = kotlin.runCatching {
                        Version.valueOf(context.localVersion)
                    }.getOrNull() ?: return false

                    // 本地版本不低于目标版本时不更新
                    if(!localVersion.lessThan(targetVersion)){
                        return false
                    }
                }
            }
        }

        // Only a non-Huawei device can reach this point with null metadata. Each non-empty list
        // below acts as a whitelist that the context value must appear in.
        if(metadata == null) {
            return true
        }

        // 1. updateType
        if (!metadata.updateType.isNullOrBlank() && AppVersionUpdateType.fromCode(metadata.updateType) == null) return false

        // 2. orgCid
        if (metadata.orgCids.isNotEmpty() && !metadata.orgCids.contains(context.orgCid)) return false

        // 3. storeId
        if (metadata.storeIds.isNotEmpty() && !metadata.storeIds.contains(context.storeId)) return false

        // 4. userWhitelist
        if (metadata.userWhitelist.isNotEmpty() && !metadata.userWhitelist.contains(context.userId)) return false

        // 5. manufacturer
        if (metadata.manufacturerList.isNotEmpty() && !metadata.manufacturerList.contains(manufacturer)) return false

        // 6. deviceApiRange
        if (metadata.deviceApiRange.isNotEmpty()) {
            if (metadata.deviceApiRange.size != 2) return false
            val (minApi, maxApi) = metadata.deviceApiRange
            if (minApi > maxApi) return false
            // Both bounds are inclusive: with [21, 34], API 21 and 34 pass while 35 fails.
            if (context.deviceApi < minApi || context.deviceApi > maxApi) return false
        }

        // 7. ignoreVersion
        if (!metadata.ignoreVersion.isNullOrBlank() && context.localVersion == metadata.ignoreVersion) return false

        return true
    }
}
