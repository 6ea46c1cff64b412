/*
 * Exception holding the message for a failed set-default request.
 */
package com.cyterio.inspectionkit.bi.ui.dashboard

class BiSetDefaultFailure(override val message: String) : RuntimeException(message)
