/*
 * Holds two string constants naming the product confirmation and job detail routes.
 */
package com.cyterio.inspectionkit.composeUI.screen

internal object JobDetailRoute {
    const val ProductConfirmation = "construction_product_confirmation"
    const val Detail = "construction_job_detail"
}
