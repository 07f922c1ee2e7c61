/*
 * Declares a refund-application presenter that submits an ApplyRefundReq and uploads picker
 * ImageItems, with one view callback for each.
 */
package com.lannofen.www.bs.c

import com.lzy.imagepicker.bean.ImageItem
import com.lannofen.base.BaseView
import com.lannofen.base.IClear
import com.lannofen.www.entity.req.ApplyRefundReq
import com.lannofen.www.entity.resp.ModifyHeadResp

interface ApplyRefundContract {

    interface Presenter : IClear{
        fun apply(req: ApplyRefundReq)
        fun uploadFiles(list: ArrayList<ImageItem>)
    }

    interface View : BaseView{
        fun applySuccess()
        /**
         * Upload results arrive as a List of ModifyHeadResp.
         */
        fun uploadFilesSuccess(data: List<ModifyHeadResp>)
    }
}
