/*
 * Internal unchecked exception that takes no arguments, so its message is always the fixed text.
 */
package com.cyterio.inspectionkit.bi.data

internal class BiEmptyResponseException : RuntimeException("BI response missing")
