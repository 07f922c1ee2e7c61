/*
 * Sends a page number and page size as request parameters.
 */
package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

open class PageRequest : MapParamsRequest() {

    public var Limit: Int = 0
    public var pageNo: Int = 0

    override fun putParams() {
        this.params.put("PageNo", pageNo)
        // A Limit of 0, the default, sends 12. Any other value, even a negative one, is sent
        // unchanged.
        if (Limit == 0) {
            this.params.put("Limit", 12)
        } else {
            this.params.put("Limit", Limit)
        }
    }
}
