package com.cyterio.inspectionkit.apdm.domain

/** 审核页动作。 */
enum class ApdmReviewAction { Send, EditSend, Discard }
