package com.cyterio.inspectionkit.bi.domain

/** A draft and the card it was added as. */
data class BiAddedCard(val draftId: String, val cardId: String)
