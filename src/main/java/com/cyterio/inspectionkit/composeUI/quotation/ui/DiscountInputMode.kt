/*
 * Sets whether a discount is entered as an amount or a percent.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

internal enum class DiscountInputMode { Amount, Percent }
