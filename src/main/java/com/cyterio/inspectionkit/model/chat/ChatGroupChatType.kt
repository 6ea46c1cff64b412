/*
 * Group chat kinds, each mapped by SerializedName to its Gson wire string.
 */
package com.cyterio.inspectionkit.model.chat

import com.google.gson.annotations.SerializedName

enum class ChatGroupChatType {
    @SerializedName("default")
    Default,

    @SerializedName("customer-service")
    CustomerService,
}
