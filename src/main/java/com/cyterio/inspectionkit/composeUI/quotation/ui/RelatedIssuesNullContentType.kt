/*
 * Content-type function returning null for every item, so all items share one type.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import kotlin.jvm.functions.Function1

private object RelatedIssuesNullContentType : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
