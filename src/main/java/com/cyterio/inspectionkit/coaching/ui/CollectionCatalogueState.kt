/*
 * Models the catalogue page's load as one of three states, and only the Ready state carries the
 * loaded catalogue.
 */
package com.cyterio.inspectionkit.coaching.ui

import com.cyterio.inspectionkit.coaching.domain.CoachingLibraryCatalogue

/**
 * Load state of the collection catalogue page.
 */
internal sealed interface CollectionCatalogueState {
    object Loading : CollectionCatalogueState
    object Failed : CollectionCatalogueState
    data class Ready(val catalogue: CoachingLibraryCatalogue) : CollectionCatalogueState
}
