package com.cyterio.inspectionkit.posterstudio

/** Studio 页面 URL 及其 origin。 */
data class PosterStudioLocation(val url: String, val origin: String)
