/*
 * Converts between reservation items, service catalog UI items and lead catalog inputs. Every
 * conversion passes the subject type through normalizedServiceSubjectType, so "legacy" is always
 * stored as "construction".
 */
package com.cyterio.inspectionkit.composeUI.feed.mapper

import com.cyterio.inspectionkit.composeUI.feed.model.LeadCatalogItemInput
import com.cyterio.inspectionkit.composeUI.feed.model.ReservationItemInput
import com.cyterio.inspectionkit.composeUI.servicecatalog.data.ServiceCatalogRepository
import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogItemUi

/**
 * Only the exact string "legacy" is rewritten, so "Legacy" passes through unchanged.
 */
fun String.normalizedServiceSubjectType(): String =
    if (this == "legacy") "construction" else this

fun ReservationItemInput.normalizedForSubmission(): ReservationItemInput {
    return copy(type = type.normalizedServiceSubjectType())
}

/**
 * The key uses only the normalized type and name, so items with equal type and name get equal
 * keys.
 */
fun ReservationItemInput.serviceCatalogKey(): String =
    ServiceCatalogRepository.buildServiceCatalogKey(
        type.normalizedServiceSubjectType(),
        null,
        null,
        name
    )

/**
 * templateId takes precedence over the inspection template's cid, and groupName becomes
 * customLabel, which toServiceCatalogItem maps back.
 */
fun ServiceCatalogItemUi.toReservationItemInput(): ReservationItemInput {
    return ReservationItemInput(
        name = name,
        type = type.normalizedServiceSubjectType(),
        templateId = templateId ?: inspectionTemplate?.cid,
        customLabel = groupName
    )
}

fun ReservationItemInput.toServiceCatalogItem(): ServiceCatalogItemUi {
    return ServiceCatalogItemUi(
        key = serviceCatalogKey(),
        name = name,
        type = type.normalizedServiceSubjectType(),
        groupName = customLabel,
        templateId = templateId
    )
}

/**
 * The arguments are positional, in the order name, normalized type, groupName.
 */
fun ServiceCatalogItemUi.toLeadCatalogItemInput(): LeadCatalogItemInput {
    return LeadCatalogItemInput(
        name,
        type.normalizedServiceSubjectType(),
        groupName
    )
}
