/*
 * Integer QR code kinds, some of which share a value.
 */
package com.cyterio.inspectionkit.model.types

object QRcodeType {
    /**
     * Default and Inspection are both 0, so one value matches either name.
     */
    const val Default = 0
    const val Inspection = 0       //检测
    const val PreCheck = 1
    const val Construction = 3
    const val Quotation = 4        //报价
    const val DeliveryCheck = 5    //交付验车
    const val Create = 6           //创建订单
    const val OriginalDeliveryCehck = 6    //交付验车二维码，与Create取值相同
}
