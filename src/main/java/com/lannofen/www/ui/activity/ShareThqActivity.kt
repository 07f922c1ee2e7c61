/*
 * Shows a transfer confirmation for the phone number passed in the "phone" extra, then offers two
 * exits. One returns to MainActivity and the other opens MytihuoquanAct; both finish this screen.
 */
package com.lannofen.www.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import com.lannofen.base.BaseToolBarActivity
import com.lannofen.www.R

class ShareThqActivity : BaseToolBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_thq)
        initView()
        initData()
    }

    private fun initData() {
        val phone = intent.getStringExtra("phone")
        findViewById<TextView>(R.id.tvDesc).text = phone + "已收到您的转赠"

    }

    private fun initView() {
        setToolBarTitle("转赠详情")

        findViewById<Button>(R.id.btnIndex).setOnClickListener {
            val intent = Intent(mContext, MainActivity::class.java)
            // CLEAR_TOP removes activities above an existing MainActivity in the task, so the user
            // lands back on it.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
        }

        findViewById<Button>(R.id.btnThq).setOnClickListener {
            val intent = Intent(mContext, MytihuoquanAct::class.java)
            // The receiving activity gets both the "share" marker extra and MytihuoquanAct.ACTION;
            // finishing afterwards keeps this screen off the back stack.
            intent.putExtra("from", "share")
            intent.action = MytihuoquanAct.ACTION
            startActivity(intent)
            finish()
        }
    }
}
