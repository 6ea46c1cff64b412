package com.cyterio.inspectionkit.apdm.data

// 受众/发送前预览的结构化警告码。
object ApdmCampaignPreviewWarning {
    /** 有账号受限流约束。 */
    const val AccountsThrottled = "accounts_throttled"
    /** 无可发送账号。 */
    const val NoLiveAccounts = "no_live_accounts"
    /** 发送窗口余量不足。 */
    const val InsufficientWindow = "insufficient_window"
    /** 账号发送窗口已过期。 */
    const val WindowExpired = "window_expired"
    /** 账号需先启动。 */
    const val StartRequired = "start_required"
    /** 可持续发送速率未知。 */
    const val SustainableRateUnknown = "sustainable_rate_unknown"
}
