package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest
import com.lannofen.util.StringUtil

/**
 * Only non-empty fields are sent, so a field left at "" keeps its current value instead of being
 * cleared. This holds for every field here, including the photo and the ID card number.
 */
class ModifyPersonInfoRequest : MapParamsRequest() {
    var Photo: String = ""
    var NickName: String = ""
    var Birthday: String = ""
    var Sex: String = ""
    var CardId = ""//身份证号
    var Province = ""
    var City = ""
    var District = ""

    override fun putParams() {
        if (!StringUtil.isEmpty(Photo))
        params["Photo"] = Photo
        if (!StringUtil.isEmpty(NickName))
        params["NickName"] = NickName
        if (!StringUtil.isEmpty(Birthday))
        params["Birthday"] = Birthday
        if (!StringUtil.isEmpty(Sex))
        params["Sex"] = Sex
        if (!StringUtil.isEmpty(CardId))
        params["CardId"] = CardId
        if (!StringUtil.isEmpty(Province))
        params["Province"] = Province
        if (!StringUtil.isEmpty(City))
        params["City"] = City
        if (!StringUtil.isEmpty(District))
        params["District"] = District
    }

}
