package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest
import com.lannofen.util.StringUtil

class AddAddressReq : MapParamsRequest() {

    var Contact        = ""
    var Phone       = ""
    var Province    = ""
    var City        = ""
    var District    = ""
    var Address     = ""
    var IsDefault   = ""
    var Id          = ""

    override fun putParams() {
        // Id is sent only when it is non-empty, so an empty Id creates a new address and a filled
        // Id edits that one.
        if (!StringUtil.isEmpty(Id)) {
            params["Id"] = Id
        }

        // Every other field is always sent, even when empty, so blank values reach the server as
        // empty strings.
        params["Contact"]     = Contact
        params["Phone"]    = Phone
        params["Province"] = Province
        params["City"]     = City
        params["District"] = District
        params["Address"]  = Address
        params["IsDefault"] = IsDefault
    }
}
