/*
 * Builds the fault row model that Compose screens read, and derives its repair status for display.
 * One companion factory builds a row from a live OrderSubjectItem, its task flows and its
 * construct jobs; the other builds it from a stored HistoryFaultItem. relatedStatus turns the
 * row's jobs and inspections into a FaultStatus, and computedStatus caches that result so the
 * label, color and icon always agree.
 */
package com.cyterio.inspectionkit.model.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.model.ConstructJob
import com.cyterio.inspectionkit.model.HistoryFaultItem
import com.cyterio.inspectionkit.model.MaintenancePayload
import com.cyterio.inspectionkit.model.OrderSubjectItem
import com.cyterio.inspectionkit.model.TaskFlow
import com.cyterio.inspectionkit.model.UnsolvedPayload
import com.cyterio.inspectionkit.model.types.FaultStatus
import com.cyterio.inspectionkit.model.types.MaintenancePlanType
import com.cyterio.inspectionkit.model.types.MissionStatus

/**
 * selected is a MutableState, so toggling it recomposes readers; copy() passes the same state
 * object along unless it is replaced.
 */
data class UIFaultItem(
    val name: String = "",
    var uiType: Int = 0,//0 构建 1 未解决 2历史记录
    var status: String? = FaultStatus.Pending.code,
    var solved: Boolean = false,
    val note: String? = null,
    var assignTo: String? = null,
    var maintenancePayload: MaintenancePayload = MaintenancePayload(),
    var unsolvedPayload: UnsolvedPayload = UnsolvedPayload(),

    val relatedInspections: List<UIFaultInspection> = emptyList(),
    val relatedJobs: List<UIFaultJob> = emptyList(),
    var selected: MutableState<Boolean> = mutableStateOf(false)
) {
    val relatedStatus: FaultStatus
        get() {
            // True when no related job has a status other than 2, which also holds for an empty
            // list; an empty list never reaches Solved, because the branch below requires jobs.
            val isFinished = relatedJobs.firstOrNull { it.status != 2 } == null
            return when {
                // History rows keep their stored status string instead of recomputing it.
                uiType == 2 -> FaultStatus.from(status)
                // Example: job statuses [2, 2] give Solved, while [2, 1] give Unsolved when uiType
                // is 1 and Inprogress otherwise.
                relatedJobs.isNotEmpty() -> {
                    if (isFinished) FaultStatus.Solved
                    else {
                        if (uiType == 1) {
                            FaultStatus.Unsolved
                        } else {
                            FaultStatus.Inprogress
                        }
                    }
                }

                // Inspections without jobs count as work under way, and a row with neither is
                // Pending.
                relatedInspections.isNotEmpty() -> FaultStatus.Inprogress
                else -> FaultStatus.Pending
            }
        }

    /**
     * Evaluated on first read and then cached, so later changes to uiType or status leave the
     * label, color and icon as they were; finished() recomputes each time.
     */
    val computedStatus by lazy { relatedStatus }

    fun finished(): Boolean = relatedStatus == FaultStatus.Solved

    val statusLabel: String
        get() = when (computedStatus) {
            FaultStatus.Pending -> "待检修"
            FaultStatus.Inprogress -> "检修中"
            FaultStatus.Solved -> "✓检修完成"
            FaultStatus.Unsolved -> "遗留"
        }

    fun statusColor(): Color = when (computedStatus) {
        FaultStatus.Pending -> Colors.liteException
        FaultStatus.Inprogress -> Colors.purple
        FaultStatus.Solved -> Colors.deepGreen
        FaultStatus.Unsolved -> Colors.liteException
    }

    /**
     * Pending and Unsolved share the clock icon and differ only by label, and Solved yields null,
     * so callers must handle a missing icon.
     */
    fun statusIcon(): Int? = when (computedStatus) {
        FaultStatus.Pending -> R.drawable.icon_clock
        FaultStatus.Inprogress -> R.drawable.icon_tool
        FaultStatus.Solved ->  null
        FaultStatus.Unsolved ->  R.drawable.icon_clock
    }

    companion object {
        fun from(
            item: OrderSubjectItem,
            flows: List<TaskFlow>? = emptyList(),
            jobs: List<ConstructJob>? = emptyList(),
            currentJob: ConstructJob? = null
        ): UIFaultItem {
            val jobOptions = mutableListOf<UIFaultJob>()
            // Keeps the jobs whose resolved context contains this subject's name; a null jobs list
            // makes this null, and then nothing is added below.
            val relatedJobs = jobs?.filter { job -> job.jobContext?.resolved?.contains(item.name) == true }

            //假如返回没有关联结果，选择已完成，但没有被关联，要手动设置
            if (item.relatedJobs.isEmpty()){
                // Without stored links, only matched jobs with status 2 become options, each
                // timestamped with updatedAt, or createdAt when there is no update time.
                relatedJobs?.forEach { related ->
                    if (related.status == 2) {
                        if (item.relatedJobs.none { it.jobName == related.name }) {
                            jobOptions.add(
                                UIFaultJob(
                                    jobName = related.name,
                                    timestamp = related.updatedAt ?: related.createdAt,
                                    author = related.technicianName,
                                    status = MissionStatus.byJobStatus(related.status)
                                )
                            )
                        }
                    }
                }
            }else{
                // With stored links, each link keeps its own name, time and author, and takes its
                // status from the job with the same name, falling back to 3 when jobs is null or
                // no name matches.
                jobOptions.addAll(item.relatedJobs.map { related ->
                    val status = jobs
                        ?.firstOrNull { it.name == related.jobName }?.status ?: 3
                    UIFaultJob(
                        jobName = related.jobName,
                        timestamp = related.timestamp,
                        author = related.author,
                        status = MissionStatus.byJobStatus(status)
                    )


                })
            }

            // Reads item.relatedJobs rather than the derived options, matching the current job's
            // name against the job names and the inspections' maintenance advice.
            val selected = item.relatedJobs.any { it.jobName == currentJob?.name }
                    || item.relatedInspections.any { it.maintenanceAdvice == currentJob?.name }

            val faultItem = UIFaultItem(
                name = item.name.toString(), status = item.status,
                assignTo = item.assignedTo?.name, note = item.note,
                maintenancePayload = MaintenancePayload(
                    name = item.name,
                    type = MaintenancePlanType.FaultLikeSubject.value
                ),
                unsolvedPayload = UnsolvedPayload(
                    name = item.name,
                    remark = item.remark,
                    unsolvedReason = item.unsolvedReason,
                    type = MaintenancePlanType.FaultLikeSubject.value
                ),
                relatedInspections = item.relatedInspections.map { related ->
                    val comType = flows?.firstOrNull { it.id == related.flowId }?.status
                        ?: "pending"
                    // Takes the status of the task flow with the matching id, or "pending" when
                    // flows is null or no flow matches.
                    UIFaultInspection.from(related).copy(
                        status = MissionStatus.byCommType(
                            comType
                        )
                    )
                },
                relatedJobs = jobOptions
            )

            // Set after construction because it needs the finished job list; uiType stays at 0
            // here, so unfinished jobs give Inprogress, never Unsolved.
            faultItem.solved = faultItem.relatedStatus == FaultStatus.Solved

            faultItem.selected.value = selected

            return faultItem
        }

        fun from(item: HistoryFaultItem): UIFaultItem {
            // uiType 2 makes relatedStatus return the stored status, solved is copied rather than
            // derived, and null lists become empty.
            return UIFaultItem(
                name = item.name,
                uiType = 2,
                status = item.status,
                solved = item.solved,
                assignTo = item.assignTo,
                note = item.note,
                maintenancePayload = MaintenancePayload(
                    name = item.name,
                    type = MaintenancePlanType.FaultLikeSubject.value
                ),
                unsolvedPayload = UnsolvedPayload(
                    name = item.name,
                    remark = item.remark,
                    unsolvedReason = item.unsolvedReason,
                    type = MaintenancePlanType.FaultLikeSubject.value
                ),
                relatedInspections = item.relatedInspections ?: emptyList(),
                relatedJobs = item.relatedJobs ?: emptyList()
            )
        }
    }
}
