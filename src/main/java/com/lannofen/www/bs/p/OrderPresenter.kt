/*
 * Sends order requests for a view that implements OrderContract.View: the list, the detail,
 * confirming receipt, delete, cancel, remind and withdrawing a refund. Each method has the same
 * shape. It calls the matching mService endpoint and runs it through getTransformer(). It then
 * subscribes with a SuccessConsumer that passes the reply data, or just a signal, to the matching
 * view callback, and hands the subscription to the inherited add(). Getting the list or detail,
 * confirming receipt and reminding send req.params(). Delete, cancel and refund withdrawal wrap
 * the request in PatchRequest and send its requestBody. In every method the error consumer only
 * prints the stack trace.
 */
package com.lannofen.www.bs.p

import android.content.Context

import com.lannofen.base.BaseResponse
import com.lannofen.base.PatchRequest
import com.lannofen.net.SuccessConsumer
import com.lannofen.www.bs.c.OrderContract
import com.lannofen.www.entity.req.OrderInfoReq
import com.lannofen.www.entity.req.OrderListReq
import com.lannofen.www.entity.resp.OrderListResp
import com.lannofen.www.entity.resp.OrderWuLiuBean
import com.lannofen.www.entity.resp.ReceivingResp

import io.reactivex.functions.Consumer

class OrderPresenter(context: Context, view: OrderContract.View) : PresenterWrapper<OrderContract.View>(context, view), OrderContract.Presenter {

    /**
     * The list reply's data goes to getOrderListSuccess unchanged, so any filtering has to be set
     * in req before this call.
     */
    override fun getOrderList(req: OrderListReq) {
        add(mService.getOrderList(req.params()).compose(getTransformer())
                .subscribe(object : SuccessConsumer<BaseResponse<OrderListResp>>(mView) {
                    override fun onSuccess(response: BaseResponse<OrderListResp>) {
                        mView.getOrderListSuccess(response.data)
                    }
                }, Consumer { it.printStackTrace() })
        )
    }

    /**
     * The reply body is typed Any and never read, so the view only learns that the delete
     * succeeded; the service method is named deleOrder.
     */
    override fun deleteOrder(req: OrderInfoReq) {
        add(mService.deleOrder(PatchRequest(req).requestBody).compose(getTransformer())
                .subscribe(object : SuccessConsumer<BaseResponse<Any>>(mView) {
                    override fun onSuccess(response: BaseResponse<Any>) {
                        mView.deleteOrderSuccess()
                    }
                }, Consumer { it.printStackTrace() })
        )
    }

    override fun cancelOrder(req: OrderInfoReq) {
        add(mService.cancelOrder(PatchRequest(req).requestBody).compose(getTransformer())
                .subscribe(object : SuccessConsumer<BaseResponse<Any>>(mView) {
                    override fun onSuccess(response: BaseResponse<Any>) {
                        mView.cancelOrderSuccess()
                    }
                }, Consumer { it.printStackTrace() })
        )
    }

    /**
     * Unlike delete and cancel, confirming receipt sends req.params() and returns a ReceivingResp,
     * which is passed on to receivingOrderSuccess.
     */
    override fun receivingOrder(req: OrderInfoReq) {
        add(mService.orderReceiving(req.params()).compose(getTransformer())
                .subscribe(object : SuccessConsumer<BaseResponse<ReceivingResp>>(mView) {
                    override fun onSuccess(response: BaseResponse<ReceivingResp>) {
                        mView.receivingOrderSuccess(response.data)
                    }
                }, Consumer { it.printStackTrace() })
        )
    }

    /**
     * The detail request returns an OrderWuLiuBean, which is handed to getOrderInfoSuccess as is.
     */
    override fun getOrderInfo(req: OrderInfoReq) {
        add(mService.getOrderInfo(req.params()).compose(getTransformer())
                .subscribe(object : SuccessConsumer<BaseResponse<OrderWuLiuBean>>(mView) {
                    override fun onSuccess(response: BaseResponse<OrderWuLiuBean>) {
                        mView.getOrderInfoSuccess(response.data)
                    }
                }, Consumer { it.printStackTrace() })
        )
    }

    override fun remind(req: OrderInfoReq) {
        add(mService.orderRemind(req.params()).compose(getTransformer())
                .subscribe(object : SuccessConsumer<BaseResponse<Any>>(mView) {
                    override fun onSuccess(response: BaseResponse<Any>) {
                        mView.remindOrderSuccess()
                    }
                }, Consumer { it.printStackTrace() })
        )
    }

    /**
     * This is sent as a PatchRequest body, like delete and cancel, and refundRevocationSuccess is
     * called with no data.
     */
    override fun refundRevocation(req: OrderInfoReq) {
        add(mService.refundRevocation(PatchRequest(req).requestBody).compose(getTransformer())
                .subscribe(object : SuccessConsumer<BaseResponse<Any>>(mView) {
                    override fun onSuccess(response: BaseResponse<Any>) {
                        mView.refundRevocationSuccess()
                    }
                }, Consumer { it.printStackTrace() })
        )
    }


}
