/*
 * Links a member id to a service agent; @Parcelize generates the Parcelable code so instances can
 * pass through Intents or Bundles.
 */
package com.cyterio.inspectionkit.model.request

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ServerAgent(
    var requestMemberId :Int,
    var serviceAgentId :Int,
    var serviceAgentName :String? = null,
    var type :String? = null
): Parcelable
