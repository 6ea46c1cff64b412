/*
 * Unchecked error carrying the server's code, sub-code and message from a failed APDM envelope.
 */
package com.cyterio.inspectionkit.apdm.data

class ApdmApiException(
    val code: String?,
    val subCode: String?,
    override val message: String
) : RuntimeException(message)
