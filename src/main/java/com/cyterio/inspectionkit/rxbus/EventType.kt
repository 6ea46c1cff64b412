package com.cyterio.inspectionkit.rxbus

/**
 * Integer codes that RxBus posts and subscribers match on to tell events apart. Every constant
 * here has a distinct value, but the values are not in declaration order, so a new code must be
 * checked against the whole list rather than only the last entry.
 */
object EventType {
    /**
     * Subscribers compare against these by value, so renumbering a constant stops any subscriber
     * that matches the old number.
     */
    const val TYPE_RECEIVED_BLUETOOTH_DEVICE = 1
    const val TYPE_USB_DEVICE_GRANTED = 2

    const val TYPE_CONNECTED_BLUETOOTH_DEVICE = 3
    const val TYPE_ADD_JOB = 4
    const val TYPE_CONNECTED_USB_DEVICE = 5
    const val TYPE_USB_DETACHED = 6
    // 更新车辆信息
    const val TYPE_RELOAD_HARDWARE_DATA = 7
    const val TYPE_CUSTOM_JOB = 8
    const val TYPE_KEY_CONFIRM = 9
    const val TYPE_USB_ATTACHED = 10
    const val TYPE_CUSTOM_JOB_ADD = 11
    //更新标题
    const val TYPE_CHANGED_TITLE = 12
    //取消订单
    const val TYPE_CANCEL_ORDER = 13
    const val TYPE_DATA_SUCCESS = 14
    //提交订单，跳转到订单界面
    const val TYPE_ORDER_SUCCESS = 15
    //修改车牌号刷新诊断页面
    const val TYPE_CAR_NUMBER = 16
    //vincode 更新
    const val TYPE_VIN_CODE = 17
    //在新增事件时，进行的删除事件，
    const val DELETE_SUBJECT = 18
    //在确认订单完成后，进行的删除事件，
    const val DELETE_INSPECTION = 19
    //升级app
    const val TYPE_UPGRADE_APP = 20
    //更新检测结果 WORKER
    const val TYPE_UPDATE_RESULT = 22

    const val TYPE_ADD_QUOTATIONS = 23


    //FLOW 增加诊断科目
    const val TYPE_ADD_DIAG_SUBJECTS = 24

    //FLOW 是否登录
    const val TYPE_IS_LOGIN = 25

    //FLOW 确认产品是否使用
    const val TYPE_CONFIRM_PRODUCT = 26

    //FLOW 点击选择检测小区
    const val TYPE_CLICK_BY_SEARCH_SITE = 27

    //FLOW 提交任务
    const val TYPE_COMMIT_JOB = 28

    /**
     * Declared among the FLOW codes but numbered 58, the highest value in the list.
     */
    const val TYPE_TASKINFO_UPDATE = 58

    // 更新任务状态给subject view model
    const val TYPE_UPDATE_TASK_STATUS = 29

    // 更新dashboard 的图片
    const val TYPE_UPDATE_DASHBOARD_IMGURL = 30

    /// 推送消息被点击
    const val TYPE_NOTIFICATION_OPENED = 31

    // 任务完成
    const val TYPE_TASK_FINISHED = 32

    // 技师分配任务
    const val TYPE_ASSIGN_FACEDFlOW = 33

    const val ADD_OR_UPDATE_CUSTOM_ISSUE = 34

    const val TYPE_TICKET = 35

    const val TYPE_PRE_SIGNATURE = 36
    //出场图片 UI 更新
    const val TYPE_UPDATE_DELIVERYCHECK_SIGNATURE_IMGURL = 37
    //支付结果
    const val TYPE_WX_PAY = 38
    // 登录 成功
    const val TYPE_WX_LOGIN = 40
    // 标准models检测完毕
    const val TYPE_OBD_READ_COMPLETE = 41
    // 点击读取vin码
    const val TYPE_VIN_READ = 42
    // 收到短信
    const val TYPE_SMS_CODE = 43
    // 用户点击确认或取消
    const val TYPE_CONFIRM_QUOTATIONS = 44
    //加载检测项
    const val TYPE_INSPECTION_SUBJECT = 45
    //系统科目
    const val TYPE_SELECT_JOB = 46
    //通知首页更新车辆
    const val TYPE_VEHICLE_CHOOSE = 47
    //通知obd维修 安装
    const val TYPE_INSTALL_OBD = 48
    const val TYPE_IGNOR_OBD_UPDATE = 49

    const val TYPE_APK_DOWNLOAD_PROCESS = 50
    //返回通知模板
    const val TYPE_SELECT_TEMPLATE = 51
    const val TYPE_ROUT_DELIVERY = 52

    //构建巡检区
    const val TYPE_CONSTRUCT_REPORT = 53
    //巡检开工
    const val TYPE_BEGIN_FLOW = 54
    //更新头像
    const val TYPE_UPDATE_AVATAR = 55
    //取消系统科目
    const val TYPE_UNSELECT_JOB = 56
    //隐藏导航
    const val TYPE_HIDE_NAVI = 57

    /**
     * Declared last, but its value 39 falls between TYPE_WX_PAY (38) and TYPE_WX_LOGIN (40).
     */
    const val SHOW_SERVER_MSG = 39
}
