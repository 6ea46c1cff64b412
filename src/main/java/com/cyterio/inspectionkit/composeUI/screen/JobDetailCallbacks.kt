package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.model.MediaGroup
import com.cyterio.inspectionkit.model.UIMedia
import com.cyterio.inspectionkit.model.User
import com.cyterio.inspectionkit.product.domain.ProductMember
import com.cyterio.inspectionkit.product.ui.ProductConfirmationSubmit
import com.cyterio.inspectionkit.product.ui.ProductManifestAction
import com.cyterio.inspectionkit.product.ui.ProductManifestUiItem

/** What the construction job screens hand back to ConstJobDetailActivity. */
data class JobDetailCallbacks(
    val onHistoryMedia: (String, List<UIMedia>) -> Unit,
    val onShowFaultItems: () -> Unit,
    val onProductConfirmationDismiss: () -> Unit,
    val onProductAction: (ProductManifestUiItem, ProductManifestAction) -> Unit,
    val onChooseMedia: (MediaGroup) -> Unit,
    val onSelectConstructer: (User) -> Unit,
    val onPause: () -> Unit,
    val onComplete: () -> Unit,
    val onCancel: () -> Unit,
    val onAddProduct: () -> Unit,
    val onEditProducts: () -> Unit,
    val onGroupClick: (MediaGroup) -> Unit,
    val onProductConfirmationSubmit: (ProductConfirmationSubmit, (Result<Unit>) -> Unit) -> Unit,
    val onProductConfirmationIndexChange: (Int) -> Unit,
    val onProductConfirmationSubmitted: (Int) -> Unit,
    val onProductCloser: (ProductManifestUiItem, ProductMember, (Result<Unit>) -> Unit) -> Unit,
    val onOpenProductDetail: (String) -> Unit,
    val onBack: () -> Unit,
)
