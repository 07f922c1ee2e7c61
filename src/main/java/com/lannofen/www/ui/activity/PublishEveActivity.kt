/*
 * Lets the user write an evaluation for each goods line of an order. The "order" extra is either
 * an OrderBean or an OrderWuLiuBean flattened into one, and it yields one EvaluateReq per goods
 * line, shown through EvaluateAdapter. Picked images are uploaded by the presenter and handed back
 * to the adapter at parPosition. Commit checks every row, builds an EvaluateFullReq and sends it.
 * On success it posts an EVALUATE event on EventBus and closes.
 */
package com.lannofen.www.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.widget.Toast

import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.loader.GlideImageLoader
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.view.CropImageView
import com.lannofen.base.BaseToolBarActivity
import com.lannofen.util.StatusBarUtil
import com.lannofen.www.R
import com.lannofen.www.bs.c.OrderContract
import com.lannofen.www.bs.c.PublishEvaluateContract
import com.lannofen.www.bs.p.PublishEvaluatePresenter
import com.lannofen.www.entity.event.OrderActionEvent
import com.lannofen.www.entity.req.EvaluateFullReq
import com.lannofen.www.entity.req.EvaluateReq
import com.lannofen.www.entity.resp.ModifyHeadResp
import com.lannofen.www.entity.resp.OrderBean
import com.lannofen.www.entity.resp.OrderWuLiuBean
import com.lannofen.www.toast
import com.lannofen.www.ui.adapter.EvaluateAdapter
import com.lannofen.www.ui.adapter.EvaluatePicAdapter

import kotlinx.android.synthetic.main.activity_publish_eve.*

import org.greenrobot.eventbus.EventBus

class PublishEveActivity : BaseToolBarActivity(), EvaluatePicAdapter.onPicItemClick, PublishEvaluateContract.View {

    private lateinit var mOrder: OrderBean
    private lateinit var adapter: EvaluateAdapter

    private lateinit var presenter: PublishEvaluatePresenter
    val imagePicker = ImagePicker.getInstance()
    val evaluateReqs = mutableListOf<EvaluateReq>()
    /**
     * Row index saved in onClick, so that uploadFilesSuccess, which receives only the uploaded
     * files, knows which row they belong to.
     */
    var parPosition: Int = 0
    var mOrderWuLiuBean : OrderWuLiuBean? = null

    override fun evaluateSuccess() {
        EventBus.getDefault().post(OrderActionEvent(OrderContract.Action.EVALUATE))
        toast("评价成功")
        finish()
    }

    override fun uploadFilesSuccess(data: List<ModifyHeadResp>) {
        adapter.setData(parPosition,data)
    }

    /**
     * A position at or past the row's image count is the add slot, so the picker opens with a
     * limit of 3 minus the existing images (one image gives a limit of 2). Otherwise all the row's
     * image urls open in ShowImgActivity at the tapped index.
     */
    override fun onClick(parPosition: Int, position: Int) {
        this.parPosition = parPosition
        val list = evaluateReqs[parPosition].list
        if (position >= list.size) {
            imagePick(3 - list.size)
        } else {
            val intent = Intent(mContext, ShowImgActivity::class.java)
            val data = arrayListOf<String>()
            list.forEach {
                data.add(it.imgurl)
            }
            intent.putStringArrayListExtra("imgs", data)
            intent.putExtra("index", position)
            startActivity(intent)
        }
    }

    override fun onDelete() {
    }

    /**
     * The settings go on the shared ImagePicker instance, so each call replaces the previous limit
     * before ImageGridActivity starts with request code 100.
     */
    private fun imagePick(limt: Int) {
        imagePicker.imageLoader = GlideImageLoader.getInstance()
        imagePicker.isShowCamera = true
        imagePicker.isMultiMode = true

        imagePicker.selectLimit = limt
        imagePicker.isCrop = false//关闭裁剪功能

        imagePicker.style = CropImageView.Style.RECTANGLE
        imagePicker.outPutX = 300
        imagePicker.outPutY = 300
        imagePicker.focusWidth = 600
        //焦点框的高度
        imagePicker.focusHeight = 600

        //打开选择
        val intent = Intent(mContext, ImageGridActivity::class.java)
        startActivityForResult(intent, 100)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only result code ImagePicker.RESULT_CODE_ITEMS is handled. The progress dialog is shown
        // before the upload starts, so it covers the whole request.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == 100) {
                @Suppress("UNCHECKED_CAST") val images = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                    showProgressDialog()
                    presenter.uploadFiles(images)
            } else {
                Toast.makeText(mContext, "没有数据", Toast.LENGTH_SHORT).show()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_eve)
        presenter = PublishEvaluatePresenter(mContext, this)
        setToolBarTitle("评价")
        toolbar.setBackgroundColor(Color.parseColor("#FCFCFC"))

        StatusBarUtil.setColor(this, Color.parseColor("#FCFCFC"));


        // init only wires the commit listener, which reads mOrder at click time, so it can run
        // before mOrder is assigned below.
        init()

        val order = intent.getSerializableExtra("order")
        // For an OrderWuLiuBean, every group's goods are joined into one list and only the id is
        // copied. Any other extra is cast to OrderBean.
        mOrder =  if (order is OrderWuLiuBean){
            mOrderWuLiuBean = order
            val orderBean = OrderBean()
            val list = mutableListOf<OrderBean.OrderGoodsBean>()
            order.orderGoods.forEach {
                list.addAll(it.goods)
            }
            orderBean.orderGoods = list
            orderBean.id = order.id
            orderBean
        }else{
            order as OrderBean
        }
        // evaluateReqs follows the order of mOrder.orderGoods, so an adapter row index is also an
        // index into evaluateReqs.
        mOrder.orderGoods.forEach { item ->
            evaluateReqs.add(EvaluateReq().also {
                it.goodsId = item.goodsId
                it.singleGoodsId = item.singleGoodsId
            })
        }


        adapter = EvaluateAdapter(mOrder.orderGoods,evaluateReqs)
        adapter.onPicItemClick = this
        recyclerView.hasFixedSize()
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter

    }

    private fun init() {

        //提交按钮
        btn_commit.setOnClickListener {
            // The first empty content stops the whole click handler, so nothing is sent. Earlier
            // rows already have photo set, but it is rebuilt on the next tap.
            evaluateReqs.forEach {item ->
                if (item.content == "") {
                    toast("请输入评价内容")
                    return@setOnClickListener
                }
                item.photo = getPhoto(item)
            }

            val req = EvaluateFullReq()
            req.orderId = mOrder.id
            req.evaluateInfo = evaluateReqs
            showLoading()
            presenter.evaluate(req)
        }
    }

    /**
     * Joins the image ids with commas and drops the trailing one: ids 5 and 8 give "5,8", and no
     * images gives an empty string.
     */
    private fun getPhoto(item : EvaluateReq): String {
        var str = ""
        item.list.forEach {
            str += it.id.toString() + ","
        }
        if (str != ""){
            str = str.substring(0, str.length - 1)
        }
        return str
    }
}
