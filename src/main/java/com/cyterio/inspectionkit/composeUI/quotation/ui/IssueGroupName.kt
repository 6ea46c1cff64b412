/*
 * Property reference to QuotationIssueGroup.name; get casts its receiver, so any other receiver
 * type throws ClassCastException.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import kotlin.jvm.internal.PropertyReference1Impl

private object IssueGroupName : PropertyReference1Impl(
    QuotationIssueGroup::class.java,
    "name",
    "getName()Ljava/lang/String;",
    0,
) {
    override fun get(receiver: Any?) = (receiver as QuotationIssueGroup).name
}
