/*
 * Shows a full-screen list of InfoBean items for multi-selection, capped by an amount set through
 * setMuchAll. Construction inflates the layout, binds the adapter to data and wires the listeners.
 * Item taps flip isCheck on the beans while tracking a running goodsPrice total. Closing through
 * the cancel button reports the summed goodsPriceSurplus of the checked items, together with the
 * list, to ChooseThqListener.
 */
package com.lannofen.www.ui.pop

import android.app.Activity
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.PopupWindow

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lannofen.common.IToast
import com.lannofen.www.R
import com.lannofen.www.entity.req.InfoBean
import com.lannofen.www.ui.adapter.THMListAdaper2

class PopChooseTHM(val context: Activity, var data: List<InfoBean>) {
    var mPopup: PopupWindow? = null
    var view: View? = null
    var recyclerview: RecyclerView? = null
    var adapter: THMListAdaper2? = null
    /**
     * Cap compared against the running total. It stays 0.0 until setMuchAll is called, and at 0.0
     * every new selection is refused.
     */
    private var much = 0.0
    var listener: ChooseThqListener? = null

    interface ChooseThqListener {
        fun chooseThq(view: View, pos: Int, muchSelect: Double, selectDatas: List<InfoBean>);
    }

    private fun initEvent() {
        view = LayoutInflater.from(context).inflate(R.layout.popu_choose_thq, null)
        recyclerview = view!!.findViewById(R.id.recyclerview)
        mPopup = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view!!.findViewById<ImageButton>(R.id.ibtn_cancel).setOnClickListener {
            // Sums goodsPriceSurplus over the checked items and keeps the index of the last
            // checked one, or 0 if none is checked. listener must be set before this button is
            // tapped.
            var total = 0.0
            var postion = 0;
            for (datum in data) {
                if (datum.isCheck) {
                    total += datum.goodsPriceSurplus.toDouble()
                    postion = data.indexOf(datum)
                }
            }
            listener!!.chooseThq(view as View, postion, total, data)
            mPopup!!.dismiss()
        }
        adapter = THMListAdaper2(ArrayList())
        recyclerview?.layoutManager = LinearLayoutManager(context)
        recyclerview?.adapter = adapter
        adapter!!.setNewData(data)
        val decoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        decoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.div_10))
        recyclerview?.addItemDecoration(decoration)

        // Starts from the items already checked and is captured by the item listener below, so it
        // carries across taps.
        var muchall: Double = 0.0
        for (info in data) {
            if (info.isCheck) {
                muchall += info.goodsPrice.toDouble()
            }
        }

        adapter!!.setOnRecyclerViewItemClickListener(BaseQuickAdapter.OnRecyclerViewItemClickListener { view, position ->
            Log.e("TAG", "" + much)
            if (!data[position].isCheck) {
                // The cap is checked before adding, so one selection can push the total past it.
                // With much 100 and muchall 90, a 30 item is accepted and makes 120, and the next
                // unchecked tap is refused.
                if (muchall >= much) {
                    IToast.showShort("金额已超出")
                } else {
                    adapter!!.getItem(position).isCheck = !adapter!!.getItem(position).isCheck
                    adapter!!.notifyItemChanged(position)
                    muchall += data[position].goodsPrice.toDouble()
                }
            } else {
                adapter!!.getItem(position).isCheck = !adapter!!.getItem(position).isCheck
                adapter!!.notifyItemChanged(position)
                muchall -= data[position].goodsPrice.toDouble()
            }


        })
    }

    /**
     * Everything is built during construction, so data must already hold the items to list.
     */
    init {
        initEvent()
    }

    fun show() {
        if (mPopup?.isShowing as Boolean) {
            mPopup?.dismiss()
        } else {
            mPopup?.showAtLocation(view, Gravity.CENTER, 0, 0)
        }
    }

    /**
     * Only read when an item is tapped, so it may be set after construction.
     */
    fun setMuchAll(muchall: Double) {
        this.much = muchall
    }
}
