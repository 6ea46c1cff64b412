package com.cyterio.inspectionkit.composeUI.screen

/**
 * Every row reports the same content type, so any row composition can be reused.
 */
private val NullContentType: (Any?) -> Any? = { null }
