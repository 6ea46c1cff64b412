package com.cyterio.inspectionkit.apdm.domain

/** 单客户行动，附显示文案。 */
enum class ApdmRowAction(val label: String) { Arrived("已到店"), Book("约到店"), Retry("重试发送"), Contact("恢复联系") }
