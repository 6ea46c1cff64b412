/*
 * Single message record; in Kotlin only id, sender and sentAt must be passed.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmContextMessageDto(
  val id: String,
  val sender: String,
  val type: String? = null,
  val text: String = "",
  val imageUrl: String? = null,
  val couponPoster: Boolean? = null,
  val sentAt: String,
)
