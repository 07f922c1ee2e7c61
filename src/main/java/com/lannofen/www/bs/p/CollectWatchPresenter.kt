/*
 * Removes and lists collected goods for CollectWatchContract.View. The three removal calls share
 * one shape: show loading, wrap the DeleteCollectWatchReq in a PatchRequest, send its requestBody
 * to a different mService method, and call deleCollectSuccess on success. collectList sends query
 * params and passes on the goods list. On every call, errors are only printed to the stack trace
 * and never reach the view.
 */
package com.lannofen.www.bs.p

import android.content.Context
import com.lannofen.base.BaseResponse
import com.lannofen.base.PatchRequest
import com.lannofen.net.SuccessConsumer
import com.lannofen.www.bs.c.CollectWatchContract
import com.lannofen.www.entity.req.CollectListReq
import com.lannofen.www.entity.req.DeleteCollectWatchReq
import com.lannofen.www.entity.resp.CollectWatchResp
import io.reactivex.functions.Consumer

class CollectWatchPresenter(context: Context, view: CollectWatchContract.View):PresenterWrapper<CollectWatchContract.View>(context, view),CollectWatchContract.Presenter{
    /**
     * Uses mService.clearAllCollect. The view cannot tell this result apart from clearCollect or
     * deleCollect, since all three end in the same deleCollectSuccess callback.
     */
    override fun clearAllCollect(request: DeleteCollectWatchReq) {
        // Loading is shown before the request is built. The only view call that follows in this
        // class is deleCollectSuccess on success, because failures are only printed.
        mView.showLoading()
        val patchRequest = PatchRequest(request)
        val disposable = mService.clearAllCollect(patchRequest.requestBody)
            .compose(transformer)
            .subscribe(object : SuccessConsumer<BaseResponse<Any>>(mView){
                override fun onSuccess(response: BaseResponse<Any>) {
                    mView.deleCollectSuccess()
                }
            }, Consumer{ throwable ->
                throwable.printStackTrace()
            })
        add(disposable)
    }

    override fun clearCollect(request: DeleteCollectWatchReq) {
        mView.showLoading()
        val patchRequest = PatchRequest(request)
        val disposable = mService.clearCollect(patchRequest.requestBody)
            .compose(transformer)
            .subscribe(object : SuccessConsumer<BaseResponse<Any>>(mView){
                override fun onSuccess(response: BaseResponse<Any>) {
                    mView.deleCollectSuccess()
                }
            }, Consumer{ throwable ->
                throwable.printStackTrace()
            })
        add(disposable)
    }

    override fun deleCollect(request: DeleteCollectWatchReq) {
        mView.showLoading()
        val patchRequest = PatchRequest(request)
        val disposable = mService.deleteCollectView(patchRequest.requestBody)
            .compose(transformer)
            .subscribe(object : SuccessConsumer<BaseResponse<Any>>(mView){
                override fun onSuccess(response: BaseResponse<Any>) {
                    mView.deleCollectSuccess()
                }
            }, Consumer{ throwable ->
                throwable.printStackTrace()
            })
        add(disposable)
    }

    override fun collectList(request: CollectListReq) {
        // CollectListReq supplies the query params through params(), and only the goods field of
        // the reply's data is handed to the view.
        val disposable = mService.collectList(request.params())
            .compose(transformer)
            .subscribe(object : SuccessConsumer<BaseResponse<CollectWatchResp>>(mView){
                override fun onSuccess(response: BaseResponse<CollectWatchResp>) {
                    mView.collectListSuccess(response.data.goods)
                }
            }, Consumer{ throwable ->
                throwable.printStackTrace()
            })
        add(disposable)
    }
}
