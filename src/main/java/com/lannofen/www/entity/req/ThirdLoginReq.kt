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

    /**
     * Zero matches none of the companion constants.
     */
    public var Type: Int = 0
    public var Open_Id: String = ""
    public var WName: String = ""

    override fun putParams() {
        // Type is always sent; Open_Id and WName are dropped when empty.
        this.params.put("Type", Type)

        if (!StringUtil.isEmpty(Open_Id))
            this.params.put("Open_Id", Open_Id)
        if (!StringUtil.isEmpty(WName))
            this.params.put("WName", WName)
    }
}
