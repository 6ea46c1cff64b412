/*
 * Ties a region name, the key of facadeSiteOverlayConfigByName, to a drawable resource and its x,
 * y, width and height box.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets

data class FacadeSiteOverlayConfig(
    val name: String,
    val overlayRes: Int,
    val x: Float,
    val y: Float,
    val width: Float,
    val height: Float,
)
