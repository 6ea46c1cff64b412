/*
 * Defines three fixed outcome states for a product adoption decision.
 */
package com.cyterio.inspectionkit.product.ui

enum class ProductAdoptionStatus { PENDING, ADOPTED, REJECTED }
