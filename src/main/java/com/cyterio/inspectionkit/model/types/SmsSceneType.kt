package com.cyterio.inspectionkit.model.types

/**
 * Entry names are lowercase camelCase, and name() returns them exactly as written.
 */
enum class SmsSceneType {
    identity,      //身份验证
    login,         //登录验证
    changePassword, //修改密码
    signup,         //注册
    withDraw        //提现
}
