/*
 * Fetches version-check data and a page image from mService and hands each result to the view.
 * Each call runs its request through the inherited transformer, subscribes with a SuccessConsumer
 * bound to mView, and passes the subscription to add. Errors are only printed, so the view gets no
 * callback when a request fails.
 */
package com.lannofen.www.bs.p

import android.content.Context
import com.lannofen.base.BaseResponse
import com.lannofen.net.SuccessConsumer
import com.lannofen.www.bs.c.VersionContract
import com.lannofen.www.entity.resp.VersionResp
import com.lannofen.www.ui.banners.ImageBean

class VersionPresenter(context: Context, view: VersionContract.View) : PresenterWrapper<VersionContract.View>(context, view),
        VersionContract.Presenter {

    /**
     * On success the view receives response.data without a null check, and this method gives no
     * failure callback.
     */
    override fun checkVersion() {
        add(mService.checkVersion()
                .compose(transformer)
                .subscribe(
                        object : SuccessConsumer<BaseResponse<VersionResp>>(mView) {
                            override fun onSuccess(response: BaseResponse<VersionResp>) {
                                mView.checkVersionSuccess(response.data)
                            }
                        },
                        { t: Throwable -> t.printStackTrace() }
                )
        )
    }

    /**
     * Same flow as checkVersion, delivering the ImageBean from response.data to pagepicSuccess.
     */
    override fun pagepic() {
        add(mService.pagepic()
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<ImageBean>>(mView) {
                    override fun onSuccess(response: BaseResponse<ImageBean>) {
                        mView.pagepicSuccess(response.data)
                    }
                }, { t: Throwable -> t.printStackTrace() }))
    }
}
