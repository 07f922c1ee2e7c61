/*
 * Lets the user add a new delivery address or edit or delete one passed in the intent under
 * "address". onCreate picks the mode from whether that extra exists, fills the fields in edit
 * mode, adds a text save button to the toolbar, and wires up the region picker and the contact
 * picker. Saving checks three fields, completes the shared AddAddressReq, and sends it to the
 * presenter as an add or a modify. The screen closes only when an AddressManageEvent arrives over
 * EventBus, which is registered in onCreate and unregistered in onDestroy.
 */
package com.lannofen.www.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.qqtheme.framework.entity.City
import cn.qqtheme.framework.entity.County
import cn.qqtheme.framework.entity.Province
import com.kyleduo.switchbutton.SwitchButton
import com.lannofen.base.BaseToolBarActivity
import com.lannofen.util.AppUtil
import com.lannofen.util.KeyBoardUtil
import com.lannofen.util.StringUtil
import com.lannofen.www.R
import com.lannofen.www.toast
import com.lannofen.www.bs.AddressPickTask
import com.lannofen.www.bs.c.AddressManageContract
import com.lannofen.www.bs.p.AddressManagePresenter
import com.lannofen.www.entity.event.AddressManageEvent
import com.lannofen.www.entity.req.AddAddressReq
import com.lannofen.www.entity.req.DeleAddressReq
import com.lannofen.www.entity.resp.AddressBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

class EditAddressActivity : BaseToolBarActivity(), AddressManageContract.View {

    /**
     * The address being edited. When it is null the screen is in add mode, and the delete row is
     * hidden.
     */
    var addressOld: AddressBean? = null

    var presenter: AddressManagePresenter? = null

    /**
     * Built in steps. The region ids come from initInfo or the picker, and the other fields are
     * filled only when save is pressed.
     */
    var addAddressReq: AddAddressReq? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_address)

        // Registered at the start so onEvent can close the screen. It must stay paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this)

        addressOld = intent.getParcelableExtra("address")
        addAddressReq = AddAddressReq()

        if (addressOld == null) {
            setToolBarTitle("添加地址")
            var layout = findViewById<LinearLayout>(R.id.deleteClick)
            layout.visibility = View.GONE
        } else {
            setToolBarTitle("编辑地址")

            initInfo()
        }

        addTextMenu(mToolbar)

        initListener()

        // The listeners call the presenter through safe calls. They only run after onCreate
        // returns, and by then it is set.
        presenter = AddressManagePresenter(this, this)
    }

    private fun initInfo() {

        var text = findViewById<EditText>(R.id.name)
        text.setText(addressOld?.contact)
        text = findViewById(R.id.phone)
        text.setText(addressOld?.phone)
        text = findViewById(R.id.addressD)
        text.setText(addressOld?.address)
        var view = findViewById<TextView>(R.id.cityV)
        view.setText(addressOld?.regionName)

        // Only the string "1" turns the switch on. Any other value, including null, leaves it off.
        val state = addressOld?.isDefault
        when (state) {
            "1" -> {
                findViewById<SwitchButton>(R.id.setDefault).isChecked = true
            }

            else -> {
                findViewById<SwitchButton>(R.id.setDefault).isChecked = false
            }
        }

        // Copies the stored region ids so that saving without picking a new region keeps the old
        // one.
        addAddressReq?.province = addressOld?.province + ""
        addAddressReq?.city = addressOld?.city + ""
        addAddressReq?.district = addressOld?.district + ""
    }

    private fun initListener() {
        findViewById<LinearLayout>(R.id.deleteClick).setOnClickListener {

            val req = DeleAddressReq()
            // The delete row is visible only in edit mode, so addressOld is set whenever this
            // runs.
            req.id = addressOld!!.id
            presenter?.deleAddress(req)
        }

        findViewById<LinearLayout>(R.id.cityClick).setOnClickListener {

            KeyBoardUtil.closeKeybord(this)

            val task = AddressPickTask(this)
            task.setHideProvince(false)
            task.setHideCounty(false)
            task.setCallback(object : AddressPickTask.Callback {
                override fun onAddressInitFailed() {
                    toast("数据初始化失败")
                }

                // The county may be null. The label then joins two names, for example "A,B", or
                // three names when a county is given.
                override fun onAddressPicked(province: Province, city: City, county: County?) {
                    if (county == null) {
                        findViewById<TextView>(R.id.cityV).setText("${province.areaName},${city.areaName}")
                    } else {
                        findViewById<TextView>(R.id.cityV).setText("${province.areaName},${city.areaName},${county.areaName}")
                    }

                    // These ids replace any set by initInfo and are what gets sent. The label text
                    // is only for display.
                    addAddressReq?.province = province.areaId
                    addAddressReq?.city = city.areaId
                    addAddressReq?.district = county?.areaId ?: ""
                }
            })
            task.execute("北京", "北京", "东城")
        }

        findViewById<ImageView>(R.id.addPhone).setOnClickListener {

            KeyBoardUtil.closeKeybord(this)

            // Picking from phone-number rows means the returned uri points to one entry that has a
            // NUMBER column. Request code 100 is the one checked in onActivityResult.
            val intent = Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
            startActivityForResult(intent, 100)
        }
    }

    /**
     * Adds an inflated text view to the right edge of the toolbar and uses it as the save button.
     */
    private fun addTextMenu(toolbar: Toolbar?) {
        val menuView = layoutInflater.inflate(R.layout.menu_only_text, null)
        val textView = menuView.findViewById<TextView>(R.id.action_do)
        textView.setTextColor(ContextCompat.getColor(AppUtil, R.color.colorPrimaryText))
        textView.text = "保存"
        val menuParams = Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        menuParams.gravity = Gravity.RIGHT
        toolbar?.addView(menuView, menuParams)
        // Checks name, then phone, then detailed address. The first empty field shows a toast and
        // stops the save. The region is not checked here.
        menuView.setOnClickListener {
            if (StringUtil.isEmpty(findViewById<EditText>(R.id.name).text.toString())) {
                toast("请输入收货人姓名")
            } else if (StringUtil.isEmpty(findViewById<EditText>(R.id.phone).text.toString())) {
                toast("请选择联系电话")
            } else if (StringUtil.isEmpty(findViewById<EditText>(R.id.addressD).text.toString())) {
                toast("请输入详细地址")
            } else {
                // Maps the switch to "1" or "0", the same encoding that initInfo reads back.
                if (findViewById<SwitchButton>(R.id.setDefault).isChecked) {
                    addAddressReq!!.isDefault = "1"
                } else {
                    addAddressReq!!.isDefault = "0"
                }

                addAddressReq!!.contact = findViewById<EditText>(R.id.name).text.toString()
                addAddressReq!!.phone = findViewById<EditText>(R.id.phone).text.toString()
                addAddressReq!!.address = findViewById<EditText>(R.id.addressD).text.toString()

                // The mode depends on addressOld. Edit mode copies the existing id so the modify
                // request refers to that record.
                if (addressOld == null) {
                    presenter?.addAddress(addAddressReq!!)
                } else {
                    addAddressReq!!.id = addressOld!!.id
                    presenter?.modifyAddress(addAddressReq!!)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Ignores cancelled picks and any other request code.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            data?.let {
                val uri = data.getData()
                var contact = getPhoneContacts(uri)
                if (contact!=null) {
                    // Index 1 holds the phone number and is formatted before display. The name at
                    // index 0 is not used here.
                    var number = contact[1]
                    number = StringUtil.formatPhoneNum(number)
                    findViewById<EditText>(R.id.phone).setText(number)
                }
            }
        }
    }

    /**
     * Reads the first row of the uri and returns {display name, number}. Returns null when the
     * cursor is null or empty.
     */
    private fun getPhoneContacts(uri: Uri): Array<String?>? {
        val contact = arrayOfNulls<String>(2)
        val cr = contentResolver
        val cursor = cr.query(uri, null, null, null, null)
        if (cursor != null && cursor.moveToFirst()) {
            val nameFieldColumnIndex = cursor.getColumnIndex("display_name")
            contact[0] = cursor.getString(nameFieldColumnIndex)
            contact[1] = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
            cursor.close()
        } else {
            return null
        }
        return contact
    }

    /**
     * This screen does not use list results.
     */
    override fun addressListSuccess(data: ArrayList<AddressBean>?) {
    }

    /**
     * This is the activity's only finish call, so posting any AddressManageEvent closes the
     * screen. It is delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: AddressManageEvent) {
        finish()
    }

    /**
     * Clears the presenter and unregisters from the bus so that no callbacks or events reach the
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.clear()
        EventBus.getDefault().unregister(this)
    }
}
