/*
 * Extends PageRequest: the parent's parameters are put first via super, then Type is added as an
 * Int, with COLLECT = 0 and ZU_JI = 1 as the named values.
 */
package com.lannofen.www.entity.req

class CollectListReq : PageRequest() {

    companion object {
        val COLLECT  = 0      // 收藏列表
        val ZU_JI    = 1      // 我的足迹
    }

    // type 0=收藏，1=我的足迹
    var type = 0

    override fun putParams() {
        super.putParams()
        params["Type"] = type
    }
}
