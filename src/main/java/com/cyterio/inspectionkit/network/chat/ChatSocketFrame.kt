/*
 * Generic socket frame made of a type name and an optional payload.
 */
package com.cyterio.inspectionkit.network.chat

data class ChatSocketFrame<T>(
    val type: String,
    val data: T? = null
)
