package com.cyterio.inspectionkit.composeUI.quotation.domain

/**
 * 报价单工作流模式。
 */
enum class QuotationMode { Edit, Confirmed, Report }
