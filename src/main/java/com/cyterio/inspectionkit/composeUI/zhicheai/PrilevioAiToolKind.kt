package com.cyterio.inspectionkit.composeUI.zhicheai

/** 智车AI工具入口形态 */
enum class PrilevioAiToolKind {
    /** 默认：对话形态 */
    Chat,

    /** 独立页面形态 */
    Page,
}
