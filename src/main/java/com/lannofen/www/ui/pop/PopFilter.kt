/*
 * Shows a full-screen goods filter popup and reports the user's choice through
 * OnGoodsFilterListener. Three type buttons and two sort buttons each act as a toggle, a
 * four-column tag grid holds the tags, and OK sends the combined selection. mType and mSortType
 * hold the current choice, and setRbFirst and setRbFirst2 redraw the buttons from them. The host
 * activity window is dimmed while the popup shows and restored when it is dismissed.
 */
package com.lannofen.www.ui.pop

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.PopupWindow
import android.widget.RadioButton

import com.lannofen.www.R
import com.lannofen.www.ui.adapter.FilterTagAdapter

class PopFilter(val context: Activity,private val data: List<String>)
{
    var mPopup: PopupWindow? = null
    var adapter: FilterTagAdapter? = null
    var rbZh: RadioButton? = null
    var rbNew: RadioButton? = null
    var rbHot: RadioButton? = null
    var rbSortType1: RadioButton? = null
    var rbSortType2: RadioButton? = null
    /**
     * "none" means no type is chosen; confirm turns it into "" before calling the listener.
     */
    var mType = "none"    // "" 综合  "New"新品 "Hot" 热销
    var mSortType = "0" // "0" 没选
    var listener: OnGoodsFilterListener? = null


    interface OnGoodsFilterListener
    {
        fun onGoodsFilter(mType:String,mSortType:String,mGoodsTag:String)
    }

    fun setOnGoodsFilterListener(listener: OnGoodsFilterListener)
    {
        this.listener = listener
    }



    init
    {
        initView()
    }


    private fun initView()
    {
        val root:View = LayoutInflater.from(context).inflate(R.layout.pop_filter,null)
        // The popup fills the screen, so the area outside the panel is the root view, whose click
        // listener dismisses it.
        mPopup = PopupWindow(root,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        mPopup?.animationStyle = R.style.popwin_right_to_left_style
        mPopup?.isFocusable = true
        mPopup?.setBackgroundDrawable(BitmapDrawable())
        root.findViewById<View>(R.id.view_root).setOnClickListener {
            mPopup!!.dismiss()
        }


        val rv:RecyclerView = root.findViewById(R.id.rvAttribute)
        rv.hasFixedSize()
        // Tags from data are laid out four to a row.
        rv.layoutManager = GridLayoutManager(context,4)
        adapter = FilterTagAdapter(data)
        rv.adapter = adapter
        rbZh = root.findViewById(R.id.rbZh)
        rbNew = root.findViewById(R.id.rbNew)
        rbHot = root.findViewById(R.id.rbHot)
        rbSortType1 = root.findViewById(R.id.rbSortType1)
        rbSortType2 = root.findViewById(R.id.rbSortType2)

        rbZh!!.setOnClickListener {
           // A second click on the chosen option clears it: with mType "" a click on rbZh sets
           // "none" and setRbFirst unchecks all three buttons.
           mType = if("" == mType) "none" else ""
            setRbFirst()
        }


        rbNew!!.setOnClickListener {
            mType = if("New" == mType) "none" else "New"
            setRbFirst()
        }

        rbHot!!.setOnClickListener {
            mType = if("Hot" == mType) "none" else "Hot"
            setRbFirst()
        }


        rbSortType1!!.setOnClickListener {
            // This toggles the same way, so a second click returns mSortType to "0" with both sort
            // buttons unchecked.
            mSortType = if("1" == mSortType) "0" else "1"
            setRbFirst2()
        }

        rbSortType2!!.setOnClickListener {
            mSortType = if("2" == mSortType) "0" else "2"
            setRbFirst2()
        }


        // This undoes the 0.65 dim applied in show, however the popup is closed.
        mPopup!!.setOnDismissListener {
            setBackgroundAlpha(1.0f)
        }


        root.findViewById<Button>(R.id.btnRest).setOnClickListener {
            reset()
        }

        root.findViewById<Button>(R.id.btnOk).setOnClickListener {
            confirm()
            mPopup!!.dismiss()
        }



    }


    /**
     * A listener must be set before OK is pressed, because the !! here throws if it is null.
     */
    private fun confirm()
    {
        val type = if("none" == mType) "" else mType
        listener!!.onGoodsFilter(type,mSortType,adapter!!.getGoodsTag())
    }

    /**
     * This clears the screen state and tag selection only; the listener is not told until OK is
     * pressed.
     */
    fun  reset()
    {
        mType = "none"
        mSortType = "0"
        adapter!!.resetSelectedData()
        setRbFirst()
        setRbFirst2()
    }


    private fun setRbFirst()
    {
        // Each check state is derived from mType, so at most one type button is checked.
        rbZh!!.isChecked = "" == mType
        rbNew!!.isChecked = "New" == mType
        rbHot!!.isChecked = "Hot" == mType
    }


    private fun setRbFirst2()
    {
        rbSortType1!!.isChecked = "1" == mSortType
        rbSortType2!!.isChecked = "2" == mSortType
    }




    fun show(view:View)
    {
       // Calling show while the popup is open closes it instead.
       if(mPopup?.isShowing as Boolean)
           mPopup?.dismiss()
        else
       {
           setBackgroundAlpha(0.65f)
           mPopup?.showAtLocation(view,Gravity.TOP,0,0)
       }
    }


    private fun setBackgroundAlpha(alphaValue: Float)
    {
        val lp:WindowManager.LayoutParams = context.getWindow().getAttributes()
        lp.alpha = alphaValue
        // Only when the manufacturer string equals "huawei", ignoring case, is FLAG_DIM_BEHIND
        // also added to the window.
        if (Build.MANUFACTURER.equals("huawei", ignoreCase = true)) {
            context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        context.window.attributes = lp
    }


}
