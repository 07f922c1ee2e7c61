/*
 * Reads QR codes from the camera through a zxing CaptureFragment, or from a picked gallery image,
 * and routes the decoded text. initWidget installs a fresh capture fragment with a custom camera
 * layout and analyzeCallback, then calls initView to wire the flashlight, album and back controls.
 * Camera results and album images decoded by CodeUtil.syncDecodeQRCode both go to analyzeCallback.
 * A registration link opens RegisteActivity with the invite code, or a dialog if the user is
 * logged in, and a product validation link opens H5Activity. Any other result shows a dialog whose
 * confirm button calls initWidget to restart scanning.
 */
package com.lannofen.www.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.v7.app.AlertDialog

import com.uuzuche.lib_zxing.activity.CaptureFragment
import com.uuzuche.lib_zxing.activity.CodeUtils
import com.lannofen.base.BaseActivity
import com.lannofen.util.CodeUtil
import com.lannofen.www.R
import com.lannofen.www.log
import com.lannofen.www.toast
import kotlinx.android.synthetic.main.activity_scan.*

class ScanActivity : BaseActivity() {

    // isOpen tracks whether the flashlight is on. It lives in the companion, so it is shared by
    // all instances, and initView resets it to false.
    companion object {
        // 定义全局变量
        var isOpen = false
        /**
         * This is the request code for the album pick, and onActivityResult matches it.
         */
        val REQUEST_IMAGE = 112
    }

    private var captureFragment: CaptureFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_scan)


        initWidget()
    }

    protected fun initWidget() {
        // A new fragment is created on each call, and the replace below swaps out the old one, so
        // dialog buttons restart the camera scan this way.
        this.captureFragment = CaptureFragment()

        // The layout arguments must be set before the fragment is committed so it inflates
        // R.layout.my_camera.
        CodeUtils.setFragmentArgs(this@ScanActivity.captureFragment, R.layout.my_camera)

        captureFragment!!.setAnalyzeCallback(analyzeCallback)

        this@ScanActivity.supportFragmentManager.beginTransaction().replace(R.id.fl_my_container, this@ScanActivity.captureFragment).commit()

        // Every restart runs initView again, so the light label turns white and isOpen goes back
        // to false.
        initView()
    }

    private fun initView() {
        tvLight.setTextColor(Color.parseColor("#FFFFFF"))//文本高亮
        isOpen = false
        flashLightLayout.setOnClickListener {
            // Each tap toggles the light, showing orange text while it is on and white while it is
            // off.
            if (!isOpen) {
                CodeUtils.isLightEnable(true)
                tvLight.setTextColor(Color.parseColor("#FAA000"))
                isOpen = true
            } else {
                CodeUtils.isLightEnable(false)
                tvLight.setTextColor(Color.parseColor("#FFFFFF"))
                isOpen = false

            }
        }

        albumLayout.setOnClickListener {
            //打开手机中的相册
            val innerIntent = Intent()
            // The picked image comes back through onActivityResult under REQUEST_IMAGE.
            innerIntent.action = Intent.ACTION_PICK
            innerIntent.type = "image/*"
            startActivityForResult(innerIntent, REQUEST_IMAGE)
        }

        img_back.setOnClickListener { finish() }
    }

    internal var analyzeCallback: CodeUtils.AnalyzeCallback = object : CodeUtils.AnalyzeCallback {
        override fun onAnalyzeSuccess(mBitmap: Bitmap, result: String) {
            log(result)
            if (result.contains("html/views/reg.html?Leader=")) {
                // A logged-in user only gets a notice, and confirming it restarts scanning.
                if (isUserLogin()) {
                    val builder = AlertDialog.Builder(mContext)
                    builder.setTitle("提示")
                    builder.setMessage("您已注册示例商城账号")
                    builder.setPositiveButton("确定") { dialog, _ ->
                        initWidget()
                        dialog.dismiss()
                    }
                    builder.setCancelable(true)
                    val dialog = builder.create()
                    dialog.show()
                } else {
                    // The code is whatever follows the marker; for example,
                    // "x/html/views/reg.html?Leader=AB12" yields "AB12".
                    val split = result.split("html/views/reg.html?Leader=")
                    val intent = Intent(mContext, RegisteActivity::class.java)
                    intent.putExtra("Code", split[1])
                    mContext!!.startActivity(intent)
                    finish()
                }
            } else if (result.contains("geli/html/views/product_validation.html?Id")) {
                // The whole decoded text is passed on as the URL to load.
                val intent = Intent(mContext, H5Activity::class.java)
                intent.putExtra(H5Activity.TITLE, "示例商城")
                intent.putExtra(H5Activity.URL, result)
                mContext!!.startActivity(intent)
                finish()
            } else {
                val builder = AlertDialog.Builder(mContext)
                builder.setTitle("提示")
                builder.setMessage("请扫描正确的商品二维码/邀请码")
                builder.setPositiveButton("确定") { dialog, _ ->
                    initWidget()
                    dialog.dismiss()
                }
                builder.setCancelable(true)
                val dialog = builder.create()
                dialog.show()

            }

        }

        // A failed decode shows the same prompt as unrecognised content, and confirming it
        // restarts the scan.
        override fun onAnalyzeFailed() {
            val builder = AlertDialog.Builder(mContext)
            builder.setTitle("提示")
            builder.setMessage("请扫描正确的商品二维码/邀请码")
            builder.setPositiveButton("确定") { dialog, _ ->
                initWidget()
                dialog.dismiss()
            }
            builder.setCancelable(true)
            val dialog = builder.create()
            dialog.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful album pick is handled, so a cancelled pick does nothing.
        if (REQUEST_IMAGE == requestCode && resultCode == RESULT_OK) {
            // 同步解析所选图片中的二维码
            val uri: Uri?
            if (data == null) {
                toast("读取图片失败")
                return
            }
            uri = data.data

            // Any failure while loading the bitmap shows the same toast and stops.
            val mBitmap = try {
                MediaStore.Images.Media.getBitmap(contentResolver, uri)
            } catch (e: Exception) {
                toast("读取图片失败")
                return
            }
            // The image is decoded on this thread, and the result goes through the same
            // analyzeCallback as a camera scan.
            CodeUtil.syncDecodeQRCode(mBitmap, analyzeCallback)

        }
    }
}
