/*
 * Defines four lowercase string constants naming the types of a user's Weixin binding.
 */
package com.cyterio.inspectionkit.model.types

object UserWeixinBindingType {
    const val Mobile = "mobile"
    const val App = "app"
    const val Open = "open"
    const val Mp = "mp"
}
