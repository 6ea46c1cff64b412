/*
 * Maps any input, null included, to null, so every item shares one content type.
 */
package com.cyterio.inspectionkit.composeUI.screen

internal val NoContentType: (Any?) -> Any? = { null }
