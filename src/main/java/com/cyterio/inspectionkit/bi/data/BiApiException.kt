/*
 * Unchecked exception holding an optional code and subcode, a message, and a status that defaults
 * to 0.
 */
package com.cyterio.inspectionkit.bi.data

class BiApiException(
    val code: String?,
    val subCode: String?,
    override val message: String,
    val status: Int = 0,
) : RuntimeException(message)
