/*
 * Fetches one page of invite records and splits the response: the total count goes out as an
 * InvitelRecordEvent on the default EventBus, and the list goes to the view.
 */
package com.lannofen.www.bs.p

import android.content.Context
import com.lannofen.base.BaseResponse
import com.lannofen.base.BaseView
import com.lannofen.net.SuccessConsumer
import com.lannofen.www.bs.c.InvitelContract
import com.lannofen.www.entity.event.InvitelRecordEvent
import com.lannofen.www.entity.req.PageRequest
import com.lannofen.www.entity.resp.InvitelRecordResp
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

class InvitelPresenter(context: Context, view: InvitelContract.View)
    : PresenterWrapper<InvitelContract.View>(context, view), InvitelContract.Presenter {

    override
    fun inviteList(request: PageRequest) {
        add(mService.inviteList(request.params())
            .compose(transformer)
            .subscribe(object : SuccessConsumer<BaseResponse<InvitelRecordResp>>(mView) {
                override fun onSuccess(response: BaseResponse<InvitelRecordResp>) {
                    val resp = response.data
                    // The count is sent by event rather than to the view, so any subscriber can
                    // show it, and it is posted before the list reaches the view.
                    EventBus.getDefault().post(InvitelRecordEvent(resp.count))
                    mView.inviteListSuccess(resp.list)
                }
            }, Consumer { it.printStackTrace() }))
    }
}
