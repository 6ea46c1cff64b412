package com.cyterio.inspectionkit.network

import com.google.gson.annotations.SerializedName

/**
 * The envelope handed to a [ResponseCallBack]: the result code, its message and the payload.
 */
class ApiResult<T>(
    @SerializedName("code") val Code: String? = null,
    @SerializedName("message") val Message: String? = null,
    @SerializedName(value = "response", alternate = ["Data", "data"]) val Data: T,
)
