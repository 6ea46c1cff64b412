package com.cyterio.inspectionkit.view_model

import com.google.gson.JsonObject
import com.cyterio.inspectionkit.model.CancelConstructionExtra
import com.cyterio.inspectionkit.model.ConstructJob
import com.cyterio.inspectionkit.network.Base

private const val CANNOT_DELETE_JOB_WITH_DELIVERY_CHECK =
    "cannot_delete_construction_job_with_existing_delivery_check"

internal fun classifyCancelConstructionResponse(
    response: Base<CancelConstructionExtra>
): CancelConstructionResult {
    // Success is checked first, so subCode is never inspected on a successful response.
    if (response.success()) {
        return CancelConstructionResult.Success
    }

    // The job has a delivery check attached; the user must confirm deleting it first
    if (response.subCode == CANNOT_DELETE_JOB_WITH_DELIVERY_CHECK) {
        // An id that is missing, zero or negative counts as absent and yields Failure.
        val deliveryCheckId = response.extra?.deliveryCheckId?.takeIf { it > 0 }
        return when (deliveryCheckId) {
            null -> CancelConstructionResult.Failure("未获取到关联的交车质检记录，请稍后重试")
            else -> CancelConstructionResult.RequiresDeliveryCheckConfirmation(deliveryCheckId)
        }
    }

    return CancelConstructionResult.Failure(response.message ?: "取消施工项目失败")
}

internal fun buildCancelConstructionBody(
    technicianId: String?,
    technicianName: String?,
    confirmedDeliveryCheckId: Int?
): JsonObject {
    return JsonObject().apply {
        // Non-numeric ids are left out rather than sent: "12" becomes 12, "abc" is omitted.
        technicianId?.toIntOrNull()?.let { addProperty("technicianId", it) }
        technicianName?.takeIf { it.isNotBlank() }?.let { addProperty("technicianName", it) }
        confirmedDeliveryCheckId?.takeIf { it > 0 }
            ?.let { addProperty("confirmedDeliveryCheckIdToBeDeleted", it) }
    }
}

private const val CONSTRUCTION_ALREADY_FINISHED_CODE = "invalid_operation"
private const val CONSTRUCTION_ALREADY_FINISHED_MESSAGE =
    "Try to update construction job when construction has finished"

internal fun classifyConstructionJobCommitResponse(
    response: Base<ConstructJob>
): ConstructionJobCommitResult {
    // Both code and trimmed message must match. This runs before success(), so a finished
    // construction always yields AlreadyFinished.
    val isConstructionAlreadyFinished =
        response.code == CONSTRUCTION_ALREADY_FINISHED_CODE &&
            response.message?.trim() == CONSTRUCTION_ALREADY_FINISHED_MESSAGE

    if (isConstructionAlreadyFinished) {
        return ConstructionJobCommitResult.AlreadyFinished
    }

    if (response.success()) {
        val data = response.response
        // A successful response with no body is still reported as Failure.
        return if (data == null) {
            ConstructionJobCommitResult.Failure("施工项目提交结果为空，请稍后重试")
        } else {
            ConstructionJobCommitResult.Success(data)
        }
    }

    return ConstructionJobCommitResult.Failure(response.message ?: "施工项目提交失败")
}
