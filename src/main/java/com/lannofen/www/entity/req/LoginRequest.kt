/*
 * Carries login credentials, which putParams copies into params under Phone and Password.
 */
package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

class LoginRequest : MapParamsRequest() {
    var Phone: String = ""
    var Password: String = ""

    override fun putParams() {
        params.put("Phone", Phone)
        params.put("Password", Password)
    }
}
