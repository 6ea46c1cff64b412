/*
 * Holds the Int event codes posted on RxBus, such as by UsbDeviceReceiver, so that the code
 * posting an event and the code listening for it agree on one number per event.
 */
package com.prilevio.car.rxbus

/**
 * Every code is distinct. Each value from 1 through 47 is used once, except 21, which no constant
 * takes. The first nine are written in hex, but they are plain Ints like the rest.
 */
object EventType {
    const val TYPE_RECEIVED_BLUETOOTH_DEVICE = 0x01//接收到了通讯数据
    const val TYPE_CONNECTED_BLUETOOTH_DEVICE = 0x03//已连接通讯设备
    const val TYPE_USB_DEVICE_GRANTED = 0x02//usb设备已获取权限
    const val TYPE_CONNECTED_USB_DEVICE = 0x05//usb已连接设备
    const val TYPE_NEED_REGISTER = 0x04//当前设备未注册
    const val TYPE_USB_DETACHED = 0x06//usb设备已断开连接
    const val TYPE_RELOAD_HARDWARE_DATA = 0x07//重新加载硬件信息
    const val TYPE_UPDATE_DATA = 0x08//更新硬件数据
    const val TYPE_CONNECT_STATUS = 0x09//更新连接状态提示
    const val TYPE_USB_ATTACHED = 10//Usb设备已插入
    const val TYPE_ADD_SITE = 11//增加车辆
    const val TYPE_MEDIA_ADD = 12//增加图片
    const val TYPE_EDIT_RESULT = 13//数据修改结果
    const val TYPE_DATA_SUCCESS = 14
    const val TYPE_ORDER_SUCCESS = 15//修改任务状态成功
    const val TYPE_CAR_NUMBER = 16//获取车牌号码和车型的bus
    const val TYPE_VIN_CODE = 17//获取车架号及车系的bus
    const val DELETE_SUBJECT = 18
    const val DELETE_INSPECTION = 19
    const val TYPE_UPGRADE_APP = 20
    /**
     * Declaration order does not follow the values: 23 comes before 22 here, and 33 and 47 sit
     * further up than their neighbours. Only the number identifies an event.
     */
    const val TYPE_ADD_QUOTATIONS = 23//添加工时组
    const val TYPE_UPDATE_RESULT = 22//刷新结果界面
    const val TYPE_ADD_DIAG_SUBJECTS = 24//增加诊断组与诊断项
    const val TYPE_IS_LOGIN = 25
    const val TYPE_CONFIRM_DIAGJOB = 26//创建诊断任务成功
    const val TYPE_SAVE_JOB = 33
    const val TYPE_ADD_PARTS = 27//增加备件
    const val TYPE_COMMIT_JOB = 28//提交当前任务
    const val TYPE_CHANGE_SCAN = 47//改变当前扫描状态
    const val TYPE_UPDATE_TASK_STATUS = 29//任务状态改变提示
    const val TYPE_UPDATE_DASHBOARD_IMGURL = 30//更新仪表盘图片
    const val TYPE_CUSTOM_QUOTATION = 31//添加自定义工时组和配件
    const val TYPE_TASK_FINISHED = 32//完成任务
    const val ADD_OR_UPDATE_CUSTOM_ISSUE = 34

    const val TYPE_RELOAD_SITE = 35

    const val TYPE_UPDATE_PRECHECK_SIGNATURE_IMGURL = 36
    const val TYPE_UPDATE_DELIVERYCHECK_SIGNATURE_IMGURL = 37

    const val TYPE_WX_PAY = 38//微信支付
    const val SHOW_SERVER_MSG = 39//上方提示
    const val TYPE_WX_LOGIN = 40//微信登录
    /**
     * UsbDeviceReceiver posts 41 and 42 for its two custom broadcast actions and 43 for an SMS
     * from the matched sender.
     */
    const val TYPE_OBD_READ_COMPLETE = 41//obd数据读取完成
    const val TYPE_VIN_READ = 42//vin读取完成
    const val TYPE_SMS_CODE = 43//短信验证码
    const val TYPE_ADD_CONSTRUCT_JOB = 44//创建施工任务
    const val TYPE_MEMBER_PAY = 45//开通会员支付
    const val TYPE_ORDER_PAY = 46   //订单支付
}
