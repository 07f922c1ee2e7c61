/*
 * Backs the goods detail screen. Each method sends one request through mService, passes it through
 * the shared transformer, and subscribes with a SuccessConsumer bound to mView whose onSuccess
 * reports to the view. Each subscription goes to add from PresenterWrapper. Errors only print a
 * stack trace, so the view gets no callback from these handlers on failure. The methods keep no
 * state of their own and can be called in any order.
 */
package com.lannofen.www.bs.p

import android.content.Context
import com.lannofen.base.BaseResponse
import com.lannofen.base.PatchRequest
import com.lannofen.net.SuccessConsumer
import com.lannofen.www.bs.c.GoodsDetailContract
import com.lannofen.www.entity.req.AddCartReq
import com.lannofen.www.entity.req.CollectViewReq
import com.lannofen.www.entity.req.GoodsDetailReq
import com.lannofen.www.entity.resp.GoodsDetailResp

class GoodsDetailPresenter(context: Context, view: GoodsDetailContract.View) :
    PresenterWrapper<GoodsDetailContract.View>(context, view),
    GoodsDetailContract.Presenter {
    /**
     * Unlike addCollectView, this wraps req in a PatchRequest and sends its requestBody instead of
     * the params map.
     */
    override fun deleteCollectView(req: CollectViewReq) {
        val request = PatchRequest(req)
        add(mService.deleteCollectView(request.requestBody)
            .compose(transformer)
            .subscribe(object :SuccessConsumer<BaseResponse<Any>>(mView){
                override fun onSuccess(response: BaseResponse<Any>) {
                    // The view gets back the req it sent, not the response, whose Any payload is
                    // never read.
                    mView.onDeleteCollectView(req)
                }
            }){t-> t.printStackTrace() })
    }

    override fun addCollectView(req: CollectViewReq) {
        add(mService.addCollectView(req.params())
            .compose(transformer)
            .subscribe(object : SuccessConsumer<BaseResponse<Any>>(mView) {
                override fun onSuccess(response: BaseResponse<Any>) {
                    mView.onAddCollectView(req)
                }
            }) { t -> t.printStackTrace() })
    }

    override fun addCart(req: AddCartReq) {
        add(mService.addCart(req.params())
            .compose(transformer)
            .subscribe(object :SuccessConsumer<BaseResponse<Any>>(mView){
                override fun onSuccess(response: BaseResponse<Any>) {
                    mView.onAddCartSuccess()
                }
            }){t-> t.printStackTrace() })
    }
    override fun goodsDetail(req: GoodsDetailReq) {
        add(mService.goodsDetail(req.params())
            .compose(transformer)
            .subscribe(object : SuccessConsumer<BaseResponse<GoodsDetailResp>>(mView) {
                override fun onSuccess(response: BaseResponse<GoodsDetailResp>) {
                    // response.data is passed on as it is, with no null check here.
                    mView.onGetGoodsDetail(response.data)

                }
            }) { t -> t.printStackTrace() })
    }
}
