package com.cyterio.inspectionkit.composeUI.zhicheai

/** 助手回复状态。 */
enum class AiChatReplyStatus {
    /** 回复流式中。 */
    Streaming,
    /** 完成。 */
    Done,
    /** 用户停止 / 取消。 */
    Stopped,
    /** 失败。 */
    Failed
}
