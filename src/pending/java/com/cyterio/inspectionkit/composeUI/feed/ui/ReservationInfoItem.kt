/*
 * Builds the reservation info card for one list row and decides which callbacks the card receives.
 * When canEdit is false, every edit callback is replaced by null, and so is opening the service
 * agent. The call action does not depend on canEdit; it depends only on whether a usable phone
 * number exists. Callbacks that need an argument are bound into remembered no-argument objects
 * keyed on their inputs. The same instance is then reused across recompositions until the callback
 * or the bound value changes.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.cyterio.inspectionkit.composeUI.feed.model.Reservation

/** List item showing the reservation info card; edit actions are only wired up when editing is allowed. */
internal class ReservationInfoItem(
    private val reservation: Reservation,
    private val canEdit: Boolean,
    private val onOpenServiceAgent: (Reservation) -> Unit,
    private val onEditArrival: () -> Unit,
    private val onSelectBusinessType: () -> Unit,
    private val onClearBusinessType: (String) -> Unit,
    private val onEditCustomerType: () -> Unit,
    private val onUpdateVehicleMileage: (String) -> Unit,
    private val onCallCustomer: (String) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope
    ) {
        // The action class keeps default identity equality, so a new instance on each
        // recomposition would always compare unequal; remember keeps one instance while the keys
        // stay equal.
        val functionOpenServiceAgent = if (canEdit) {
            remember(onOpenServiceAgent, reservation) {
                OpenServiceAgentAction(onOpenServiceAgent, reservation)
            }
        } else {
            null
        }
        val functionEditArrival = if (canEdit) onEditArrival else null
        val functionSelectBusinessType =
            if (canEdit) onSelectBusinessType else null
        val functionClearBusinessType =
            if (canEdit) onClearBusinessType else null
        val functionEditCustomerType =
            if (canEdit) onEditCustomerType else null
        val functionUpdateVehicleMileage = if (canEdit) {
            onUpdateVehicleMileage
        } else {
            null
        }
        // A blank phone number counts as no phone number, so no call action is offered
        val phone: String? = reservation.customerPhone?.takeIf { it.isNotBlank() }
        // For example, a phone of "  " becomes null above, so functionCall is null even when
        // canEdit is true.
        val functionCall = if (phone == null) {
            null
        } else {
            remember(onCallCustomer, phone) {
                CallCustomerAction(onCallCustomer, phone)
            }
        }
        ReservationInfoCard(
            reservation,
            canEdit,
            functionOpenServiceAgent,
            functionEditArrival,
            functionSelectBusinessType,
            functionClearBusinessType,
            functionEditCustomerType,
            functionUpdateVehicleMileage,
            functionCall
        )
    }
}
