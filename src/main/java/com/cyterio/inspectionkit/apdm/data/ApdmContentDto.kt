/*
 * Carries message content: attachment ids, a coupon-card flag and an optional webpage link, kept
 * raw and exposed through a typed getter.
 */
package com.cyterio.inspectionkit.apdm.data

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class ApdmContentDto(
  val imageAttachmentIds: List<String>,
  val couponLinkCard: Boolean,
  @SerializedName("webpageLink") private val webpageLinkJson: JsonElement? = null,
) {
  /**
   * This getter has no backing field, so each read converts the raw element again.
   */
  val webpageLink: JsonObject? get() = webpageLinkJson.asObjectOrNull()
}
