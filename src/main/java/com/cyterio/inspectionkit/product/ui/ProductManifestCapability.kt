/*
 * Five capability values whose names match the five ProductManifestAction objects one for one.
 */
package com.cyterio.inspectionkit.product.ui

/** manifest 卡位携带的能力。 */
enum class ProductManifestCapability {
    OPEN_DETAIL,
    REMOVE,
    CONFIRM_ADOPTION,
    EDIT_CONFIRMATION,
    EDIT_CLOSER
}
