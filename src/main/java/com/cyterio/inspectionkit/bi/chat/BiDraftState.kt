/*
 * States for loading one draft: in progress, not found, expired with a message, failed, or ready
 * with its detail.
 */
package com.cyterio.inspectionkit.bi.chat

import com.cyterio.inspectionkit.bi.domain.BiDraftDetail

sealed class BiDraftState {
    object Loading : BiDraftState()
    object Missing : BiDraftState()
    data class Expired(val message: String) : BiDraftState()
    object Failed : BiDraftState()
    data class Ready(val draft: BiDraftDetail) : BiDraftState()
}
