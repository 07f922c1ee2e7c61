/*
 * Page request that adds a Date parameter after the parent's paging params.
 */
package com.lannofen.www.entity.req

open class GroupPageRequeset: PageRequest() {
    var date=""
    override fun putParams() {
        super.putParams()
        params.put("Date",date)
    }
}
