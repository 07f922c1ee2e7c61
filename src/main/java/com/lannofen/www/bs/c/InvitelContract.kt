/*
 * Declares a paged invite-record presenter whose view receives a nullable ArrayList of
 * InvitelRecordBean, so a null list must be handled.
 */
package com.lannofen.www.bs.c

import com.lannofen.base.BaseView
import com.lannofen.base.IClear
import com.lannofen.www.entity.req.PageRequest
import com.lannofen.www.entity.resp.InvitelRecordBean

interface InvitelContract {
    interface Presenter : IClear {
        fun inviteList(request: PageRequest)
    }

    interface View : BaseView {
        fun inviteListSuccess(data: ArrayList<InvitelRecordBean>?)
    }
}
