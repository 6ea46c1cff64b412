/*
 * Holds match criteria and an optional template, and renders the set criteria as a key string.
 */
package com.cyterio.inspectionkit.model.types

import com.cyterio.inspectionkit.model.Template

class Match {
    var inspection = 0
    var construction = 0
    var orderTag: String? = null
    var cardinality = 0
    var template: Template? = null
    /**
     * Each set part ends with a colon, so inspection 5 plus tag "A" gives "5:A:". With nothing set
     * the result is empty, and cardinality and template are never included.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        if (inspection != 0) {
            builder.append("$inspection:")
        }
        if (construction != 0) {
            builder.append("$construction:")
        }
        if (!orderTag.isNullOrEmpty()) {
            builder.append("$orderTag:")
        }
        return builder.toString()
    }
}
