/*
 * Refund presenter: apply submits the refund form and calls applySuccess. uploadFiles sends the
 * picked images as one multipart map and hands the returned list to uploadFilesSuccess. In both
 * calls a failure is only printed with printStackTrace, so the View gets no callback when a call
 * fails.
 */
package com.lannofen.www.bs.p

import android.content.Context
import com.lzy.imagepicker.bean.ImageItem
import com.lannofen.base.BaseResponse
import com.lannofen.net.SuccessConsumer
import com.lannofen.www.bs.c.ApplyRefundContract
import com.lannofen.www.entity.req.ApplyRefundReq
import com.lannofen.www.entity.resp.ModifyHeadResp
import io.reactivex.functions.Consumer
import java.io.File
import java.util.HashMap
import okhttp3.MediaType
import okhttp3.RequestBody

/** 退款 */
class ApplyRefundPresenter(context: Context, view: ApplyRefundContract.View) : PresenterWrapper<ApplyRefundContract.View>(context, view), ApplyRefundContract.Presenter {
    /**
     * 提交申请
     */
    override fun apply(req: ApplyRefundReq) {
        this.add(mService.orderRefund(req.params())
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<Any>>(mView) {
                    override fun onSuccess(response: BaseResponse<Any>) {
                        mView.applySuccess()
                    }
                }, Consumer<Throwable> { it.printStackTrace() }))
    }

    /**
     * 上传图片
     */
    override fun uploadFiles(list: ArrayList<ImageItem>) {
        // Each key carries the item's index, so every picked image gets its own entry; an empty
        // list still sends a request, with an empty map.
        val params: MutableMap<String, RequestBody> = HashMap()
        for (i in list.indices) {
            val file = File(list[i].path)
            // Every file is labelled image/jpeg, whatever its real format.
            val requestFile = RequestBody.create(MediaType.parse("image/jpeg;charset=utf-8"), file)
            // The key closes the quote around the field name and appends a filename, so inside
            // name="…" it reads, for index 0 and a.jpg, name="upload_file0";filename="a.jpg".
            params["upload_file$i\";filename=\"${file.name}"] = requestFile
        }

        this.add(mService.uploadFiles(params)
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<List<ModifyHeadResp>>>(mView) {
                    override fun onSuccess(response: BaseResponse<List<ModifyHeadResp>>) {
                        mView.uploadFilesSuccess(response.data)
                    }
                }, Consumer<Throwable> { it.printStackTrace() }))
    }
}
