/*
 * Shows the certified user's real name and ID card number. onCreate builds a PersonInfoPresenter
 * and calls personInfo. When the presenter reports success, initInfo fills the two text views from
 * UserInfoManager's stored user.
 */
package com.lannofen.www.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.TextView

import com.lannofen.base.BaseToolBarActivity
import com.lannofen.user.UserInfo
import com.lannofen.user.UserInfoManager
import com.lannofen.www.R
import com.lannofen.www.bs.c.PersonInfoContract
import com.lannofen.www.bs.p.PersonInfoPresenter

class CertificationDetailActivity : BaseToolBarActivity(), PersonInfoContract.View {
    var presenter: PersonInfoPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_certification_detail)
        initView()

        presenter = PersonInfoPresenter(mContext, this)
        presenter?.personInfo()
    }

    private fun initView() {
        setToolBarTitle("认证成功")
    }

    /**
     * The data argument is ignored, and the views are filled from the singleton instead.
     */
    override fun personInfoSuccess(data: UserInfo?) {
        initInfo()
    }

    @SuppressLint("SetTextI18n")
    private fun initInfo() {
        val info = UserInfoManager.getInstance(). getUserInfo()
        findViewById<TextView>(R.id.realName).text = info.getTrueName()
        // A fixed label is put in front of the ID number, which is why SetTextI18n is suppressed.
        findViewById<TextView>(R.id.tvCode).text =
                "身份证号: " + info.getCardId()
    }
}
