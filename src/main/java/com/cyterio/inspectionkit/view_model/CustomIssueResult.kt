/*
 * Models custom issue outcomes: a default state, success of an add, update or delete, or an error
 * carrying its message.
 */
package com.cyterio.inspectionkit.view_model

sealed class CustomIssueResult {
    data object Default : CustomIssueResult()
    data object AddSuccess : CustomIssueResult()
    data object UpdateSuccess : CustomIssueResult()
    data object DeleteSuccess : CustomIssueResult()
    data class Error(val message: String) : CustomIssueResult()
}
