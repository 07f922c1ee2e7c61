/*
 * Backs the publish-evaluation screen with two independent calls: submitting an evaluation and
 * uploading picked images. The images are sent straight from the picker's paths, with no
 * intermediate processing step. The server's list of upload results is handed to the view
 * unchanged.
 */
package com.lannofen.www.bs.p

import android.content.Context

import com.lzy.imagepicker.bean.ImageItem
import com.lannofen.base.BaseResponse
import com.lannofen.net.SuccessConsumer
import com.lannofen.www.bs.c.PublishEvaluateContract
import com.lannofen.www.entity.req.EvaluateFullReq
import com.lannofen.www.entity.resp.ModifyHeadResp

import io.reactivex.functions.Consumer

import java.io.File
import java.util.ArrayList
import java.util.HashMap

import okhttp3.MediaType
import okhttp3.RequestBody

class PublishEvaluatePresenter(context: Context, view: PublishEvaluateContract.View) :
        PresenterWrapper<PublishEvaluateContract.View>(context, view),
        PublishEvaluateContract.Presenter {

    /**
     * The evaluation is sent as params(), and the view is told only on success.
     */
    override fun evaluate(req: EvaluateFullReq) {
        add(mService.orderEvaluate(req.params()).compose(getTransformer())
                .subscribe(object : SuccessConsumer<BaseResponse<Any>>(mView) {
                    override fun onSuccess(response: BaseResponse<Any>) {
                        mView.evaluateSuccess()
                    }
                }, Consumer { t -> t.printStackTrace() })
        )
    }

    override fun uploadFiles(list: ArrayList<ImageItem>) {
        val params = HashMap<String, RequestBody>()
        // Each picked image becomes its own part, and the index makes every key distinct. For
        // example, a second image named a.jpg gets the key upload_file1\";filename=\"a.jpg, so
        // same-named files do not overwrite each other.
        for (i in 0 until list.size) {
            val file = File(list[i].path)
            val requestBody = RequestBody.create(MediaType.parse("image/jpeg;charset=utf-8"), file)
            params.put("upload_file" + i + "\";filename=\"" + file.getName(), requestBody)
        }

        // An empty image list still sends a request with an empty map. The returned ModifyHeadResp
        // list goes to the view whole.
        add(mService.uploadFiles(params).compose(getTransformer())
                .subscribe(object : SuccessConsumer<BaseResponse<MutableList<ModifyHeadResp>>>(mView) {
                    override fun onSuccess(response: BaseResponse<MutableList<ModifyHeadResp>>) {
                        mView.uploadFilesSuccess(response.data)
                    }
                }, Consumer { t -> t.printStackTrace() })
        )

    }
}
