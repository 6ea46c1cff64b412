/*
 * Catches the ServiceSubject action to open the service item picker, filled with the order's
 * current subjects; every other action goes straight to onAction. It fills two states: an ordered,
 * editable selection and a snapshot of that starting selection.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.cyterio.inspectionkit.composeUI.servicecatalog.mapper.toServiceCatalogKey
import com.cyterio.inspectionkit.composeUI.servicecatalog.viewmodel.ServiceCatalogViewModel
import com.cyterio.inspectionkit.model.OrderSubjectItem
import com.cyterio.inspectionkit.model.ui.OrderAction
import com.cyterio.inspectionkit.model.ui.OrderUIState

internal class OrderActionHandler(
    private val catalogViewModel: ServiceCatalogViewModel,
    private val onAction: (OrderAction) -> Unit,
    private val uiStateState: State<OrderUIState>,
    private val selectedOrderSubjectsState: MutableState<LinkedHashMap<String, OrderSubjectItem>>,
    private val originalOrderSubjectsState: MutableState<Map<String, OrderSubjectItem>>,
    private val showServiceItemPickerState: MutableState<Boolean>,
) : (OrderAction) -> Unit {
    override fun invoke(action: OrderAction) {
        if (action == OrderAction.ServiceSubject) {
            // Keys come from toServiceCatalogKey. A later subject with the same key replaces an
            // earlier one, and the map keeps the shown order.
            setSelectedOrderSubjects(
                selectedOrderSubjectsState,
                LinkedHashMap(uiState(uiStateState).serviceInfo.showSubjects.associateBy { toServiceCatalogKey(it) }),
            )
            // This must come after the selection is set, so that it copies the new selection;
            // toMap makes it a separate map.
            setOriginalOrderSubjects(
                originalOrderSubjectsState,
                selectedOrderSubjects(selectedOrderSubjectsState).toMap(),
            )
            catalogViewModel.updateQuery("")
            setShowServiceItemPicker(showServiceItemPickerState, true)
        } else {
            onAction(action)
        }
    }
}
