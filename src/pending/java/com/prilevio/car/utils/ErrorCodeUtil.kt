package com.prilevio.car.utils

import java.util.HashMap

/**
 * Maps server error-code strings to the Chinese messages shown to users. The one shared object is
 * built through SingletonHolder and reached through instance.
 */
class ErrorCodeUtil
private constructor() {
    // Public and mutable. The init block always assigns it, so it holds every entry below before
    // instance can be read. HashMap.get returns null for a code that is not in the table.
    lateinit var errorMessage: HashMap<String, String>


    private object SingletonHolder {
        // A Kotlin object is initialized on first access, under the JVM class-initialization lock,
        // so this constructor call and the table fill happen once per class load.
        val holder = ErrorCodeUtil()
    }

    // The private constructor is called only from SingletonHolder. In a new object the lateinit
    // field is never set yet, so this branch runs on every construction.
    init {
        // Fill the error code to message table only once
        if (!this::errorMessage.isInitialized) {
            errorMessage = HashMap()
            // Several codes share one message. For example, task_not_found and order_not_found
            // both map to the same text, so a caller cannot tell them apart from the message
            // alone.
            errorMessage.put("task_not_found", "工单不存在或已结束")
            errorMessage.put("order_not_found", "工单不存在或已结束")
            errorMessage.put("org_user_not_found", "门店用户不存在")
            errorMessage.put("inspection_site_not_found", "检测部位未找到")
            errorMessage.put("inspection_item_not_found", "检测项未找到")
            errorMessage.put("inspection_option_not_found", "未找到对应的选项")
            errorMessage.put("construction_job_not_found", "施工项目不存在")
            errorMessage.put("diagnostic_job_not_found", "诊断项目不存在")
            errorMessage.put("custom_issue_not_found", "自定义故障未找到")
            errorMessage.put("unexpected_operator_role", "只有技师和服务顾问支持此操作")
            errorMessage.put("take_non_pending_task", "此工单已经结束")
            errorMessage.put("operation_on_cancelled_task", "工单已经取消,请联系管理员")
            errorMessage.put("operation_on_pending_task", "工单还未开始,请联系管理员")
            errorMessage.put("operation_on_finished_task", "工单已经完成，不支持次操作")
            errorMessage.put("operation_on_finished_inspection", "常规检测已完成，请点击修改报告后在操作")
            errorMessage.put("operation_on_finished_site_inspection", "此检测部位已完成")
            errorMessage.put("operation_on_finished_site_pre_inspection", "预检部位已完成")
            errorMessage.put("amend_with_pending_issues_confirmed", "请先完成要修改的故障")
            errorMessage.put("amend_non_finished_inspection_results", "请先完成要修改的检测项")
            errorMessage.put("operation_on_finished_construction", "施工项目已经结束")
            errorMessage.put("operation_on_pending_construction", "施工项目尚未开始")
            errorMessage.put("finish_empty_construction_jobs", "施工任务没有施工项")
            errorMessage.put("construction_jobs_still_inprogress", "有施工项目尚未结束")
            errorMessage.put("operation_on_finished_diagnostics", "此诊断项目已经结束")
            errorMessage.put("operation_on_inprogress_diagnostics", "此诊断项目尚未结束")
            errorMessage.put("finish_task_with_inprogress_pre_inspection", "存在未完成的预检项目")
            errorMessage.put("finish_task_with_inprogress_inspection", "存在未完成的常规检测项目")
            errorMessage.put("finish_task_with_inprogress_diagnostics", "存在未完成的诊断项目")
            errorMessage.put("finish_task_with_inprogress_construction", "存在未完成的施工项目")
            // This key was already added above with the same text. put replaces the earlier value,
            // so the table keeps one entry and the message does not change.
            errorMessage.put("operation_on_finished_construction", "施工项目已经结束")
            errorMessage.put("finish_task_with_empty_site_inspection", "存在未提交数据的检测项目")
            errorMessage.put("operation_on_finished_delivery_checks", "工单已经完成,请勿重复操作")
            errorMessage.put("finish_delivery_checks_with_pending_items", "存在未提交数据的检测项目")
            errorMessage.put("dashboard_img_required", "请必须拍摄仪表盘照片")
            errorMessage.put("finish_inspection_with_unfinished_diagnostic_job", "请完成所有的诊断项目")
            errorMessage.put("finish_inspection_without_inspection_data", "您还没有做任何检测项目")
            errorMessage.put("resource_ownership_violation", "当前角色不支持此操作")
            errorMessage.put("resource_acl_violation", "您没有此操作权限")
            errorMessage.put("empty_inspection_results", "数据格式有误或不存在此检测项")
            errorMessage.put("inspection_item_mismatch_with_site", "检测项与所提交的部位不对应")
            errorMessage.put("maintenance_advice_required", "必须填写处理方案")
            errorMessage.put("unexpected_diagnostic_job_subjects", "不存在该诊断项目")
            errorMessage.put("custom_issue_site_name_conflict", "系统已存在此自定义部位")
            errorMessage.put("custom_issue_item_name_conflict", "系统已存在此故障项目")
            errorMessage.put("construction_job_name_conflict", "系统已存在此施工项目")
            errorMessage.put("order_for_vehicle_already_exists", "系统已存在对应VIN码的车辆")
            //登录错误信息
            errorMessage.put("user_not_found", "账号不存在,请检查手机号")
            // A generic parameter-error code gets a phone-number message here, so every lookup of
            // this code shows that text, whatever parameter failed.
            errorMessage.put("invalid_query_parameter_value", "手机号格式不正确")
        }
    }

    companion object {
        /**
         * This reads the holder, so the first access builds the table. Because it is a var, it can
         * be reassigned, and later readers then get the replacement object.
         */
        var instance: ErrorCodeUtil = ErrorCodeUtil.SingletonHolder.holder
    }

}
