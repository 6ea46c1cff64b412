/*
 * Sealed set of singleton actions that manifest list callbacks receive, so a when over it is
 * exhaustive without an else branch.
 */
package com.cyterio.inspectionkit.product.ui

/** 产品 manifest 展示动作。 */
sealed interface ProductManifestAction {
    data object OpenDetail : ProductManifestAction

    data object Remove : ProductManifestAction

    data object ConfirmAdoption : ProductManifestAction

    data object EditConfirmation : ProductManifestAction

    data object EditCloser : ProductManifestAction
}
