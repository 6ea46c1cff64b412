/*
 * Prepares and opens the service item picker. It rebuilds the editable selection from the
 * section's shown subjects keyed by catalog key, snapshots that selection as the original, calls
 * updateQuery on the catalog view model, and then raises the picker flag.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.composeUI.servicecatalog.mapper.toServiceCatalogKey
import com.cyterio.inspectionkit.composeUI.servicecatalog.viewmodel.ServiceCatalogViewModel
import com.cyterio.inspectionkit.model.OrderSubjectItem
import com.cyterio.inspectionkit.model.ui.ServiceSection

internal class ServiceCatalogPickAction(
    private val catalogViewModel: ServiceCatalogViewModel,
    private val section: ServiceSection,
    private val selectedOrderSubjects: MutableState<LinkedHashMap<String, OrderSubjectItem>>,
    private val originalOrderSubjects: MutableState<Map<String, OrderSubjectItem>>,
    private val showServiceItemPicker: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        with(receiver = selectedOrderSubjects) {
            // For a repeated key, associateBy keeps the last subject while the key stays at its
            // first-seen position, and the fresh LinkedHashMap keeps that order.
            value = section.showSubjects.associateBy { it.toServiceCatalogKey() }
                .let { map -> linkedMapOf<String, OrderSubjectItem>().apply { putAll(map) } }
        }
        // toMap copies the map, so later edits to the selection leave this snapshot alone, and it
        // must run after the rebuild above.
        originalOrderSubjects.value = selectedOrderSubjects.value.toMap()
        catalogViewModel.updateQuery("")
        showServiceItemPicker.value = true
    }
}
