/*
 * Edits, deletes and lists shopping-cart items for CartContract.View. Edit and delete wrap their
 * request object in a PatchRequest, send its requestBody, and report success through a callback
 * that carries no data, with failures going to FailureConsumer. The list call takes no request and
 * hands the view the cart entries. Each subscription is passed to add.
 */
package com.lannofen.www.bs.p

import android.content.Context
import com.lannofen.base.BaseResponse
import com.lannofen.base.PatchRequest
import com.lannofen.net.FailureConsumer
import com.lannofen.net.SuccessConsumer
import com.lannofen.www.bs.c.CartContract
import com.lannofen.www.entity.req.DeleteCartReq
import com.lannofen.www.entity.req.EditCartReq
import com.lannofen.www.entity.resp.CartListResp
import io.reactivex.functions.Consumer
import java.util.ArrayList

/**
 *  购物车P层
 */
class CartPresenter(context: Context, view: CartContract.View): PresenterWrapper<CartContract.View>(context, view), CartContract.Presenter {
    override fun editCart(req: EditCartReq) {
        // PatchRequest is built from the request object, and its requestBody is what mService
        // receives; deleteCart builds its body the same way.
        val patchRequest = PatchRequest(req)
        val disposable = mService.editCart(patchRequest.requestBody)
            .compose(transformer)
            .subscribe(object : SuccessConsumer<BaseResponse<Any>>(mView){
                override fun onSuccess(response: BaseResponse<Any>) {
                    mView.onEditSuccess()
                }
            }, FailureConsumer(mView))
        add(disposable)
    }

    /**
     * Delete and edit share the same pattern; a request that gets no reply reaches the view's
     * onError through FailureConsumer.
     */
    override fun deleteCart(req: DeleteCartReq) {
        val patchRequest = PatchRequest(req)
        val disposable = mService.deleteCart(patchRequest.requestBody)
            .compose(transformer)
            .subscribe(object : SuccessConsumer<BaseResponse<Any>>(mView){
                override fun onSuccess(response: BaseResponse<Any>) {
                    mView.onDeleteSuccess()
                }
            }, FailureConsumer(mView))
        add(disposable)
    }

    /**
     * Unlike edit and delete, a failed load is only printed to the stack trace, so the view gets
     * no error callback from this call.
     */
    override fun getCarts() {
        val disposable = mService.getCartList()
            .compose(transformer)
            .subscribe(object : SuccessConsumer<BaseResponse<List<CartListResp>>>(mView){
                override fun onSuccess(response: BaseResponse<List<CartListResp>>) {
                    val list: List<CartListResp>
                    // A null data field is replaced with an empty list, so getCartsSuccess never
                    // receives null; for example, a reply whose data is null reaches the view as a
                    // list of size 0.
                    if (response.data == null) {
                        list = ArrayList<CartListResp>()
                    } else {
                        list = response.data
                    }
                    mView.getCartsSuccess(list)
                }
            }, Consumer{ throwable ->
                throwable.printStackTrace()
            })
        add(disposable)
    }
}
