/*
 * Holds one finished-item row as immutable data, built either from a PendingIssue or from a
 * ServiceSubjectItem through the companion factories. The type string drives the behaviour: the
 * predicates, both payload builders, the icon choice and the author line each branch on it. A
 * ServiceSubjectItem of type "insurance-expiry" is stored as "insurance_expiry", the spelling the
 * other methods match.
 */
package com.cyterio.inspectionkit.model.ui

import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.MaintenancePayload
import com.cyterio.inspectionkit.model.PendingIssue
import com.cyterio.inspectionkit.model.ServiceSubjectItem
import com.cyterio.inspectionkit.model.UnsolvedPayload
import com.cyterio.inspectionkit.model.types.MaintenancePlanType

data class UIFinishedItem(
    val type: String? = null,
    val name: String? = null,
    val author: String? = null,
    val iconUrl: String? = null,
    val source: String? = null,
    val removable: Boolean = true,
    val requiresNextServiceDate: Boolean = false,
    val label: String? = null,
    val maintenancePayload: MaintenancePayload? = null,
    val unsolvedPayload: UnsolvedPayload,
    val resolved: Boolean = false,
    val insuranceOptedIn: Boolean = true,
){
    fun isCustom() = type == "custom"
    fun isIssue() = type == "pending-issue"
    fun isInspection() = type == "inspection"
    fun isConstruction() = type == "construction-job"
    fun isBaoXian() = type == "insurance_expiry"

    /**
     * Returns the stored maintenancePayload when present, otherwise builds one from name and a
     * plan type mapped from type; for example "custom" gives MaintenancePlanType.Custom.value, and
     * an unknown or null type gives a null type.
     */
    fun initMaintenancePayload() = maintenancePayload ?: MaintenancePayload(
        name = name,
        type = when(type){
            "custom" -> MaintenancePlanType.Custom
            "construction-job" -> MaintenancePlanType.ConstructionJob
            "pending-issue" -> MaintenancePlanType.PendingIssue
            "insurance_expiry" -> MaintenancePlanType.Baoxian
            "inspection" -> MaintenancePlanType.InspectionSubject
            else -> null
        }?.value
    )

    /**
     * Copies unsolvedPayload, replacing name and type; only three types map here, so for "custom"
     * or "insurance_expiry" the copy's type becomes null, even though from() sets Baoxian on the
     * insurance payload.
     */
    fun getSolvedPayload() = unsolvedPayload.copy(
        name = name,
        type = when(type){
            "construction-job" -> MaintenancePlanType.ConstructionJob
            "pending-issue" -> MaintenancePlanType.PendingIssue
            "inspection" -> MaintenancePlanType.InspectionSubject
            else -> null
        }?.value
    )

    /**
     * Gives a drawable or mipmap resource id for the known types; an unknown or null type yields
     * 0.
     */
    fun iconPlaceholder() = when(type){
        "custom" -> R.drawable.icon_notification
        "construction-job", "pending-issue" -> R.mipmap.icon_construct_jobs
        "insurance_expiry" -> R.drawable.icon_baoxian
        "inspection" -> R.mipmap.icon_car_yellow
        else -> null
    } ?: 0

    /**
     * Builds the attribution line for three types; a null author is printed as "null" by the
     * string template, and every other type gets an empty string.
     */
    fun initAuthor() = when(type){
        "inspection" -> "[车辆检测] 检测技师：${author}"
        "pending-issue" -> "[遗留问题] 已确认维修"
        "construction-job" -> "[施工反馈] 施工技师：${author}"
        else -> ""
    }

    companion object{
        /**
         * Author comes from the first detail entry and is null when details is null or empty;
         * unsolvedReason and remark prefer the PendingIssue's own values over those of the nested
         * issue.
         */
        fun from(it: PendingIssue) = UIFinishedItem(
            type = "pending-issue",
            name = it.issue?.name,
            author = it.details?.getOrNull(0)?.authorName,
            unsolvedPayload = UnsolvedPayload(
                name = it.issue?.name,
                solved = false,
                unsolvedReason = it.unsolvedReason ?: it.issue?.unsolvedReason,
                remark = it.remark ?: it.issue?.remark,
                type = MaintenancePlanType.PendingIssue.value,
            )
        )

        fun from(it: ServiceSubjectItem, insuranceOptedIn: Boolean = true) : UIFinishedItem{
            if(it.type == "insurance-expiry"){
                val removable = it.removable != false
                // A missing or blank expiry date leaves maintenancePayload null, so
                // initMaintenancePayload later builds one with no nextServiceDate.
                val payload = it.expiryDate?.takeIf { it.isNotBlank() }?.let {
                    MaintenancePayload(name = "保险到期日期", type = MaintenancePlanType.Baoxian.value, nextServiceDate = it)
                }
                val unsolved = UnsolvedPayload(
                    name = "保险到期日期",
                    solved = false,
                    type = MaintenancePlanType.Baoxian.value
                )
                // The insurance item carries no author, icon, source or label, and resolved stays
                // false.
                return UIFinishedItem(
                    type = "insurance_expiry",
                    name = "保险到期日期",
                    removable = removable,
                    maintenancePayload = payload,
                    unsolvedPayload = unsolved,
                    insuranceOptedIn = insuranceOptedIn
                )
            }else{
                // A null removable counts as true. A null resolved counts as true only for pending
                // issues, and solved mirrors resolved.
                return UIFinishedItem(
                    type = it.type,
                    name = it.name,
                    author = it.author,
                    iconUrl = it.iconUrl,
                    source = it.source,
                    removable = it.removable != false,
                    requiresNextServiceDate = it.requiresNextServiceDate == true,
                    label = it.label,
                    resolved = it.resolved ?: (it.type == "pending-issue"),
                    unsolvedPayload = UnsolvedPayload(
                        name = it.name,
                        solved = it.resolved ?: (it.type == "pending-issue"),
                        type = MaintenancePlanType.from(it.type)?.value
                    )
                )
            }
        }
    }
}
