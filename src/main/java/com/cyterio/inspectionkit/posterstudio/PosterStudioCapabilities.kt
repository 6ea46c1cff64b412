/*
 * Holds three on/off flags, for share, save and exit.
 */
package com.cyterio.inspectionkit.posterstudio

data class PosterStudioCapabilities(val share: Boolean, val save: Boolean, val exit: Boolean)
