/*
 * Launch screen that shows a cached splash image for 2.5 seconds and then moves on: to
 * SplashActivity on the first run, otherwise to MainActivity. The image URL and its link are read
 * from SPUtil preferences that pagepicSuccess writes after the WelcomePresenter fetch, so a newly
 * fetched image normally appears on the next launch. On the first run the fetched image is also
 * loaded at once. On later runs, tapping the image opens MainActivity straight away with the saved
 * link, and isClick keeps the delayed task from opening MainActivity again.
 */
package com.lannofen.www.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Window
import android.view.WindowManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.lannofen.base.BaseActivity
import com.lannofen.util.SPUtil
import com.lannofen.www.R
import com.lannofen.www.bs.c.WelcomeContract
import com.lannofen.www.bs.p.WelcomePresenter
import com.lannofen.www.ui.banners.ImageBean

import kotlinx.android.synthetic.main.activity_wel_come.*

class WelComeActivity : BaseActivity(), WelcomeContract.View {

    var isFirst: Boolean = true
    var isClick: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When started on top of an existing task instead of as its root, the activity closes at
        // once without layout, fetch or navigation.
        if (!this.isTaskRoot) {
            finish()
        }else {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            setContentView(R.layout.activity_wel_come)

            Log.e("---", System.currentTimeMillis().toString())

            val imageUrl = SPUtil.get(mContext, "imageUrl", "") as String
            val link = SPUtil.get(mContext, "Link", "") as String
            Glide.with(mContext)
                    .load(imageUrl)
                    .dontAnimate()
                    .error(R.drawable.ic_welcome) //加载错误的图片
                    .placeholder(R.drawable.ic_welcome) //加载中的图片
                    .override(480, 800)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE) //设置缓存，, RESULT表示只缓存decode过的图片，
                    .into(image)

            // Stays true in preferences until the first run of the delayed task writes false.
            isFirst = SPUtil.get(mContext, "isFirst", true) as Boolean

            presenter = WelcomePresenter(this, this)
            presenter?.pagepic()
            // Runs once, 2500 ms after posting. The first-run branch ignores isClick, so tapping
            // during the first run does not stop the move to SplashActivity.
            task = object : Runnable{
                override fun run() {
                    if (isFirst) {
                        startActivity(Intent(mContext, SplashActivity::class.java))
                        SPUtil.put(mContext, "isFirst", false)
                        finish()
                    } else {
                        if (!isClick) {
                            startActivity(Intent(mContext, MainActivity::class.java))
                            finish()
                        }
                    }
                }
            }
            image.postDelayed(task, 2500)

            // On the first run a tap only sets isClick and does nothing else.
            image.setOnClickListener {
                isClick = true
                if (!isFirst) {
                    val intent = Intent(mContext, MainActivity::class.java)
                    intent.putExtra("web_url", link)
                    startActivity(intent)
                    finish()
                }
            }

        }

    }

    override fun pagepicSuccess(data: ImageBean?) {

        // Saved for the next launch, whose onCreate reads these keys before the fetch completes.
        SPUtil.put(mContext, "imageUrl", data?.relativePath)
        SPUtil.put(mContext, "Link", data?.link)

        if (isFirst) {
            Glide.with(mContext)
                    .load(data?.relativePath)
                    .dontAnimate()
                    .error(R.drawable.ic_welcome) //加载错误的图片
                    .placeholder(R.drawable.ic_welcome) //加载中的图片
                    .override(480, 800)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE) //设置缓存，, RESULT表示只缓存decode过的图片，
                    .into(image)
        }
    }

    var presenter: WelcomePresenter? = null
    var task: Runnable? = null

    override fun setStatusBar() {
    }

    override fun onDestroy() {
        // Removes the pending task before teardown so it cannot start another screen once this
        // activity is gone. image and task are unset when the activity closed at once as a
        // non-root.
        image?.removeCallbacks(task)
        super.onDestroy()
        presenter?.clear()
    }
}
