/*
 * Connects the bonus-log screen to mService for two calls: choosing a bonus and loading a page of
 * bonus records. Each success is passed to the view, and errors are only printed.
 */
package com.lannofen.www.bs.p

import android.content.Context

import com.lannofen.base.BaseResponse
import com.lannofen.base.PatchRequest
import com.lannofen.net.SuccessConsumer
import com.lannofen.www.bs.c.PolyBonuslogContract
import com.lannofen.www.entity.req.ChoseBonusReq
import com.lannofen.www.entity.req.PageRequest
import com.lannofen.www.entity.resp.PolyBonuslogResp

import io.reactivex.functions.Consumer

class PolyBonuslogPresenter(context: Context, view: PolyBonuslogContract.View) :
        PresenterWrapper<PolyBonuslogContract.View>(context, view), PolyBonuslogContract.Presenter {

    /**
     * The request is sent as PatchRequest's body, and success is reported to the view with no
     * payload.
     */
    override fun choseBonus(request: ChoseBonusReq) {
        add(mService.choseBonus(PatchRequest(request).requestBody).compose(getTransformer())
                .subscribe(object : SuccessConsumer<BaseResponse<Any>>(mView) {
                    override fun onSuccess(response: BaseResponse<Any>) {
                        mView.choseBonusSuccess()
                    }
                }, Consumer { t -> t.printStackTrace() })
        )
    }

    /**
     * The page request is turned into call parameters by params(), and only the list inside the
     * response data reaches the view.
     */
    override fun polyBonuslog(request: PageRequest) {
        add(mService.polyBonuslog(request.params()).compose(getTransformer())
                .subscribe(object : SuccessConsumer<BaseResponse<PolyBonuslogResp>>(mView) {

                    override fun onSuccess(response: BaseResponse<PolyBonuslogResp>) {
                        mView.polyBonuslogSuccess(response.data.list)
                    }

                }, Consumer { t -> t.printStackTrace() })
        )
    }

}
