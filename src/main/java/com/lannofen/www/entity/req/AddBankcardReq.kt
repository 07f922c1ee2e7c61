/*
 * Request whose putParams writes six string fields into params under capitalised keys. Each field
 * defaults to empty and nothing is checked, so unset values are written as empty strings.
 */
package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

class AddBankcardReq : MapParamsRequest() {

    var cardNum     = ""
    var cardName    = ""
    var cardId      = ""
    var openingBank = ""
    var phone       = ""
    var smsCode     = ""

    override fun putParams() {
        params["Phone"]   = phone
        params["SmsCode"] = smsCode
        params["CardNum"]     = cardNum
        params["CardName"]    = cardName
        params["CardId"]      = cardId
        params["OpeningBank"] = openingBank
    }
}
