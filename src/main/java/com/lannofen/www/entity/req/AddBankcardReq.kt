package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

class AddBankcardReq : MapParamsRequest() {

    var CardNum     = ""
    var CardName    = ""
    var CardId      = ""
    var OpeningBank = ""
    var Phone       = ""
    var SmsCode     = ""

    override fun putParams() {
        // All six fields are always sent, even when empty, and SmsCode must belong to the same
        // Phone.
        params["Phone"]   = Phone
        params["SmsCode"] = SmsCode
        params["CardNum"]     = CardNum
        params["CardName"]    = CardName
        params["CardId"]      = CardId
        params["OpeningBank"] = OpeningBank
    }
}
