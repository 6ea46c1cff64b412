/*
 * Decides whether the signed-in user may perform a store action named by one of the string keys
 * below, and can show a denial tip. checkAuth reads the user and store configuration from
 * AppCache, picks the role list for the key, and checks it against the user's role. On denial it
 * calls showMsg, which picks a message for the same key. The two when blocks must stay in step: a
 * key missing from the role lookup gets an empty list, so it is allowed unless it is FinishTask,
 * CreateOrder or UpdateOrder.
 */
package com.cyterio.inspectionkit.model.types

import com.cyterio.inspectionkit.activity.BaseActivity
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.view_model.AppCache

object AuthCheckUtil {
    /**
     * Action keys passed to checkAuth and showMsg; both match them by string value.
     */
    const val FinishTask="finish_task" // 交车
    const val StoreLevelTask="store_level_task"
    const val CancelOrder="cancel_order" // 取消订单
    const val DeliveryCheck="delivery_check" //推送竣工检验报告
    const val SamplingCheck="sampling_check" // 推送抽检报告
    const val UpdateOrder="update_order" // 更新订单
    const val PreDeliveryCheck="pre_delivery_check" // 竣工检验
    const val PreSamplingCheck="pre_sampling_check" // 抽检
    const val ServiceRecords="service_records" // 服务记录
    const val UpdateInspectionAssignment="update_inspection_tech" // 检测流程分配
    const val CancelInspectionFlow="cancel_inspection_flow" // 取消检测任务
    const val CancelConstructionJob="cancel_construction_job" // 取消施工
    const val CreateOrder="create_order" // 创建订单
    const val UpdateJobAssignment="update_job_tech" // 施工分配
    /**
     * Shows a "no permission, please contact the administrator" tip for the key. StoreLevelTask,
     * ServiceRecords and unknown keys map to an empty string and show nothing.
     */
    private fun showMsg(type: String) {
        val msg = when (type) {
            FinishTask -> "你没有交车权限,请联系管理员！"
            StoreLevelTask -> ""
            CancelOrder -> "你没有关闭订单权限,请联系管理员！"
            DeliveryCheck -> "你没有竣工检验报告推送权限,请联系管理员！"
            SamplingCheck -> "你没有完工抽检报告推送权限,请联系管理员！"
            PreDeliveryCheck -> "你没有竣工检验权限,请联系管理员！"
            PreSamplingCheck -> "你没有完工抽检权限,请联系管理员！"
            ServiceRecords -> ""
            UpdateInspectionAssignment -> "你没有检测流程的派工权限,请联系管理员！"
            CancelInspectionFlow -> "你没有取消检测任务的权限,请联系管理员！"
            CancelConstructionJob -> "你没有取消施工项目的权限,请联系管理员！"
            CreateOrder -> "你没有建单权限,请联系管理员！"
            UpdateJobAssignment -> "你没有施工项目的派工权限,请联系管理员！"
            UpdateOrder -> "你没有更新订单权限,请联系管理员！"
            else -> ""
        }
        // No tip appears when there is no current activity or it is not a BaseActivity.
        AppManager.get().currentActivity()?.let { activity ->
                if(activity is BaseActivity && msg.isNotEmpty())
                    activity.showTips(msg)
        }
    }

    /**
     * Returns true when the user may perform the action; a denial also shows a tip unless
     * showMessage is false.
     */
    fun checkAuth(type: String,showMessage: Boolean=true):Boolean{
        val cache = AppCache.get()
        // With no signed-in user the result is false and no tip is shown, whatever showMessage is.
        cache.user ?: return false
        var canAccess=false
        // A missing storeConfig gives null here, which is handled like an empty list below.
        // FinishTask reads the finish-order list.
        val accessArray = when(type) {
            StoreLevelTask -> cache.storeConfig?.restrictedRolesForStoreLevelTasks
            CancelOrder -> cache.storeConfig?.restrictedRolesForCancelOrder
            DeliveryCheck -> cache.storeConfig?.restrictedRolesForDeliveryCheck
            SamplingCheck -> cache.storeConfig?.restrictedRolesForSamplingDeliveryCheck
            UpdateOrder -> cache.storeConfig?.restrictedRolesForUpdateOrder
            PreDeliveryCheck -> cache.storeConfig?.restrictedRolesForPreDeliveryCheck
            PreSamplingCheck -> cache.storeConfig?.restrictedRolesForPreSamplingDeliveryCheck
            ServiceRecords -> cache.storeConfig?.restrictedRolesForServiceRecords
            UpdateInspectionAssignment -> cache.storeConfig?.restrictedRolesForUpdateInspectionFlowAssignment
            CancelInspectionFlow -> cache.storeConfig?.restrictedRolesForCancelInspection
            FinishTask -> cache.storeConfig?.restrictedRolesForFinishOrder
            CancelConstructionJob -> cache.storeConfig?.restrictedRolesForCancelConstruction
            CreateOrder -> cache.storeConfig?.restrictedRolesForCreateOrder
            UpdateJobAssignment -> cache.storeConfig?.restrictedRolesForUpdateConstructionJobAssignment
            else -> arrayListOf()
        }
        if (accessArray.isNullOrEmpty()){
            // no configured roles: order tasks still need a staff role, the rest are open
            when(type){
                // Example: with no list configured, CreateOrder passes for a technician but fails
                // for a user with none of the three flags, while CancelOrder passes for anyone.
                FinishTask,  CreateOrder, UpdateOrder -> {
                    if(cache.user?.isSever==true|| cache.user?.isManager==true|| cache.user?.isTechnician==true) canAccess=true
                }
                else -> canAccess=true
            }
        }else{
            // One entry found in the user's role is enough to grant access. The loop does not stop
            // early, but later entries never reset canAccess.
            accessArray.forEach {
                if(cache.user?.role?.contains(it) == true) canAccess=true
            }
        }
        if(!canAccess&& showMessage){
            showMsg(type)
        }
        return canAccess
    }

}
