/*
 * Closed set of effects: a message carrying text, or print, open subject selector, open
 * settlement, or close.
 */
package com.cyterio.inspectionkit.composeUI.quotation.presentation

sealed interface QuotationEffect {
    data class Message(val text: String) : QuotationEffect
    data object Print : QuotationEffect
    data object OpenSubjectSelector : QuotationEffect
    data object OpenSettlement : QuotationEffect
    data object Close : QuotationEffect
}
