/*
 * Declares an evaluation presenter that uploads picker ImageItems and submits an EvaluateFullReq;
 * the view receives a List of ModifyHeadResp for uploads and an argument-free evaluate callback.
 */
package com.lannofen.www.bs.c

import com.lzy.imagepicker.bean.ImageItem
import com.lannofen.base.BaseView
import com.lannofen.base.IClear
import com.lannofen.www.entity.req.EvaluateFullReq
import com.lannofen.www.entity.resp.ModifyHeadResp

interface PublishEvaluateContract {

    interface Presenter : IClear{
        fun uploadFiles(list: ArrayList<ImageItem>)
        fun evaluate(req: EvaluateFullReq)
    }

    interface View : BaseView {
        fun uploadFilesSuccess(data: List<ModifyHeadResp>)
        fun evaluateSuccess()
    }
}
