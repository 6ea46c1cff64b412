package com.cyterio.inspectionkit.model

/**
 * Flags start false and strings null until set.
 */
class UpgradeOption {

    /**
     * forceUpdate : 是否保持更新
     * ignoreAllUpgrade : 从不通知
     * orgId : 应用id
     * storeId : 专修厂id
     * version : 版本号
     * isUpgradeHuawei : 是否更新华为
     */

    var forceUpdate: Boolean = false
    var ignoreAllUpgrade: Boolean = false
    var orgId: String? = null
    var storeId: String? = null
    var version: String? = null
    var isUpgradeHuawei: Boolean = false
}
