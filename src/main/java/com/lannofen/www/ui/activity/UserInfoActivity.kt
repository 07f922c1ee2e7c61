/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, birthday, phone, ID card
 * and region. On create it asks PersonInfoPresenter for the profile, and personInfoSuccess then
 * fills the views from UserInfoManager rather than from the callback argument. Each edit either
 * opens another screen or sends a ModifyPersonInfoRequest carrying only the changed fields. A
 * ModifyPersonInfoEvent from elsewhere triggers a fresh fetch. The EventBus registration made in
 * onCreate is undone in onDestroy, together with the presenter.
 */
package com.lannofen.www.ui.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast

import cn.qqtheme.framework.entity.City
import cn.qqtheme.framework.entity.County
import cn.qqtheme.framework.entity.Province
import cn.qqtheme.framework.picker.DatePicker
import cn.qqtheme.framework.util.ConvertUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.loader.GlideImageLoader
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.view.CropImageView
import com.lannofen.base.BaseToolBarActivity
import com.lannofen.user.UserInfo
import com.lannofen.user.UserInfoManager
import com.lannofen.util.DialogUtil
import com.lannofen.util.KeyBoardUtil
import com.lannofen.util.NetUtil
import com.lannofen.www.R
import com.lannofen.www.bs.AddressPickTask
import com.lannofen.www.bs.c.PersonInfoContract
import com.lannofen.www.bs.p.PersonInfoPresenter
import com.lannofen.www.common.HintDialog
import com.lannofen.www.entity.event.LogoutEvent
import com.lannofen.www.entity.event.ModifyPersonInfoEvent
import com.lannofen.www.entity.req.ModifyPersonInfoRequest
import com.lannofen.www.interf.OnDialogClickListener
import com.lannofen.www.toast
import com.lannofen.www.ui.pop.SexSelectPop

import java.util.ArrayList
import java.util.Calendar

import kotlinx.android.synthetic.main.activity_user_info.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserInfoActivity : BaseToolBarActivity(), PersonInfoContract.View {


    val imagePicker = ImagePicker.getInstance()

    /**
     * Created in onCreate; the safe calls let the listeners run harmlessly before it exists.
     */
    var presenter: PersonInfoPresenter? = null

    /**
     * Set in onActivityResult and read in onResume, which runs after the result arrives, so the
     * upload happens once the activity is visible again.
     */
    var mImageItem: ImageItem? = null//图片地址
    /**
     * Tells onResume that a new image is waiting; onResume clears it first so the upload is sent
     * only once.
     */
    var mIsSelectImage = false//是否选择了图片

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info)
        EventBus.getDefault().register(this)

        setToolBarTitle("基本信息")

        initListener()

        presenter = PersonInfoPresenter(mContext, this)

        presenter?.personInfo()

    }

    /**
     * Views are filled only while the network is connected; offline, only the avatar is loaded.
     */
    private fun initInfo() {
        val userInfo = UserInfoManager.getInstance().userInfo
        Glide.with(mContext).load(userInfo.avatar.relativePath)
                .dontAnimate()
                .error(R.drawable.ic_default_head)
                .placeholder(R.drawable.ic_default_head)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(headImg)

        if (NetUtil.isConnected(mContext)) {
            //nickName

            if (userInfo.nickName != null)
                // An empty nickname falls back to the masked phone: replace(3, 7) swaps characters
                // 3 to 6 for four stars, so "13812345678" shows as "138****5678".
                if (userInfo.nickName.isEmpty()) {
                    username.text = StringBuilder(userInfo.phone).replace(3, 7, "****")
                } else {
                    username.text = userInfo.nickName
                }
            //sex
            if (userInfo.sex != null)
                // Sex is stored as a code: "1" is male and "2" is female. Any other value leaves
                // the label as it was.
                when (userInfo.sex) {
                    "1" -> sex.text = "男"

                    "2" -> sex.text = "女"
                }
            birthdayV.text = userInfo.birthday
            phonetv.text = userInfo.phone
            address.text = userInfo.city

            // Only 18-character IDs are masked: replace(6, 14) turns eight characters into four
            // stars, so the first six and last four stay and the text becomes 14 characters long.
            // Other lengths are shown unchanged.
            if (userInfo.cardId != null && userInfo.cardId.length == 18)
                idcard.text = StringBuilder(userInfo.cardId).replace(6, 14, "****")
            else
                idcard.text = userInfo.cardId

            // The region row is clickable only while no region is shown, so a region can be picked
            // just once from this screen.
            addressClick.isClickable = address.text.toString().length < 1
        }
    }

    /**
     * Nickname and ID card edits go to ModifyInfoActivity, with a "title" that selects the field
     * and the current text as "content".
     */
    private fun initListener() {
        //头像
        headImgClick.setOnClickListener {
            imagePick()
        }
        usernameClick.setOnClickListener {
            val intent = Intent(mContext, ModifyInfoActivity::class.java)
            intent.putExtra("title", "昵称")
            intent.putExtra("content", username.text)
            startActivity(intent)
        }
        sexClick.setOnClickListener {
            pickSex(sex)
        }
        birthdayClick.setOnClickListener {
            pickDate(birthdayV)
        }
        idcardClick.setOnClickListener {
            val intent = Intent(mContext, ModifyInfoActivity::class.java)
            intent.putExtra("title", "身份证")
            intent.putExtra("content", idcard.text)
            startActivity(intent)
        }
        logout.setOnClickListener {
            showAlertDialog("退出", "确定要退出?", object : DialogUtil.DialogButtonClickListener {
                override fun onPositiveButtonClick(dialog: DialogInterface?) {
                    // Stored user data is cleared before LogoutEvent is posted, so subscribers
                    // already see the logged-out state.
                    UserInfoManager.getInstance().clearData()
                    EventBus.getDefault().post(LogoutEvent())
                    finish()
                }

                override fun onNegativeButtonClick(dialog: DialogInterface?) {

                }

            })
        }
        phoneClick.setOnClickListener {
            startActivity(Intent(mContext, ChangPhoneActivity::class.java))
        }

        // The keyboard is closed before the picker opens; the county column is hidden, so only
        // province and city are chosen.
        addressClick.setOnClickListener {
            KeyBoardUtil.closeKeybord(this)
            val task = AddressPickTask(this@UserInfoActivity)
            task.setHideProvince(false)
            task.setHideCounty(true)
            task.setCallback(object : AddressPickTask.Callback {
                override fun onAddressInitFailed() {
                    toast("数据初始化失败")
                }

                override fun onAddressPicked(province: Province, city: City, county: County?) {
                    // The label is "province-city". The request sends the area ids, not the names.
                    val cityName = province.areaName + "-" + city.areaName
                    HintDialog.showCityDialog(this@UserInfoActivity,
                            "温馨提醒", cityName, "确定", "取消", true, false,
                            object : OnDialogClickListener {
                                override fun onSureClick() {
                                    // The label changes only after the user confirms in the
                                    // dialog; cancelling leaves both the view and the server
                                    // untouched.
                                    address.text = cityName
                                    val request = ModifyPersonInfoRequest()
                                    request.province = province.areaId
                                    request.city = city.areaId
                                    presenter?.modifyPersonInfo(request)
                                }

                                override fun onCancleClick() {

                                }

                            })
                }
            })
            // Starts the picker, passing three area names to the task.
            task.execute("北京", "北京", "东城")
        }
    }


    /**
     * Sets up the shared ImagePicker singleton for a single image without cropping. The request
     * code 100 must match the one checked in onActivityResult.
     */
    private fun imagePick() {
        imagePicker.imageLoader = GlideImageLoader.getInstance()//设置图片加载器
        imagePicker.isShowCamera = true //显示拍照按钮
        imagePicker.isMultiMode = false
        imagePicker.isCrop = false//不裁剪(单选才有效)
        imagePicker.style = CropImageView.Style.RECTANGLE//裁剪样式为矩形
        imagePicker.setOutPutX(300)//输出图片大小
        imagePicker.setOutPutY(300)//输出图片大小
        imagePicker.focusWidth = 600//裁剪框大小
        imagePicker.focusHeight = 600//裁剪框大小
        val intent = Intent(mContext, ImageGridActivity::class.java)
        this.startActivityForResult(intent, 100)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results from the image grid are handled; a cancelled pick leaves the avatar as it
        // was.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                // Single-select mode means the first item is the chosen image.
                mImageItem = images[0]
                mIsSelectImage = true
            } else {
                Toast.makeText(mContext, "没有数据", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (mIsSelectImage) {
            mIsSelectImage = false
            val files = ArrayList<String>()
            files.add(mImageItem?.path!!)

            // Shows the local file at once as a preview while modifyHeader uploads it.
            Glide.with(this).load(mImageItem?.path)
                    .fitCenter()
                    .into(headImg)

            presenter?.modifyHeader(files)
        }
    }

    /**
     * The range runs from 1 January a hundred years back up to today. Calendar.MONTH counts from
     * zero, so one is added for the picker. The wheel starts 22 years before today: in 2024 on 10
     * March it shows 2002-3-10.
     */
    private fun pickDate(tv: TextView?) {
        val calendar = Calendar.getInstance()
        val yearC = calendar.get(Calendar.YEAR)
        val monthC = calendar.get(Calendar.MONTH)
        val day_of_month = calendar.get(Calendar.DAY_OF_MONTH)

        val picker = DatePicker(mContext as Activity)
        picker.setCanceledOnTouchOutside(true)
        picker.setUseWeight(true)
        picker.setTopPadding(ConvertUtils.toPx(mContext, 10f))
        picker.setRangeStart(yearC - 100, 1, 1)
        picker.setRangeEnd(yearC, monthC + 1, day_of_month)//结束时间
        picker.setSelectedItem(yearC - 22, monthC + 1, day_of_month)
        picker.setResetWhileWheel(false)
        picker.setOnDatePickListener(object : DatePicker.OnYearMonthDayPickListener {
            override fun onDatePicked(year: String, month: String, day: String) {
                // Writes the date as year-month-day and sends only that field to the server.
                tv?.text = year + "-" + month + "-" + day
                val request = ModifyPersonInfoRequest()
                request.birthday = year + "-" + month + "-" + day
                presenter?.modifyPersonInfo(request)
            }
        })
        // While the wheels turn, the title shows the current year, month and day. Each handler
        // takes the wheel that moved from its argument and the other two from the picker.
        picker.setOnWheelListener(object : DatePicker.OnWheelListener {
            override fun onYearWheeled(index: Int, year: String) {
                picker.setTitleText(year + "年" + picker.selectedMonth + "月"
                        + picker.selectedDay + "日")
            }

            override fun onMonthWheeled(index: Int, month: String) {
                picker.setTitleText(picker.selectedYear.toString() + "年" + month + "月"
                        + picker.selectedDay + "日")
            }

            override fun onDayWheeled(index: Int, day: String) {
                picker.setTitleText(picker.selectedYear.toString() + "年" + picker.selectedMonth
                        + "月" + day + "日")
            }
        })
        picker.show()
    }

    private fun pickSex(view: TextView) {
        SexSelectPop(mContext)
                .setOnClickListener(object : SexSelectPop.ClickListener {
                    override fun onClick(sex: String) {
                        // The popup returns the same "1"/"2" codes that initInfo reads, and the
                        // code is sent as is.
                        when (sex) {
                            "1" -> view.text = "男"
                            "2" -> view.text = "女"
                        }

                        val request = ModifyPersonInfoRequest()
                        request.sex = sex
                        presenter?.modifyPersonInfo(request)
                    }
                })
                .show()
    }

    /**
     * The argument is not used, because initInfo reads the cached UserInfoManager data.
     */
    override fun personInfoSuccess(data: UserInfo?) {
        initInfo()

        val address = this.address.text.toString()
        // When the activity was started with SELECT_ACTION, it closes by itself once a region
        // longer than one character is shown, and it returns at once if one was already set.
        if (address.trim().length > 1) {
            if (SELECT_ACTION == intent.action) {
                finish()
            }
        }
    }

    /**
     * Runs on the main thread, so the fetch and the later view updates start from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: ModifyPersonInfoEvent) {
        presenter?.personInfo()
    }


    /**
     * The presenter is cleared and EventBus is unregistered here, matching the register call in
     * onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.clear()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * Intent action that callers set when they open this screen only so the user can pick a
         * region.
         */
        val SELECT_ACTION = "select_action"
    }
}
