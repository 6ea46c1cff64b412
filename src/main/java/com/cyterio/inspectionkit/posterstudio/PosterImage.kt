/*
 * Pairs an image's base64-encoded content with a format string.
 */
package com.cyterio.inspectionkit.posterstudio

data class PosterImage(val base64: String, val format: String)
