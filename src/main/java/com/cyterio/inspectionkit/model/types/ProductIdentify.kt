/*
 * A single shared, mutable holder for a contract id, a product id and a subject, starting at 0, 0
 * and null.
 */
package com.cyterio.inspectionkit.model.types

object ProductIdentify {
    var contractId: Int = 0
    var productId: Int = 0
    var subject: String? = null
}
