/*
 * Builds the display model for one task from either a ConstructJob or a TaskFlow, turning source
 * fields into display strings and an elapsed-time label. Screens then read status to pick a color
 * and to check completion, and read sceneType to choose an icon and to classify the item. Items
 * from byJob keep the default sceneType, so they always count as jobs. Items from byTaskFlow take
 * sceneType from the flow's template, which may be null and then matches no named case.
 */
package com.cyterio.inspectionkit.model.ui

import androidx.compose.ui.graphics.Color
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.model.ConstructJob
import com.cyterio.inspectionkit.model.JobStatus
import com.cyterio.inspectionkit.model.TaskFlow
import com.cyterio.inspectionkit.utils.TimeUtil

/**
 * 作业显示用的 任务
 *
 * **/
data class UIMissionItem(
    val id: String?,
    val name: String,
    val technicianId: Int?,
    val technician: String,
    val costTime: String,
    val status: String,
    val description: String? = null,
    val icon: String? = null,
    val sceneType: String? = "construction_job",
) {
    /**
     * Matches the exact status text, so any label not listed here falls back to light gray.
     */
    fun stateColor(): Color {
        return when (status) {
            "已完成" -> Colors.deepGreen.copy()
            "进行中" -> Colors.purple.copy()
            "未开始" -> Colors.liteException.copy()
            "不合格" -> Colors.exception.copy()
            "继续任务" -> Colors.purple.copy()
            else -> Color.LightGray
        }
    }

    fun isJob(): Boolean {
        return sceneType == "construction_job"
    }

    /**
     * A null sceneType makes both this and isJob false.
     */
    fun isDelivery(): Boolean {
        return sceneType == "delivery_check" || sceneType == "sampling_check"
    }

    /**
     * A null or unrecognised sceneType falls back to the yellow car mipmap.
     */
    fun iconPlaceholder(): Int {
        return when (sceneType) {
            "construction_job" -> R.mipmap.icon_construct_jobs
            "delivery_check" -> R.drawable.icon_delivery_qualified
            "sampling_check" -> R.drawable.icon_sampling
            "facade" -> R.drawable.icon_faced
            "dashboard" -> R.drawable.icon_flow_dashboard
            else -> R.mipmap.icon_car_yellow
        }
    }

    /**
     * Checks the same label that stateColor paints deep green.
     */
    fun finished(): Boolean = status == "已完成"

    companion object {

        fun byJob(job: ConstructJob): UIMissionItem {
            // Elapsed time is finish minus start, using createdAt when the job has no startedAt.
            val time = TimeUtil.parseTime(job.finishedAt) - TimeUtil.parseTime(job.startedAt ?: job.createdAt)
            return UIMissionItem(
                id = "${job.id}",
                name = "${job.name}",
                technicianId = job.technicianId.takeIf { it > 0 },
                technician = "${job.technicianName}",
                costTime = TimeUtil.getTimeLabel(time),
                status = JobStatus.getStatusTxt(job.status)
            )
        }

        fun byTaskFlow(flow: TaskFlow): UIMissionItem {
            val time = TimeUtil.parseTime(flow.finishedAt) - TimeUtil.parseTime(
                flow.startedAt ?: flow.createdAt
            )
            return UIMissionItem(
                id = "${flow.id}",
                name = "${flow.name}",
                technicianId = flow.assignedTo?.id?.toIntOrNull(),
                technician = "${flow.assignedTo?.name}",
                costTime = TimeUtil.getTimeLabel(time),
                status = flow.statusLabel(),
                description = flow.description,
                icon = flow.template?.icon,
                sceneType = flow.template?.sceneType,
            )
        }

    }

}
