/*
 * Requests the welcome page image and passes response.data to pagepicSuccess without a null check.
 * A failed request is only printed, so the view receives no callback at all when it fails.
 */
package com.lannofen.www.bs.p

import android.content.Context
import com.lannofen.base.BaseResponse
import com.lannofen.net.SuccessConsumer
import com.lannofen.www.bs.c.WelcomeContract
import com.lannofen.www.ui.banners.ImageBean

class WelcomePresenter(context: Context, view: WelcomeContract.View) : PresenterWrapper<WelcomeContract.View>(context, view),WelcomeContract.Presenter {

    override fun pagepic() {
        add(mService.pagepic()
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<ImageBean>>(mView){
                    override fun onSuccess(response: BaseResponse<ImageBean>) {
                        mView.pagepicSuccess(response.data)
                    }
                }){t -> t.printStackTrace()})
    }
}
