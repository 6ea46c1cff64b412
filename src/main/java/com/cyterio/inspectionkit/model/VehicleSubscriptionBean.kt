/*
 * Plain mutable holder for a subscription record keyed by a license plate, with nested ExtraDTO
 * and UserInfoDTO types for optional user data; it has no behaviour of its own.
 */
package com.cyterio.inspectionkit.model

class VehicleSubscriptionBean {
    var appId: String? = null
    var openId: String? = null
    var licensePlateNo: String? = null
    var bindingType: String? = null
    var subscriptionId: String? = null
    var source = 0
    var extra: ExtraDTO? = null
    var unsubscribed = false
    var orgId = 0
    var createdAt: String? = null

    class ExtraDTO {
        var userInfo: UserInfoDTO? = null

        class UserInfoDTO {
            var unionid: String? = null
        }
    }
}
