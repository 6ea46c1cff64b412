/*
 * Declares three internal states: `Opened`, `Saved` and `Cancelled`.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.attachments

internal enum class OpenedAttachment { Opened, Saved, Cancelled }
