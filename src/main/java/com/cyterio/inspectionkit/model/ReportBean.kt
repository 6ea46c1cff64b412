/*
 * Holds one work-order report as plain mutable data: order, store, vehicle, customer and adviser
 * fields, plus one nested object for each stage (construction, pre-inspection, detailed
 * inspection, diagnostic, delivery and sampling checks). Every property is a var with a default of
 * null, 0 or false, so an instance comes from the no-argument constructor and is filled field by
 * field. An unset stage therefore reads as null, and an unset numeric id reads as 0. The nested
 * classes are non-inner, so each can be created without a ReportBean, and none of them contains
 * logic.
 */
package com.cyterio.inspectionkit.model

class ReportBean {
    /**
     * This is a nullable String id, separate from the Int orderId below. It stays null until
     * assigned, while the Int ids start at 0.
     */
    var _id: String? = null

    /**
     * 组织id
     */
    var orgId = 0

    /**
     * 组织名称
     */
    var orgName: String? = null

    /**
     * 门店id
     */
    var storeId = 0

    /**
     * 门店
     */
    var storeName: String? = null

    /**
     * 订单id
     */
    var orderId = 0

    /**
     * 订单编号
     */
    var orderNo: String? = null

    /**
     * 订单类型
     */
    var orderType: String? = null

    /**
     * 车牌号
     */
    var licensePlateNo: String? = null

    /**
     * 车架号
     */
    var vin: String? = null

    /**
     * 车型名称
     */
    var vehicleName: String? = null

    /**
     * 车型品牌名称
     */
    var vehicleBrandName: String? = null

    /**
     * 车辆里程
     */
    var vehicleMileage: Long? = null

    /**
     * 仪表盘图片
     */
    var dashboardImgUrl: String? = null

    /**
     * 服务顾问id
     */
    var serviceAgentId = 0

    /**
     * 服务顾问名称
     */
    var serviceAgentName: String? = null

    /**
     * 工单评分
     */
    var score: String? = null

    /**
     * 装潢
     */
    var construction: ConstructionBean? = null

    /**
     * 查车信息
     */
    var preInspection: PreInspectionBean? = null

    /**
     * 详细检查
     */
    var inspection: NormalInspection? = null

    /**
     * OBD检测(汽车诊断)
     */
    var diagnostic: Diagnostic? = null

    /**
     * 交车
     */
    var deliveryCheck: Delivery? = null

    /**
     * This uses the same Delivery type as deliveryCheck, so it has the same timestamps, signature,
     * items and pending-issue fields. It is null by default.
     */
    var samplingCheck: Delivery? = null

    /**
     * 接车时间
     */
    var orderedAt: String? = null

    /**
     * 更新时间
     */
    var updatedAt: String? = null

    /**
     * 完成时间
     */
    var finishedAt: String? = null

    /**
     * 工单状态
     */
    var status: MissionStatus? = null

    /**
     * 业主手机号
     */
    var customerMobile: String? = null

    /**
     * 业主姓名
     */
    var customerName: String? = null

    /**
     * 保险到期日期
     */
    var insuranceExpiryDate: String? = null

    /**
     * 客户是否在场(false否, true是)
     */
    var customerIsOnSite = false

    /**
     * 对接人类型
     */
    var customerType = 0

    /**
     * 是否洗车
     */
    var carwash = false

    /**
     * 取车洗车类型
     */
    var carwashType = 0

    /**
     * This is an Int code whose values are not mapped anywhere in this class. It stays 0 unless
     * assigned.
     */
    var returnType = 0

    /**
     * This is an Int code like returnType, with no value mapping in this class. It defaults to 0.
     */
    var oldPartDisposalType = 0

    /**
     * 预约类型
     */
    var reservationType = 0

    /**
     * 工单是否完成
     */
    var isFinished = false

    /**
     * 是否有下次保养提醒
     */
    var hasOilService = false

    /**
     * 下次保养时间
     */
    var nextServiceDate: String? = null

    /**
     * 下次保养公里数
     */
    var nextServiceMileage: String? = null

    /**
     * 工单预计完工时间
     */
    var estimatedFinishTime: String? = null

    /**
     * 是主报告
     */
    var isMainReport = false

    /**
     * 是否存在子报告
     */
    var hasChildReports = false
    /**
     * This nested order object sits beside the flat orderId, orderNo and orderType fields. Nothing
     * here keeps the two in step.
     */
    var orderDetail: OrderDetail? = null

    /**
     * 产品列表
     */
    var productReferrals: List<ProductManifestReport>? = null


    /**
     * This stores the construction stage with its times kept as unparsed Strings. Here
     * technicianId is an Int, while Delivery.technicianId is a String, so code that compares the
     * two must convert one of them.
     */
    class ConstructionBean {
        /**
         * This is a String id, unlike the Int ids used elsewhere in the report. It defaults to
         * null.
         */
        var id: String? = null

        /**
         * 开始施工时间
         */
        var startedAt: String? = null

        /**
         * 完成施工时间
         */
        var finishedAt: String? = null

        /**
         * 创建时间
         */
        var createdAt: String? = null

        /**
         * 技工id
         */
        var technicianId = 0

        /**
         * 技工姓名
         */
        var technicianName: String? = null

        /**
         * 班组名称
         */
        var groupName: String? = null

        /**
         * 团队名称
         */
        var teamName: String? = null

        /**
         * 项目列表
         */
        var items: List<ConstructJob>? = null
    }

    /**
     * 交车
     */
    class Delivery {
        /**
         * 创建时间
         */
        var createdAt: String? = null

        /**
         * 检查完成时间
         */
        var finishedAt: String? = null

        /**
         * 结果
         */
        var resultType: String? = null

        /**
         * 签字图片
         */
        var signatureImgUrl: String? = null

        /**
         * 签字时间
         */
        var signedAt: String? = null

        /**
         * 技工id
         */
        var technicianId: String? = null

        /**
         * 技工姓名
         */
        var technicianName: String? = null

        /**
         * 交车报告项目列表
         */
        var items: List<DeliveryItem>? = null

        /**
         * 待处理项目
         */
        var pendingIssues: List<ConstructItem>? = null
    }

    /**
     * This records the diagnostic stage with only the technician's name and no technician id. Its
     * items list is null until set, not empty.
     */
    class Diagnostic {
        /**
         * 创建时间
         */
        var createdAt: String? = null

        /**
         * 完成时间
         */
        var finishedAt: String? = null

        /**
         * 技工名称
         */
        var technicianName: String? = null

        /**
         * 诊断项目列表
         */
        var items: List<DiagnosticJob>? = null
    }

    /**
     * This holds seven independent Boolean flags, all false by default. Only obdInspection and
     * quotation have no ReportBean property of the same name.
     */
    class MissionStatus {
        /**
         * 查车
         */
        var samplingCheck = false

        /**
         * 预检
         */
        var preInspection = false

        /**
         * 详细检查
         */
        var inspection = false

        /**
         * 维修报价
         */
        var quotation = false

        /**
         * 装饰施工
         */
        var construction = false

        /**
         * 送车交接
         */
        var deliveryCheck = false
        /**
         * This defaults to false like the other flags. Among ReportBean's properties, diagnostic
         * is the one documented as OBD.
         */
        var obdInspection = false
    }

    /**
     * Here score is a Float defaulting to 0f, while ReportBean.score is a nullable String. The two
     * values are not converted into each other here.
     */
    class NormalInspection {
        /**
         * 检车评分
         */
        var score = 0f
        /**
         * These counts are stored separately from items and are never computed from that list in
         * this class. They can therefore differ from what items contains.
         */
        var stats: Stats? = null

        /**
         * 创建时间
         */
        var createdAt: String? = null

        /**
         * 检查完成时间
         */
        var finishedAt: String? = null

        /**
         * 技工名称
         */
        var technicianName: String? = null

        /**
         * 检车项目列表
         */
        var items: List<ItemResult>? = null
    }

    /**
     * 接车信息
     */
    class PreInspectionBean {
        /**
         * 技工名称
         */
        var technicianName: String? = null

        /**
         * 创建时间
         */
        var createdAt: String? = null

        /**
         * 检查完成时间
         */
        var finishedAt: String? = null

        /**
         * 签字图片
         */
        var signatureImgUrl: String? = null

        /**
         * 接车项目列表
         */
        var items: List<ItemResult>? = null
    }

    /**
     * This holds eight Int counters, a site count and an item count for each of inspected, normal,
     * abnormal and urgent. All of them start at 0. For example, ten inspected sites split as 7
     * normal, 2 abnormal and 1 urgent add up. No code here enforces such sums.
     */
    class Stats {
        /**
         * 检车总部位数
         */
        var inspectedSiteCount = 0

        /**
         * 检车总项目数
         */
        var inspectedSiteItemCount = 0

        /**
         * 正常部位数
         */
        var normalSiteCount = 0

        /**
         * 正常项目数
         */
        var normalSiteItemCount = 0

        /**
         * 异常部位数
         */
        var abnormalSiteCount = 0

        /**
         * 异常项目数
         */
        var abnormalSiteItemCount = 0

        /**
         * 紧急部位数
         */
        var urgentSiteCount = 0

        /**
         * 紧急项目数
         */
        var urgentSiteItemCount = 0
    }
}
