/*
 * Collects profile edits and copies into params only the fields that StringUtil.isEmpty does not
 * flag, so a partial update sends just what was set. Property names differ from the map keys, for
 * example birthday becomes "Birthday".
 */
package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest
import com.lannofen.util.StringUtil

class ModifyPersonInfoRequest : MapParamsRequest() {
    var Photo: String = ""
    var NickName: String = ""
    var birthday: String = ""
    var sex: String = ""
    var CardId = ""//身份证号
    var province = ""
    var city = ""
    var District = ""

    /**
     * Fields left at their "" default add no key at all, rather than an empty value.
     */
    override fun putParams() {
        if (!StringUtil.isEmpty(Photo))
        params["Photo"] = Photo
        if (!StringUtil.isEmpty(NickName))
        params["NickName"] = NickName
        if (!StringUtil.isEmpty(birthday))
        params["Birthday"] = birthday
        if (!StringUtil.isEmpty(sex))
        params["Sex"] = sex
        if (!StringUtil.isEmpty(CardId))
        params["CardId"] = CardId
        if (!StringUtil.isEmpty(province))
        params["Province"] = province
        if (!StringUtil.isEmpty(city))
        params["City"] = city
        if (!StringUtil.isEmpty(District))
        params["District"] = District
    }

}
