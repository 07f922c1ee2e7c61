/*
 * Confirmation dialog listener: the positive button asks the outer activity's presenter to delete
 * the Alipay payment authorization, and the negative button only dismisses.
 */
package com.lannofen.www.ui.activity

import android.content.DialogInterface

import com.lannofen.util.DialogUtil
import com.lannofen.www.entity.req.PayAuth_exReq

class AlipayDeleteDialogListener(val outer: WithdrawalsAccountActivity) : DialogUtil.DialogButtonClickListener {
    override fun onNegativeButtonClick(dialog: DialogInterface?) {
        dialog!!.dismiss()
    }

    override fun onPositiveButtonClick(dialog: DialogInterface?) {
        val req = PayAuth_exReq()
        req.type = PayAuth_exReq.ALIPAY
        outer.presenter?.deletePayAuth(req)
    }
}
