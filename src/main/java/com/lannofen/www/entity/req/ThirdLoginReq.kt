/*
 * Sends a third-party login request made of a provider code from the companion plus an optional
 * open id and name.
 */
package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest
import com.lannofen.util.StringUtil

class ThirdLoginReq : MapParamsRequest() {
    companion object {
        const val WECHAT = 1
        const val QQ = 2
        const val SINA = 3
        const val YUNFUTONG = 4
    }

    public var type: Int = 0
    public var open_Id: String = ""
    public var wName: String = ""

    override fun putParams() {
        // Type is always sent, and its default of 0 matches none of the four provider codes.
        this.params.put("Type", type)

        // Open_Id and WName are left out when StringUtil.isEmpty reports them as empty.
        if (!StringUtil.isEmpty(open_Id))
            this.params.put("Open_Id", open_Id)
        if (!StringUtil.isEmpty(wName))
            this.params.put("WName", wName)
    }
}
