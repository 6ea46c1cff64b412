/*
 * Bundles a caption, a no-argument callback run on press, and a primary flag.
 */
package com.cyterio.inspectionkit.posterstudio

internal data class FailureAction(val label: String, val onPress: () -> Unit, val primary: Boolean)
