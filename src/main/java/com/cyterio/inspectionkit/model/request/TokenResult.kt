/*
 * Parcelable token pair with refresh expiry; every field defaults to empty or zero.
 */
package com.cyterio.inspectionkit.model.request

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TokenResult(
    val token:String="",
    val refreshToken: String="",
    val refreshTokenExpiresIn: Long=0,
) : Parcelable
