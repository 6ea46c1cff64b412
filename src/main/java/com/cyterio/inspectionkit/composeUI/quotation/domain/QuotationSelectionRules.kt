/*
 * Pure toggles over a draft's construction items that return a new draft and change only the item
 * whose key matches. Turning an item off clears its materials, and turning a material on turns its
 * item on. An unknown key yields an unchanged copy.
 */
package com.cyterio.inspectionkit.composeUI.quotation.domain

fun QuotationSubjectDraft.toggleConstruction(itemKey: String): QuotationSubjectDraft =
    copy(
        items = items.map { item ->
            if (item.key != itemKey) {
                item
            } else {
                val nextIncluded = !item.included
                // Re-enabling keeps an existing selection, else selects a sole material or the default ones
                val nextMaterials = if (nextIncluded) {
                    when {
                        item.materials.any { it.included } -> item.materials
                        // A sole material is selected even when its defaultIncluded is false or
                        // null.
                        item.materials.size == 1 -> item.materials.map { it.copy(included = true) }
                        else -> item.materials.map { material ->
                            material.copy(included = material.defaultIncluded == true)
                        }
                    }
                } else {
                    // Since every material is cleared here, re-enabling this item later skips the
                    // keep-selection branch.
                    item.materials.map { it.copy(included = false) }
                }
                item.copy(included = nextIncluded, materials = nextMaterials)
            }
        }
    )

fun QuotationSubjectDraft.toggleMaterial(itemKey: String, materialKey: String): QuotationSubjectDraft =
    copy(
        items = items.map { item ->
            if (item.key != itemKey) {
                item
            } else {
                // A missing material key leaves the item untouched.
                val targetMaterial = item.materials.firstOrNull { it.key == materialKey }
                if (targetMaterial == null) {
                    item
                } else {
                    val nextIncluded = !targetMaterial.included
                    // Excluding the last included material still leaves the item included.
                    item.copy(
                        included = item.included || nextIncluded,
                        materials = item.materials.map { material ->
                            when {
                                // Materials sharing the target's key all take the new state.
                                material.key == targetMaterial.key -> material.copy(included = nextIncluded)
                                // Materials sharing a non-blank option group are mutually exclusive
                                nextIncluded &&
                                    targetMaterial.optionGroup.isNullOrBlank().not() &&
                                    material.optionGroup == targetMaterial.optionGroup -> {
                                    // Example: group g has A included and B excluded; toggling B
                                    // on sets B true and A false.
                                    material.copy(included = false)
                                }
                                else -> material
                            }
                        }
                    )
                }
            }
        }
    )
