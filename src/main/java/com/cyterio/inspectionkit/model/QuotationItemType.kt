/*
 * String constants used as values for QuotationItem.type.
 */
package com.cyterio.inspectionkit.model

object QuotationItemType {
    const val Construction = "construction"
    const val Material = "material"
}
