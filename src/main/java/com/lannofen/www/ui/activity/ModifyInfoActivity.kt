/*
 * Edits one personal-info field, chosen by the "title" extra, which also labels the toolbar and
 * the field. onCreate fills the EditText from the "content" extra and caps its length by title.
 * The done button checks the text, puts it in a ModifyPersonInfoRequest and passes it to
 * PersonInfoPresenter. The screen closes only when a ModifyPersonInfoEvent arrives, so registering
 * in onCreate must stay paired with unregistering in onDestroy.
 */
package com.lannofen.www.ui.activity

import android.os.Bundle
import android.text.InputFilter
import android.widget.EditText
import android.widget.TextView
import com.lannofen.base.BaseToolBarActivity
import com.lannofen.user.UserInfo
import com.lannofen.util.StringUtil
import com.lannofen.www.R
import com.lannofen.www.bs.c.PersonInfoContract
import com.lannofen.www.bs.p.PersonInfoPresenter
import com.lannofen.www.entity.event.ModifyPersonInfoEvent
import com.lannofen.www.entity.req.ModifyPersonInfoRequest
import com.lannofen.www.toast
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ModifyInfoActivity : BaseToolBarActivity(), PersonInfoContract.View {

    var titleS = ""
    var presenter: PersonInfoPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_modify_info)

        EventBus.getDefault().register(this)

        // The !! throws if the intent has no "title" extra; this string picks both the length cap
        // and the validation branch below.
        titleS = intent.getStringExtra("title")!!
        val contentS = intent.getStringExtra("content")

        setToolBarTitle(titleS)

        findViewById<TextView>(R.id.keyName).text = titleS

        when (titleS) {
            "昵称" -> {
                // "昵称" is capped at 10 characters. Every other title gets 18, the top of the 15 to
                // 18 range the ID-card check accepts.
                findViewById<EditText>(R.id.content).filters = arrayOf(InputFilter.LengthFilter(10))
            }
            else -> {
                findViewById<EditText>(R.id.content).filters = arrayOf(InputFilter.LengthFilter(18))
            }
        }

        findViewById<EditText>(R.id.content).setText(contentS)

        initListener()
        presenter = PersonInfoPresenter(mContext, this)
    }

    private fun initListener() {

        findViewById<TextView>(R.id.done).setOnClickListener {

            val contentV = findViewById<EditText>(R.id.content).text.toString()
            val req = ModifyPersonInfoRequest()
            when (titleS) {
                "昵称" -> {
                    if (StringUtil.isEmpty(contentV))
                        // The toast's result is returned from the lambda, which ends the click
                        // before any request is sent.
                        return@setOnClickListener toast("请输入昵称")
                    else
                        req.NickName = contentV
                }
                "身份证" -> {
                    // Lengths under 15 are rejected, so with the 18 cap only 15 to 18 characters
                    // pass. A title matching neither case sends the request with no field set.
                    if (StringUtil.isEmpty(contentV) || contentV.length < 15)
                        return@setOnClickListener toast("请输入正确的身份证")
                    else
                        req.CardId = contentV
                }
                else -> {
                }
            }
            presenter?.modifyPersonInfo(req)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: ModifyPersonInfoEvent) {
        // Closing depends on this event, not on personInfoSuccess, which is empty.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.clear()
        EventBus.getDefault().unregister(this)
    }

    override fun personInfoSuccess(data: UserInfo?) {
    }
}
