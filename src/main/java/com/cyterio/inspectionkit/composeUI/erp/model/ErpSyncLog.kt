package com.cyterio.inspectionkit.composeUI.erp.model

/**
 * ERP 同步记录
 */
data class ErpSyncLog(
    val id: String = "",
    val integrationType: ErpIntegrationType? = null,
    val erpProviderId: String = "",
    /** 触发同步的源单号 */
    val sourceOrderno: String? = null,
    val sourceOrderTimestamp: String? = null,
    val syncDirection: ErpSyncDirection? = null,
    val syncType: ErpSyncType? = null,
    val syncResult: ErpSyncResult? = null,
    /** 同步结果单号 */
    val resultOrderno: String? = null,
    val syncErrorMsg: String? = null,
    val licensePlateNo: String? = null,
    val vehicleName: String? = null,
    val vehicleBrandName: String? = null,
    val vehicleModel: String? = null,
    val serviceAgentName: String? = null,
    val requestedByName: String? = null,
    val finishedAt: String? = null
)
