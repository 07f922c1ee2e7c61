/*
 * Request that copies its address fields into params under capitalised keys when putParams runs.
 * Every field defaults to an empty string, and all keys except Id are written on every call.
 */
package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest
import com.lannofen.util.StringUtil

class AddAddressReq : MapParamsRequest() {

    var contact        = ""
    var phone       = ""
    var province    = ""
    var city        = ""
    var district    = ""
    var address     = ""
    var isDefault   = ""
    var id          = ""

    override fun putParams() {
        // Id is put only when StringUtil.isEmpty(id) is false, so a blank id leaves the Id key out
        // entirely.
        if (!StringUtil.isEmpty(id)) {
            params["Id"] = id
        }

        params["Contact"]     = contact
        params["Phone"]    = phone
        params["Province"] = province
        params["City"]     = city
        params["District"] = district
        params["Address"]  = address
        params["IsDefault"] = isDefault
    }
}
