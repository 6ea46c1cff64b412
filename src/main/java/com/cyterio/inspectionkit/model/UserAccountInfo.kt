package com.cyterio.inspectionkit.model

/**
 * The member's reward account; the balance is in fen.
 */
class UserAccountInfo {
    var balance: Long? = null
}
