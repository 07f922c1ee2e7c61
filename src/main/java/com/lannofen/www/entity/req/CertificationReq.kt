/*
 * Holds the phone, code, name and document number used for verification, each starting as an empty
 * string. putParams copies all four into params under the capitalised keys Phone, Code, Name and
 * Number.
 */
package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

class CertificationReq : MapParamsRequest() {
/*
    客户手机号
    string*/
var phone = ""
    /*
        验证码
        string*/
    var code = ""
    /*
        姓名
        string*/
    var name = ""
    /*
        证件号码
        string*/
    var number = ""

    override fun putParams() {
        params.put("Phone",phone)
        params.put("Code",code)
        params.put("Name",name)
        params.put("Number",number)
    }

}
