/*
 * Collects an after-sales request for an order (refund only, return with refund, or exchange,
 * chosen by the "type" extra) and sends it through ApplyRefundPresenter. onCreate reads the order
 * and type from the intent, and setType then shapes the form; for types "1" and "2" it also builds
 * the picture grid. A grid position past the last picture launches the shared ImagePicker. Picked
 * images come back in onActivityResult, the presenter uploads them, and the results reach the
 * adapter through uploadFilesSuccess. Submitting joins the ids in list into the request's photo
 * field. A toolbar text button opens a Sobot chat filled from the current user's profile.
 */
package com.lannofen.www.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.utils.TextUtils
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.loader.GlideImageLoader
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.view.CropImageView
import com.sobot.chat.SobotApi
import com.sobot.chat.api.model.Information
import com.lannofen.base.BaseToolBarActivity
import com.lannofen.common.Constant
import com.lannofen.user.UserInfoManager
import com.lannofen.util.AppUtil
import com.lannofen.www.R
import com.lannofen.www.bs.c.ApplyRefundContract
import com.lannofen.www.bs.c.OrderContract
import com.lannofen.www.bs.p.ApplyRefundPresenter
import com.lannofen.www.entity.event.OrderActionEvent
import com.lannofen.www.entity.req.ApplyRefundReq
import com.lannofen.www.entity.resp.ModifyHeadResp
import com.lannofen.www.entity.resp.OrderBean
import com.lannofen.www.ui.adapter.EvaluatePicAdapter
import com.lannofen.www.toast

import org.greenrobot.eventbus.EventBus

class RefundApplyActivity : BaseToolBarActivity(), EvaluatePicAdapter.onPicItemClick, ApplyRefundContract.View {
    /**
     * Presenter callback after an upload. It appends the returned pictures to the adapter, which
     * exists only for types "1" and "2", the only types whose picture area is shown.
     */
    override fun uploadFilesSuccess(data: List<ModifyHeadResp>) {
        adapter.addData(data)
        adapter.notifyDataSetChanged()
    }

    /**
     * Presenter callback after a successful submit. It posts an OrderActionEvent with the REFUND
     * action on the default EventBus, then closes the screen.
     */
    override fun applySuccess() {
        toast("申请成功")
        EventBus.getDefault().post(OrderActionEvent(OrderContract.Action.REFUND))
        finish()
    }

    /**
     * Request kind, taken from the "type" intent extra: "0" is refund only, "1" is return with
     * refund, "2" is exchange.
     */
    private var type = "0"
    private lateinit var mOrder: OrderBean
    private lateinit var presenter: ApplyRefundPresenter
    private lateinit var adapter: EvaluatePicAdapter
    private var list: List<ModifyHeadResp> = ArrayList()
    /**
     * Adapter callback for a tapped grid cell. With two pictures, tapping position 2 or later
     * opens the picker with a limit of 1; tapping 0 or 1 opens ShowImgActivity at that index with
     * every image URL from list.
     */
    override fun onClick(parPosition: Int, position: Int) {
        if (position >= list.size) {
            // at most 3 pictures in total
            imagePick(3 - list.size)
        } else {
            val intent = Intent(mContext, ShowImgActivity::class.java)
            val listString = ArrayList<String>()
            list.forEach {
                listString.add(it.imgurl)
            }
            intent.putStringArrayListExtra("imgs", listString)
            intent.putExtra("index", position)
            startActivity(intent)
        }
    }

    override fun onDelete() {
    }

    /**
     * Puts a right-aligned text button on the toolbar.
     */
    private fun addTextMenu(toolbar: Toolbar) {
        val menu: View = layoutInflater.inflate(R.layout.menu_only_text, null)
        val text: TextView = menu.findViewById(R.id.action_do)
        text.setTextColor(ContextCompat.getColor(AppUtil, R.color.colorPrimaryText))
        text.text = "在线客服"
        val menuParams = Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        menuParams.gravity = Gravity.RIGHT
        toolbar.addView(menu, menuParams)
        menu.setOnClickListener {
            // If the user has no nickname, the phone number serves as both uname and realname. A
            // null avatar sends an empty face string.
            val information = Information()
            information.appkey = Constant.SOBOT_KEY
            information.uid = AppUtil.getunqueId(mContext)
            if (TextUtils.isEmpty(UserInfoManager.getInstance().userInfo.nickName)) {
                information.uname = UserInfoManager.getInstance().userInfo.phone
                information.realname = UserInfoManager.getInstance().userInfo.phone
            } else {
                information.uname = UserInfoManager.getInstance().userInfo.nickName
                information.realname = UserInfoManager.getInstance().userInfo.nickName
            }
            information.tel = UserInfoManager.getInstance().userInfo.phone
            information.face = if (UserInfoManager.getInstance().userInfo.avatar == null) "" else UserInfoManager.getInstance().userInfo.avatar.relativePath
            SobotApi.startSobotChat(mContext, information)
        }
    }

    /**
     * The "order" and "type" extras are required. A missing "type" makes the !! throw, and setType
     * depends on both being read first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is created before anything else, because the submit handler and
        // onActivityResult both call it.
        presenter = ApplyRefundPresenter(this, this)
        setContentView(R.layout.act_apply_refund)
        setToolBarTitle("售后服务")
        toolbar!!.setBackgroundColor(Color.parseColor("#FCFCFC"))
        addTextMenu(toolbar)
        mOrder = intent.getSerializableExtra("order") as OrderBean
        type = intent.getStringExtra("type")!!
        setType()
        findViewById<TextView>(R.id.tv_commit_refund).setOnClickListener {
            val reason = findViewById<EditText>(R.id.ed_refund_reason).text.toString()
            // Only an empty reason is rejected; whitespace-only text passes.
            if (reason == "") {
                toast("请输入原因")
            } else {
                val req = ApplyRefundReq()
                req.orderId = mOrder.id
                req.reason = reason
                req.type = type
                req.photo = photo
                // The loading state is shown before the call, and the presenter's callbacks
                // follow.
                showLoading()
                presenter.apply(req)
            }

        }
    }

    // comma-separated ids of the uploaded pictures
    private val photo: String
        get() {
            // Builds the id string by appending "id," for each picture and then dropping the
            // trailing comma. Ids 5 and 9 give "5,9,", then "5,9". An empty list gives "".
            var photo = ""
            if (!list.isEmpty()) {
                for (resp in list) {
                    photo = photo + resp.id + ","
                }
                if (photo != "") {
                    photo = photo.substring(0, photo.length - 1)
                }
            }
            return photo
        }

    /**
     * All three types share the same review notice. The amount shown is payFee for "0" and
     * goodsAmount for the others. "0" hides the picture section, and "2" hides the amount row and
     * relabels the reason field. Any other value leaves the layout as inflated.
     */
    private fun setType() {
        when (type) {
            "0" -> {
                findViewById<TextView>(R.id.tvDesc).text = "工作人员将在3个工作日内审核"
                findViewById<LinearLayout>(R.id.viewImg).visibility = View.GONE
                findViewById<TextView>(R.id.tv_refund_type).text = "仅退款"
                findViewById<TextView>(R.id.ed_refund_money).text = "¥" + mOrder.payFee
            }
            "1" -> {
                findViewById<TextView>(R.id.tvDesc).text = "工作人员将在3个工作日内审核"
                findViewById<TextView>(R.id.tv_refund_type).text = "退货退款"
                findViewById<TextView>(R.id.ed_refund_money).text = "¥" + mOrder.goodsAmount
                setPicImg()
            }
            "2" -> {
                findViewById<TextView>(R.id.tvDesc).text = "工作人员将在3个工作日内审核"
                findViewById<EditText>(R.id.ed_refund_reason).hint = "请详细描述换货的原因"
                findViewById<TextView>(R.id.tv_reason_flag).text = "  换货原因"
                findViewById<TextView>(R.id.tv_refund_type).text = "售后换货"
                findViewById<TextView>(R.id.ed_refund_money).text = "¥" + mOrder.goodsAmount
                setPicImg()
                findViewById<LinearLayout>(R.id.viewAmount).visibility = View.GONE
            }
        }
    }

    fun getList(): List<ModifyHeadResp> {
        return list
    }

    fun setList(list: List<ModifyHeadResp>) {
        this.list = list
    }

    /**
     * Sets up a 4-column grid whose adapter is built over the current list and reports taps back
     * to this activity.
     */
    private fun setPicImg() {
        findViewById<RecyclerView>(R.id.recycleview_pic).hasFixedSize()
        findViewById<RecyclerView>(R.id.recycleview_pic).layoutManager = GridLayoutManager(mContext, 4)
        adapter = EvaluatePicAdapter(0, list, this)
        findViewById<RecyclerView>(R.id.recycleview_pic).adapter = adapter
    }

    /**
     * ImagePicker is a shared instance, so imagePick resets every option before each launch rather
     * than relying on earlier settings.
     */
    val imagePicker: ImagePicker
    init {
        imagePicker = ImagePicker.getInstance()
    }

    private fun imagePick(limt: Int) {
        imagePicker.imageLoader = GlideImageLoader.getInstance()
        imagePicker.isShowCamera = true  //显示拍照按钮
        imagePicker.isMultiMode = true  //是否是多选模式
        // The remaining slots are passed in by onClick, so the total never goes past three in one
        // pass.
        imagePicker.selectLimit = limt  //最多选择图片数
        imagePicker.isCrop = false  //是否裁剪图片
        imagePicker.style = CropImageView.Style.RECTANGLE  //裁剪框的形状
        imagePicker.outPutX = 300 //保存文件的宽度。单位像素
        imagePicker.outPutY = 300 //保存文件的高度。单位像素
        imagePicker.focusWidth = 600 //裁剪框的宽度。单位像素
        imagePicker.focusHeight = 600  //裁剪框的高度。单位像素
        val intent = Intent(mContext, ImageGridActivity::class.java)
        // Request code 100 is the one onActivityResult checks for.
        startActivityForResult(intent, 100)
    }

    /**
     * Handles only results that carry picked items. A matching result with request code 100 starts
     * the upload behind a progress dialog. Any other request code, or missing data, shows a "no
     * data" toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                val tempImages = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                showProgressDialog()
                presenter.uploadFiles(tempImages)
            } else {
                Toast.makeText(mContext, "没有数据", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
