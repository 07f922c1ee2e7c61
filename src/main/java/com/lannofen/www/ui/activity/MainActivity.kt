/*
 * Hosts four bottom-bar tabs as fragments in one container. On start it asks for an update check
 * and a picture record, and routes launch extras to a web page, a wallet, the seller page, the
 * message screen or the login screen. Every tab switch calls setEnabled, which marks the chosen
 * bar item, and then changeFragment, which adds or shows that tab's fragment, hides lastFragment
 * and sets the status bar color. EventBus events for login, logout, category, goods and token
 * expiry use the same switching and set the push alias; registration in onCreate is paired with
 * unregistration in onDestroy. VersionPresenter reports back through checkVersionSuccess and
 * pagepicSuccess.
 */
package com.lannofen.www.ui.activity

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import com.lannofen.base.BaseActivity
import com.lannofen.bottombar.MainBottomBarItemView
import com.lannofen.net.TokenExpireEvent
import com.lannofen.user.UserInfoManager
import com.lannofen.util.DownloadUtils
import com.lannofen.util.SPUtil
import com.lannofen.util.StatusBarUtil
import com.lannofen.util.StringUtil
import com.lannofen.www.H5Url
import com.lannofen.www.R
import com.lannofen.www.bs.JpushManager
import com.lannofen.www.bs.c.VersionContract
import com.lannofen.www.bs.p.VersionPresenter
import com.lannofen.www.common.HintDialog
import com.lannofen.www.common.UpDateManager
import com.lannofen.www.entity.event.CategoryEvent
import com.lannofen.www.entity.event.LoginEvent
import com.lannofen.www.entity.event.LogoutEvent
import com.lannofen.www.entity.event.MeClickEvent
import com.lannofen.www.entity.event.SeeGoodsEvent
import com.lannofen.www.entity.event.UpdateUserInfoEvent
import com.lannofen.www.entity.resp.VersionResp
import com.lannofen.www.interf.OnDialogClickListener
import com.lannofen.www.ui.banners.ImageBean
import com.lannofen.www.ui.fragment.GoodsFragment2
import com.lannofen.www.ui.fragment.IndexFragment
import com.lannofen.www.ui.fragment.MeFragment
import com.lannofen.www.ui.fragment.ShopcarFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class MainActivity :BaseActivity(), VersionContract.View {
    /**
     * Time in ms of the last back press that showed the exit toast; because it starts at 0, the
     * first press is always outside the 2000 ms window.
     */
    private var exitTime: Long = 0
    /**
     * Saves the picture's relativePath and link in shared preferences under "imageUrl" and "Link";
     * if data is null, the safe calls pass null for both.
     */
    override fun pagepicSuccess(data: ImageBean?) {
        SPUtil.put(mContext, "imageUrl", data?.relativePath)
        val link = data?.link
        SPUtil.put(mContext, "Link", link)
    }

    /**
     * These strings are also the FragmentManager tags, so each tab's fragment is created once and
     * later found again by findFragmentByTag.
     */
    private val TAG_FRAGMENT_INDEX = "index"
    private val TAG_FRAGMENT_GOODS = "goods"
    private val TAG_FRAGMENT_SHOPCAR = "shopcar"
    private val TAG_FRAGMENT_ME = "me"
    /**
     * The fragment shown now; addFragment and showFragment hide it before showing the new one, so
     * it must be updated after every switch.
     */
    private var lastFragment: Fragment? = null
    var index = TAG_FRAGMENT_INDEX
    /**
     * Records which status bar color is applied, so setPrimaryColor and setColorMe call
     * StatusBarUtil only when the color really changes.
     */
    var isPrimaryColor: Boolean = false//状态栏
    var presenter: VersionPresenter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        EventBus.getDefault().register(this)

        init()
        initListener()
        val uif = UserInfoManager.getInstance()
        uif.isLogin
        getVersion()
        // A non-empty "web_url" extra opens that page in H5Activity on top of this screen; the
        // tabs are still set up underneath.
        if (intent.hasExtra("web_url")) {
            if (!TextUtils.isEmpty(intent.getStringExtra("web_url"))) {
                val webUrl = intent.getStringExtra("web_url")
                val intent = Intent(mContext, H5Activity::class.java)
                intent.putExtra(H5Activity.TITLE,"云返家居")
                intent.putExtra(H5Activity.URL, webUrl)
                startActivity(intent)
            }
        }

        if (intent.extras != null) {
            var login: String? = null
            var data:String? = null
            if (intent.hasExtra("From")) {
                login = intent.getStringExtra("From")
            }
            if (intent.hasExtra("Json")) {
                data = intent.getStringExtra("Json")
            }
            // "relogin" is the "From" value that the TokenExpireEvent handler puts on the
            // relaunched intent.
            if (login == "relogin") {
                if (isUserLogin()) {
                    // The "type" field of Json picks the target: "1" or "2" open the wallet at
                    // index 0, "3" or "4" open the seller page with the token appended to
                    // H5Url.toSeller, and any other value opens MessageActivity, including a
                    // missing type, for which optString returns "". An empty or absent Json opens
                    // nothing.
                    if (data != null && data.isNotEmpty()) {
                        val jsonObject = JSONObject(data)
                        val goto = jsonObject.optString("type")
                        when(goto){
                            "1", "2" ->{
                                val intent = Intent(mContext, MyWalletActivity::class.java)
                                intent.putExtra("index", 0)
                                startActivity(intent)
                            }
                            "3","4" ->{
                                val intent = Intent(mContext, SimpleWebActivity::class.java)
                                intent.putExtra("url", H5Url.toSeller+UserInfoManager.getInstance().token)
                                intent.putExtra("title", "卖家中心")
                                startActivity(intent)
                            }
                            else ->{
                                val i = Intent(mContext, MessageActivity::class.java)
                                startActivity(i)
                            }
                        }
                    }

                } else {
                // If the user is not logged in, the "From" check is repeated and LoginActivity is
                // opened.
                if(intent.hasExtra("From")){
                    if(intent.getStringExtra("From")=="relogin"){
                        val i = Intent(mContext, LoginActivity::class.java)
                        startActivity(i)
                    }
                }
                }
            }
        }
    }
    /**
     * Passes this activity to the presenter as both context and view, then requests the version
     * check and the picture; the results arrive in checkVersionSuccess and pagepicSuccess.
     */
    private fun getVersion(){
        presenter = VersionPresenter(this, this)
        presenter?.checkVersion()
        presenter!!.pagepic()
    }
    private fun init() {
        StatusBarUtil.setStatusBarColor(this, R.color.colorPrimary)
        // false marks the index item as the selected tab; the other three stay enabled.
        setEnabled(false, true, true, true)
        changeFragment(TAG_FRAGMENT_INDEX)
    }
    /**
     * Reuses a fragment that is already registered under the tag, or else creates one and adds it;
     * a fragment that is already visible is left alone. Index, goods and shopcar use the primary
     * status bar color, and me uses its own color.
     */
    private fun changeFragment(tag: String) {
        index = tag
        var f = supportFragmentManager.findFragmentByTag(tag)
        if (f == null) {
            f = getFragmentByTag(tag)
            addFragment(f, tag)
        } else if (!f.isVisible) {
            showFragment(f)
        }
        if (tag == TAG_FRAGMENT_INDEX) {
            setPrimaryColor()
        } else if (tag == TAG_FRAGMENT_GOODS) {
            setPrimaryColor()
        } else if (tag == TAG_FRAGMENT_SHOPCAR) {
            setPrimaryColor()
        } else if (tag == TAG_FRAGMENT_ME) {
            setColorMe()
        }
        // Set after the transaction, so the next switch hides this fragment.
        lastFragment = f
    }

    private fun setPrimaryColor() {
        if (!isPrimaryColor) {
            isPrimaryColor = true
            StatusBarUtil.setStatusBarColor(this, R.color.colorPrimary)
        }
    }

    private fun setColorMe() {
        if (isPrimaryColor) {
            isPrimaryColor = false
            StatusBarUtil.setStatusBarColor(this, R.color.me_state_bar_color)
        }
    }

    /**
     * An unknown tag falls back to a new IndexFragment.
     */
    private fun getFragmentByTag(tag: String): Fragment {
        val f: Fragment
        when (tag) {
            TAG_FRAGMENT_INDEX -> f = IndexFragment.newInstance()
            TAG_FRAGMENT_GOODS -> f = GoodsFragment2.newInstance()
            TAG_FRAGMENT_SHOPCAR -> f = ShopcarFragment.newInstance(false)
            TAG_FRAGMENT_ME -> f = MeFragment.newInstance()
            else -> f = IndexFragment.newInstance()
        }
        return f
    }
    /**
     * commitNowAllowingStateLoss runs the transaction at once, so the fragment can be found by tag
     * straight after; the CategoryEvent handler depends on this. Allowing state loss lets the
     * commit go through after onSaveInstanceState.
     */
    private fun addFragment(f: Fragment, tag: String) {
        val ft = supportFragmentManager.beginTransaction()
        if (lastFragment != null) {
            ft.hide(lastFragment!!)
        }
        ft.add(R.id.container, f, tag).show(f)
        ft.commitNowAllowingStateLoss()
    }
    private fun showFragment(f: Fragment) {
        val ft = supportFragmentManager.beginTransaction()
        if (lastFragment != null) {
            ft.hide(lastFragment!!)
        }
        ft.show(f)
        ft.commitNowAllowingStateLoss()
    }
    /**
     * Each caller passes false for exactly one item, the selected tab, and true for the other
     * three.
     */
    private fun setEnabled(index: Boolean, goods: Boolean, car: Boolean, me: Boolean) {
        (findViewById<View>(R.id.indexView) as MainBottomBarItemView).setBarEnable(index)
        (findViewById<View>(R.id.goodsView) as MainBottomBarItemView).setBarEnable(goods)
        (findViewById<View>(R.id.shopcarView) as MainBottomBarItemView).setBarEnable(car)
        (findViewById<View>(R.id.meView) as MainBottomBarItemView).setBarEnable(me)
    }
    private fun initListener() {
        (findViewById<View>(R.id.indexView) as MainBottomBarItemView).setOnClickListener {
            setEnabled(false, true, true, true)
            changeFragment(TAG_FRAGMENT_INDEX)
        }
        (findViewById<View>(R.id.goodsView) as MainBottomBarItemView).setOnClickListener {
            setEnabled(true, false, true, true)
            changeFragment(TAG_FRAGMENT_GOODS)
        }
        (findViewById<View>(R.id.shopcarView) as MainBottomBarItemView).setOnClickListener {
            // Shopcar and me switch only when isLogin() returns true; otherwise the selection
            // stays as it was.
            if(isLogin()){
                setEnabled(true, true, false, true)
                changeFragment(TAG_FRAGMENT_SHOPCAR)
            }
        }
        (findViewById<View>(R.id.meView) as MainBottomBarItemView).setOnClickListener {
            if(isLogin()){
                setEnabled(true, true, true, false)
                changeFragment(TAG_FRAGMENT_ME)
                // Posted after the switch, so the me fragment has already been added or shown.
                EventBus.getDefault().post(MeClickEvent())
            }
        }
    }

    /**
     * The first back press, or any press more than 2000 ms after the last toast, shows the toast
     * and records the time; a press within 2000 ms finishes. For example, a toast at 10000 and a
     * press at 11500 give 1500, so the activity finishes. Returning true stops the default back
     * handling; other keys go to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(mContext, "再按一次退出程序", Toast.LENGTH_SHORT).show()
                exitTime = System.currentTimeMillis()
            } else {
                finish()
            }
            true
        } else super.onKeyDown(keyCode, event)
    }

    /**
     * Parses androidVersion as a Long and compares it with the installed versionCode; only a
     * larger server number shows a dialog, for example server "12" against installed 11. audit "0"
     * takes the path marked as not forced, passing true for both flags and downloading with
     * DownloadUtils; any other value takes the forced path, passing false for both and downloading
     * through UpDateManager.
     */
    override fun checkVersionSuccess(data: VersionResp?) {
        data?.run {
            if(!StringUtil.isEmpty(this.androidVersion)){
                val pi: PackageInfo? = getPackageInfo(mContext)
                if(this.androidVersion.toLong()>pi!!.versionCode.toLong()){
                    when(this.audit){
                        "0"-> //不强制更新
                            HintDialog.showHintDialog(this@MainActivity, "温馨提示",
                                    "您有新版本更新,请点击更新获得更好体验", "更新", "忽略",
                                    true, true,
                                    object : OnDialogClickListener {
                                        override fun onSureClick() {
                                            // this@run is the VersionResp; a plain this here would
                                            // be the listener object.
                                            DownloadUtils(mContext).download(this@run.androidUrl)
                                        }
                                        override fun onCancleClick() {
                                        }
                                    })
                        else-> //强制更新
                            HintDialog.showHintDialog(this@MainActivity, "温馨提示",
                                "您有新版本更新,请点击更新获得更好体验", "立即更新", "忽略",  false, false,
                                object : OnDialogClickListener {
                                    override fun onSureClick() {
                                        UpDateManager.downloadAPP(this@MainActivity, this@run.androidUrl)
                                    }
                                    override fun onCancleClick() {
                                    }
                                })
                    }

                }

            }
        }
    }
    /**
     * If the lookup throws, prints the stack trace and returns null.
     */
    private fun getPackageInfo(context: Context): PackageInfo? {
        var pi: PackageInfo? = null
        try {
            val pm = context.packageManager
            pi = pm.getPackageInfo(context.packageName,
                    PackageManager.GET_CONFIGURATIONS)
            return pi
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return pi
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: UpdateUserInfoEvent) {

    }
    /**
     * After login, sets the push alias to the logged-in user's id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: LoginEvent) {
        val manager = JpushManager.getInstance()
        val userInfo = UserInfoManager.getInstance().userInfo
        manager.setAlias(userInfo.id)
    }
    /**
     * On logout, goes back to the index tab and passes an empty alias to the push manager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: LogoutEvent) {
        setEnabled(false, true, true, true)
        changeFragment(TAG_FRAGMENT_INDEX)
        JpushManager.getInstance().setAlias("")
    }
    /**
     * Sets the static GoodsFragment2.indexCategory before switching, then calls changeIndex on the
     * goods fragment. The cast finds the fragment because changeFragment committed synchronously.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: CategoryEvent) {
        GoodsFragment2.indexCategory = e.index
        setEnabled(true, false, true, true)
        changeFragment(TAG_FRAGMENT_GOODS)
        val fragment = this.supportFragmentManager
                .findFragmentByTag(TAG_FRAGMENT_GOODS) as GoodsFragment2
        fragment.changeIndex(e.index)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: SeeGoodsEvent) {
        setEnabled(true, false, true, true)
        changeFragment(TAG_FRAGMENT_GOODS)
    }
    /**
     * Finishes this instance, then starts MainActivity again with From=relogin and
     * CLEAR_TOP|NEW_TASK, and then opens LoginActivity. The new instance's onCreate also opens
     * LoginActivity when no user is logged in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: TokenExpireEvent) {
        finish()
        val i = Intent(mContext, MainActivity::class.java)
        i.putExtra("From", "relogin")
        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(i)
        val intent = Intent(mContext, LoginActivity::class.java)
        startActivity(intent)

    }
    /**
     * Unregisters from EventBus to match the register call in onCreate, then clears the presenter.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        presenter?.clear()
    }
}
