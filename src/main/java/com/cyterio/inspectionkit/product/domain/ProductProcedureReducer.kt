/*
 * Keeps a job's procedure list (GongXBean entries) in step with manifest items that add or
 * withdraw product procedures. The reducer remembers the last effect for each manifest item. Each
 * apply first undoes what that item contributed before, then applies its new effect. remove
 * replays the stored effect as not adopted and then forgets it. When the list ends up empty, the
 * project defaults are put back.
 */
package com.cyterio.inspectionkit.product.domain

import com.cyterio.inspectionkit.model.GongXBean
import com.cyterio.inspectionkit.model.ProceduresBean

internal class ProductProcedureReducer {

    /**
     * Holds the last effect seen for each manifest item id. It lives across calls and decides
     * whether another adopted item still claims a procedure.
     */
    private val effects = linkedMapOf<String, ProductProcedureEffect>()

    fun apply(
        current: List<GongXBean>,
        defaults: List<ProceduresBean>,
        updated: ProductProcedureEffect
    ): List<GongXBean> {
        val previous = effects[updated.manifestItemId]
        effects[updated.manifestItemId] = updated

        val result = current.toMutableList()
        // With no stored effect, an adopted, non-ignored item has nothing to undo. An unadopted or
        // ignored item instead has its own procedures treated as the ones to clear.
        val previousProcedures = previous?.procedures ?: if (updated.adopted && updated.mode != ProcedureApplyMode.IGNORE) {
            emptyList()
        } else {
            updated.procedures
        }

        // 移除旧配置带来的工序：仅当其未被其他已采用项或项目默认工序占用且尚无媒体时
        previousProcedures.forEach { procedure ->
            val ownedByOtherEnabledItem = effects.values.any { effect ->
                effect.manifestItemId != updated.manifestItemId &&
                    effect.adopted &&
                    effect.mode != ProcedureApplyMode.IGNORE &&
                    effect.procedures.any { it.name.sameProcedure(procedure.name) }
            }
            val definedByProject = defaults.any { it.name.sameProcedure(procedure.name) }
            if (!ownedByOtherEnabledItem && !definedByProject) {
                // Only the first media-less match is removed, so an entry that holds media
                // survives. Procedures the updated effect still lists are added back below.
                val existing = result.firstOrNull {
                    it.groupName.sameProcedure(procedure.name) && it.medias.isEmpty()
                }
                if (existing != null) result.remove(existing)
            }
        }

        if (updated.adopted && updated.mode != ProcedureApplyMode.IGNORE) {
            if (updated.mode == ProcedureApplyMode.REPLACE && updated.procedures.isNotEmpty()) {
                // REPLACE wipes every media-less entry before adding, project defaults included.
                // For example, [A without media, B with media] replaced by [C] gives [B, C]. An
                // empty REPLACE list skips the wipe.
                result.removeAll { it.medias.isEmpty() }
            }
            updated.procedures.forEach { procedure ->
                val existing = result.firstOrNull { it.groupName.sameProcedure(procedure.name) }
                if (existing == null) {
                    result.add(procedure.toJobProcedure())
                } else {
                    existing.category = PRODUCT_TEMPLATE_TYPE
                    existing.defaultGx = false
                    existing.removable = procedure.removable
                    existing.allowChooseMediaFromGallery = procedure.allowChooseMediaFromGallery
                    existing.procedureStdImages = procedure.stdImages
                }
            }
            restoreDefaultsIfEmpty(result, defaults)
            return result
        }

        restoreDefaultsIfEmpty(result, defaults)
        return result
    }

    fun remove(
        current: List<GongXBean>,
        defaults: List<ProceduresBean>,
        manifestItemId: String
    ): List<GongXBean> {
        // An unknown id returns the given list unchanged.
        val effect = effects[manifestItemId] ?: return current
        // The stored effect is replayed as not adopted, so its procedures go through the same
        // ownership and media checks. The entry is dropped only afterwards, because apply writes
        // the copy back into the map.
        val result = apply(current, defaults, effect.copy(adopted = false))
        effects.remove(manifestItemId)
        return result
    }

    /**
     * This does nothing unless the list is empty. Rebuilt entries take the default's type as
     * category, or "custom" when it is absent, and count as defaults unless that type is the
     * product-template marker.
     */
    private fun restoreDefaultsIfEmpty(result: MutableList<GongXBean>, defaults: List<ProceduresBean>) {
        if (result.isNotEmpty()) return
        result.addAll(
            defaults.map {
                GongXBean(
                    name = it.name,
                    removable = it.removable,
                    allowChooseMediaFromGallery = it.allowChooseMediaFromGallery,
                    category = it.type ?: "custom",
                    defaultGx = it.type != PRODUCT_TEMPLATE_TYPE
                )
            }
        )
    }

    private fun ProductProcedureDefinition.toJobProcedure(): GongXBean =
        GongXBean(
            name = name,
            removable = removable,
            allowChooseMediaFromGallery = allowChooseMediaFromGallery,
            procedureStdImages = stdImages,
            category = PRODUCT_TEMPLATE_TYPE,
            defaultGx = false
        )

    /**
     * Null matches only null, so a null name never equals a blank one. " Weld " and "weld" match.
     */
    private fun String?.sameProcedure(other: String?): Boolean =
        this?.trim()?.lowercase() == other?.trim()?.lowercase()

    private companion object {
        const val PRODUCT_TEMPLATE_TYPE = "prod"
    }
}
