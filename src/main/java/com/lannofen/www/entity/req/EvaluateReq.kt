/*
 * Holds one item's review, which Gson writes under the capitalised annotated keys; score defaults
 * to 5.
 */
package com.lannofen.www.entity.req

import com.google.gson.annotations.SerializedName
import com.lannofen.www.entity.resp.ModifyHeadResp

class EvaluateReq {

    @SerializedName("GoodsId") var goodsId: String = ""

    @SerializedName("SingleGoodsId") var singleGoodsId: String = ""

    @SerializedName("Score") var score: Int = 5

    @SerializedName("Photo") var photo: String = ""

    @SerializedName("Content") var content: String = ""

    /**
     * This field has no SerializedName, so Gson writes it under the key list.
     */
    var list: List<ModifyHeadResp> = ArrayList()


}
