/*
 * Sends a password change: NewPassword is always put into params, while the old Password is added
 * only when it is not empty.
 */
package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest
import com.lannofen.util.StringUtil

class ModifyPswReq : MapParamsRequest() {
    var Password = ""
    var NewPassword = ""

    override fun putParams() {
        if (!StringUtil.isEmpty(Password))
            params["Password"] = Password
        params["NewPassword"] = NewPassword
    }

}
