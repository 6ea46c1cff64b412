/*
 * Pairs a cursor string with a nullable list of ReferralItem values.
 */
package com.cyterio.inspectionkit.model

data class Referrals(
    val cursor: String,
    val data: List<ReferralItem>?
)
