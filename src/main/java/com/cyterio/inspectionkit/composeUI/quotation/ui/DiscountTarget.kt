/*
 * Names what a discount applies to: labor, material, a subject subtotal or the order.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

internal enum class DiscountTarget { Labor, Material, SubjectSubtotal, Order }
