/*
 * Callable that opens the product screen for the given product id, starting from the detail
 * activity.
 */
package com.cyterio.inspectionkit.activity

import kotlin.Unit

internal class StartProductAction(
    private val activity: ConstJobDetailActivity
) : (String) -> Unit {
    override fun invoke(productId: String) {
        ProductActivity.startActivity(activity, productId)
    }
}
