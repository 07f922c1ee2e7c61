/*
 * Requests an SMS code by sending an encrypted phone number and a purpose code chosen from the
 * companion values.
 */
package com.lannofen.www.entity.req

import com.fly.aes.AES256Util
import com.lannofen.base.MapParamsRequest
import com.lannofen.common.ServerConfig
import com.lannofen.util.MD5Util

class SendSmsReq : MapParamsRequest() {

    /**
     * The purpose codes run from 0 through 8, and type should be set to one of them before the
     * params are built.
     */
    companion object {
        /**
         * 注册
         */
        var REGISTE = 0
        /**
         * 忘记密码
         */
        var FIND_PSW = 1
        /**
         * 修改手机号
         */
        var MODIFY_PHONE = 2
        /**
         * 手机登录
         */
        var PHONE_LOGIN = 3
        /**
         * 绑定手机号
         */
        var BIND_PHONE = 4
        /**
         * 三方登录获取验证码
         */
        var THIRD_LOGIN = 5
        /**
         * 找回支付密码
         */
        var FIND_PAY_PSW = 6
        /**
         * 提现获取验证码
         */
        var WITHDRAW_CASH = 7
        /**
         * 实名认证
         */
        var VERFITY_CODE_TYPE = 8
    }


    /**
     * Holds the plain phone number, which is encrypted only when the params are built.
     */
    public var phone: String = ""

    /**
     * 类型：取值见 companion 中的常量
     */
    public var type = -1

    override fun putParams() {
        // The key given to AES256Util.encrypt is the MD5 digest of ServerConfig.SECRET_KEY,
        // recomputed on each call, so Phone always carries the encrypted text and never the raw
        // number.
        this.params.put("Phone", AES256Util.encrypt(phone, MD5Util.getMD5(ServerConfig.SECRET_KEY)))
        // Type is sent as an Int, and its default of -1 matches no purpose code.
        this.params.put("Type", type)
    }
}
