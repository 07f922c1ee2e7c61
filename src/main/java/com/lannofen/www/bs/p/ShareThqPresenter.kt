/*
 * Sends a share request for one item. It builds a JSON body from id, phone and password, posts it
 * through mService.present with transformer, and on success passes the same phone back to the
 * view. Failures only print their stack trace through ShareThqErrorConsumer.
 */
package com.lannofen.www.bs.p

import android.content.Context

import com.lannofen.base.BaseResponse
import com.lannofen.net.SuccessConsumer
import com.lannofen.util.GsonUtil
import com.lannofen.www.bs.c.ThqListContract

import java.util.HashMap

import okhttp3.MediaType
import okhttp3.RequestBody

class ShareThqPresenter(
    var context: Context,
    view: ThqListContract.View
) :
    PresenterNewWrapper<ThqListContract.View>(context, view), ThqListContract.Persenter {


    override fun getThqNoPayList(pageNo: Int, limit: Int) {

    }

    override fun getThqlist(pageNo: Int, limit: Int, type: Int) {

    }

    override fun getThqDetail(id: String) {

    }

    override fun shareThq(id: String, phone: String, pwd: String) {
        // Keys use the same capitalised form as the MapParamsRequest params. Field order in the
        // JSON follows HashMap iteration, so it is not fixed.
        val params = HashMap<String, String>()
        params["Id"] = id
        params["Phone"] = phone
        params["Pwd"] = pwd
        val toJsonStr = GsonUtil.toJsonStr(params)
        val requestBody: RequestBody = RequestBody.create(MediaType.parse("application/json"), toJsonStr)
        add(
            mService.present(requestBody)
                .compose(transformer)
                .subscribe(
                    object : SuccessConsumer<BaseResponse<Any>>(mView) {
                        override fun onSuccess(response: BaseResponse<Any>?) {
                            // The phone comes from this call's own argument, not from anything in
                            // the response.
                            mView.onShareSuccess(phone)
                        }
                    },
                    ShareThqErrorConsumer
                )
        )
    }


}
