package com.cyterio.inspectionkit.composeUI.zhicheai.home

/** A top-bar tool badge: its text and whether it calls for attention. */
internal data class ToolBadge(val text: String, val attention: Boolean)
