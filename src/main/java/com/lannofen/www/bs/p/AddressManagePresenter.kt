/*
 * Address-management presenter that sends add, modify, delete and list requests through mService,
 * composes each with transformer and registers it through add. The three write calls show loading
 * first, and on success they post an AddressManageEvent on the default EventBus instead of calling
 * the View. The list result goes straight to addressListSuccess. Every failure is handed to a
 * FailureConsumer built on the View.
 */
package com.lannofen.www.bs.p

import android.content.Context
import com.lannofen.base.BaseResponse
import com.lannofen.base.PatchRequest
import com.lannofen.net.FailureConsumer
import com.lannofen.net.SuccessConsumer
import com.lannofen.www.bs.c.AddressManageContract
import com.lannofen.www.entity.event.AddressManageEvent
import com.lannofen.www.entity.req.AddAddressReq
import com.lannofen.www.entity.req.DeleAddressReq
import com.lannofen.www.entity.req.PageRequest
import com.lannofen.www.entity.resp.AddressResp
import org.greenrobot.eventbus.EventBus

/** 地址管理 */
class AddressManagePresenter(context: Context, view: AddressManageContract.View) : PresenterWrapper<AddressManageContract.View>(context, view),
        AddressManageContract.Presenter {

    /**
     * 删除
     */
    override fun deleAddress(request: DeleAddressReq) {
        // The write operations show loading, but addressList below does not, so a list load starts
        // no indicator from this class.
        mView.showLoading()
        // Delete and modify wrap the request in PatchRequest and send its requestBody, while
        // addAddress sends a params() map, so each call must keep matching the parameter type of
        // its service method.
        val requset = PatchRequest(request)
        this.add(mService.deleAddress(requset.requestBody)
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<Any>>(mView) {
                    override fun onSuccess(response: BaseResponse<Any>) {
                        // On success no View method is called: the AddressManageEvent, built with
                        // no arguments, reaches every EventBus subscriber for that type, and only
                        // that event tells them the address changed.
                        EventBus.getDefault().post(AddressManageEvent())
                    }
                }, FailureConsumer(mView)))
    }

    /**
     * 修改
     */
    override fun modifyAddress(request: AddAddressReq) {
        mView.showLoading()
        val requset = PatchRequest(request)
        this.add(mService.modifyAddress(requset.requestBody)
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<Any>>(mView) {
                    override fun onSuccess(response: BaseResponse<Any>) {
                        // Modify posts the same event type as delete and add, so subscribers
                        // cannot tell from the type which change happened.
                        EventBus.getDefault().post(AddressManageEvent())
                    }
                }, FailureConsumer(mView)))
    }


    /**
     * 添加
     */
    override fun addAddress(request: AddAddressReq) {
        mView.showLoading()
        this.add(mService.addAddress(request.params())
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<Any>>(mView) {
                    override fun onSuccess(response: BaseResponse<Any>) {
                        EventBus.getDefault().post(AddressManageEvent())
                    }
                }, FailureConsumer(mView)))
    }

    /**
     * 列表
     */
    override fun addressList(request: PageRequest) {
        this.add(mService.addressList(request.params())
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<AddressResp>>(mView) {
                    override fun onSuccess(response: BaseResponse<AddressResp>) {
                        // Only the list field of the response data is passed on, and the other
                        // fields of AddressResp are dropped here.
                        mView.addressListSuccess(response.data.list)
                    }
                }, FailureConsumer(mView)))
    }
}
