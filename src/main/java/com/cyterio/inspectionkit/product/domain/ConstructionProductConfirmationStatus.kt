/*
 * A confirmation's outcome; UNDEFINED applies when no adopted flag has been resolved.
 */
package com.cyterio.inspectionkit.product.domain

enum class ConstructionProductConfirmationStatus {
    UNDEFINED,
    ADOPTED,
    REJECTED,
}
