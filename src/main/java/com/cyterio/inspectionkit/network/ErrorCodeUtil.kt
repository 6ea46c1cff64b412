/*
 * Holds one process-wide lookup table that turns error identifiers into Chinese messages for
 * display. Its single instance is built through the companion's instance property, which reads the
 * holder object's value. The constructor is private, so other code reaches the table as
 * ErrorCodeUtil.instance.errorMessage. The init block fills the map once, mostly from fixed
 * strings and one entry from an Android string resource, so the application context must already
 * be set before the first access.
 */
package com.cyterio.inspectionkit.network

import com.cyterio.inspectionkit.BaseApp
import com.cyterio.inspectionkit.R

/**
 * The private constructor keeps construction inside this class, so the holder's instance is the
 * only one.
 */
class ErrorCodeUtil private constructor (){

    /**
     * Keys mix snake_case codes with raw English phrases containing spaces. HashMap lookups are
     * exact and case-sensitive, and an unlisted key returns null, so callers need their own
     * fallback text. The map stays public and mutable after init.
     */
    lateinit var errorMessage: HashMap<String, String>

    companion object {
        // This is a var, so it can be pointed at another reference. Initializing it creates the
        // holder's instance, which runs the init block below.
        var instance = SingletonHolder.holder
    }

    private object SingletonHolder {
        /**
         * This is the only call to the private constructor.
         */
        val holder = ErrorCodeUtil()
    }

    init {
        // A freshly constructed instance never has the lateinit map set yet, so this branch runs
        // on each construction and builds the whole table.
        if (!::errorMessage.isInitialized) {
            errorMessage = HashMap();
            //工单不存在
            errorMessage["task_not_found"] = "工单不存在或已结束"
            // Two codes can share one message; task and order lookups here give the same text.
            errorMessage["order_not_found"] = "工单不存在或已结束"
            errorMessage["inspection_site_not_found"] = "检测部位未找到"
            errorMessage["inspection_item_not_found"] = "检测项未找到"
            errorMessage["inspection_option_not_found"] = "未找到对应的选项"
            //施工单项目不存在
            errorMessage["construction_job_not_found"] = "施工项目不存在"
            //诊断单项目不存在
            errorMessage["diagnostic_job_not_found"] = "诊断项目不存在"
            errorMessage["custom_issue_not_found"] = "自定义故障未找到"
            errorMessage["unexpected_operator_role"] = "只有技师和服务顾问支持此操作"
            errorMessage["take_non_pending_task"] = "此工单已经结束"
            errorMessage["operation_on_cancelled_task"] = "工单已经取消,请联系管理员"
            errorMessage["operation_on_pending_task"] = "工单还未开始,请联系管理员"
            errorMessage["operation_on_finished_task"] = "工单已经完成，不支持此操作"
            //常规检测工单已结束，不能修改
            errorMessage["operation_on_finished_inspection"] = "常规检测已完成，请点击修改报告后在操作"
            errorMessage["operation_on_finished_site_inspection"] = "此检测部位已完成"
            errorMessage["operation_on_finished_site_pre_inspection"] = "预检部位已完成"
            errorMessage["amend_with_pending_issues_confirmed"] = "请先完成要修改的故障"
            errorMessage["amend_non_finished_inspection_results"] = "请先完成要修改的检测项"
            errorMessage["operation_on_finished_construction"] = "施工项目已经结束"
            errorMessage["operation_on_pending_construction"] = "施工项目尚未开始"
            errorMessage["finish_empty_construction_jobs"] = "施工任务没有施工项"
            errorMessage["construction_jobs_still_inprogress"] = "有施工项目尚未结束"
            errorMessage["operation_on_finished_diagnostics"] = "此诊断项目已经结束"
            errorMessage["operation_on_inprogress_diagnostics"] = "此诊断项目尚未结束"
            errorMessage["finish_task_with_inprogress_pre_inspection"] = "存在未完成的预检项目"
            errorMessage["finish_task_with_inprogress_inspection"] = "存在未完成的常规检测项目"
            errorMessage["finish_task_with_inprogress_diagnostics"] = "存在未完成的诊断项目"
            errorMessage["finish_task_with_inprogress_construction"] = "存在未完成的施工项目"
            errorMessage["operation_on_finished_construction"] = "施工项目已经结束"
            errorMessage["finish_task_with_empty_site_inspection"] = "存在未提交数据的检测项目"
            errorMessage["operation_on_finished_delivery_checks"] = "工单已经完成,请勿重复操作"
            errorMessage["finish_delivery_checks_with_pending_items"] = "存在未提交数据的检测项目"
            errorMessage["dashboard_img_required"] = "请必须拍摄仪表盘照片"
            errorMessage["finish_inspection_with_unfinished_diagnostic_job"] = "请完成所有的诊断项目"
            errorMessage["finish_inspection_without_inspection_data"] = "您还没有做任何检测项目"
            errorMessage["resource_ownership_violation"] = "当前角色不支持此操作"
            errorMessage["resource_acl_violation"] = "您没有此操作权限"
            errorMessage["empty_inspection_results"] = "数据格式有误或不存在此检测项"
            errorMessage["inspection_item_mismatch_with_site"] = "检测项与所提交的部位不对应"
            errorMessage["maintenance_advice_required"] = "必须填写处理方案"
            errorMessage["unexpected_diagnostic_job_subjects"] = "不存在该诊断项目"
            errorMessage["custom_issue_site_name_conflict"] = "系统已存在此部位,请更换部件名称后重试"
            errorMessage["custom_issue_item_name_conflict"] = "系统已存在此故障项目,请更换名称后重试"
            errorMessage["construction_job_name_conflict"] = "系统已存在此施工项目"
            // Some keys are whole English sentences or phrases, so the incoming text must match
            // character for character, including spaces and dots.
            errorMessage["Try to finish inspection flow for finished task"] = "工单已完工交车,请确认后重试"
            errorMessage["order_for_vehicle_already_exists"] = "系统已存在对应VIN码的车辆"
            errorMessage["user_not_found"] = "账号不存在,请检查手机号"
            errorMessage["invalid_query_parameter_value"] = "手机号格式不正确"
            errorMessage["target recognize error"] = ""
            errorMessage["invalid licensePlateNo"] = "车牌号无效"
            errorMessage["invalid vin"] = "车架号无效"
            errorMessage["password_auth_invalid_password"] = "密码错误,请重试"
            errorMessage["orderInfo.vehicleModel is required"] = "缺少车型信息"
            errorMessage["orderInfo.vehicleBrandName is required"] = "缺少车辆品牌信息,请手动选择车牌"
            errorMessage["cannot_delete_construction_job_with_existing_delivery_check"] = "交车检查已有数据,请先删除交车检查项目"
            errorMessage["vin info cannot be found"] = "未找到车型信息,请手动选择"
            // Unlike the literal entries, this text comes from the app resources through
            // BaseApp.mContext. The !! throws NullPointerException if that context is still null
            // when the instance is created, and that also stops every later entry from loading.
            errorMessage["org_user_not_found"] = BaseApp.mContext!!.getString(R.string.org_user_not_found)
            //资源不存在
            errorMessage["resource_not_found"] = "资源不存在或已删除"
            //施工任务重复提交
            errorMessage["commitId is required"] = "项目已被提交"
            errorMessage["create_flow_for_finished_task"] = "检测任务已结束,无法派工"
            //施工工单推送后，不允许修改工单信息
            errorMessage["schedule_jobs_for_finished_construction"] = "施工报告已推送,无法添加项目"
            errorMessage["delivery_check_with_inprogress_inspection"] = "检测任务尚未推送报告，可能被他人修改，请先推送检测报告后重试"
            errorMessage["store_service_finished"]= "门店服务到期,请联系服务人员"
            errorMessage["restricted_roles_for_delivery_check"] = "当前角色没有交车权限,请联系门店管理员"
            errorMessage["revert_task_finished_24_hours_ago"] = "返单功能仅支持24小时内订单"
            errorMessage["Insufficient balance"] = "代理商账户余额不足"
        }
    }

}
