/*
 * Form submission body. version, additionalTotalFeeDiscount and authorId start at 0 until they are
 * set.
 */
package com.cyterio.inspectionkit.model

/**
 *
 * @param authorId 经办人Id
 * **/
class FormPayload {
    var version: Int? = 0
    var customerSignImgUrl: String? = null
    var customerSignUnavailableReason: String? = null
    var additionalTotalFeeDiscount: Int = 0
    var authorId: Int = 0
    var authorName: String? = null
    var subjects: List<QuotationSubjectPayload>? = null
    var remark: String? = null
}
