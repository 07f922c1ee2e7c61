/*
 * Drives the profile screen's network work through mService: loading the profile, patching profile
 * fields, checking for unread messages and replacing the avatar. Results reach other components
 * either through mView callbacks or through EventBus posts. Replacing the avatar is a two-step
 * chain. The private upload turns local image paths into a multipart map and uploads it, and the
 * id it returns is then patched into the profile's Photo field. Each subscription is handed to
 * add.
 */
package com.lannofen.www.bs.p

import android.content.Context

import com.lannofen.base.BaseResponse
import com.lannofen.base.PatchRequest
import com.lannofen.luban.Luban
import com.lannofen.net.FailureConsumer
import com.lannofen.net.SuccessConsumer
import com.lannofen.user.UserInfo
import com.lannofen.user.UserInfoManager
import com.lannofen.www.toast
import com.lannofen.www.bs.c.PersonInfoContract
import com.lannofen.www.entity.event.ModifyPersonInfoEvent
import com.lannofen.www.entity.event.MsgEvent
import com.lannofen.www.entity.event.UpdateUserInfoEvent
import com.lannofen.www.entity.req.ModifyPersonInfoRequest
import com.lannofen.www.entity.resp.ModifyHeadResp
import com.lannofen.www.entity.resp.NewMsgResp

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus

class PersonInfoPresenter(context: Context, view: PersonInfoContract.View) :
        PresenterWrapper<PersonInfoContract.View>(context, view),
        PersonInfoContract.Presenter {

    /**
     * Maps the server's isRead flag onto a MsgEvent: exactly "1" posts true, and any other value
     * posts false.
     */
    override fun hasNewMsg() {
        add(mService.hasNewMsg().compose(getTransformer())
                .subscribe(object : SuccessConsumer<BaseResponse<NewMsgResp>>(mView) {
                    override fun onSuccess(response: BaseResponse<NewMsgResp>) {
                        if (response.data.isRead.equals("1")) {
                            EventBus.getDefault().post(MsgEvent(true))
                        } else {
                            EventBus.getDefault().post(MsgEvent(false))
                        }
                    }
                }, Consumer { t -> t.printStackTrace() })
        )
    }

    /**
     * The request is sent as PatchRequest's body; on success a toast is shown and a
     * ModifyPersonInfoEvent is posted.
     */
    override fun modifyPersonInfo(request: ModifyPersonInfoRequest) {
        add(mService.modifyPersonInfo(PatchRequest(request).requestBody).compose(getTransformer())
                .subscribe(object : SuccessConsumer<BaseResponse<Any>>(mView) {
                    override fun onSuccess(response: BaseResponse<Any>) {
                        toast("修改成功!")
                        EventBus.getDefault().post(ModifyPersonInfoEvent())
                    }
                }, Consumer { t -> t.printStackTrace() })
        )
    }

    /**
     * The flatMap runs only after the upload succeeds. Its id becomes the only field set on a
     * fresh request, e.g. id 42 patches Photo = "42". A failure in either step goes to
     * FailureConsumer.
     */
    override fun modifyHeader(files: MutableList<String>) {
        mView.showLoading()
        add(upload(files)
                .flatMap({
                    val model = ModifyPersonInfoRequest()
                    model.Photo = it.data.id.toString()

                    mService.modifyPersonInfo(PatchRequest(model).requestBody).compose(getTransformer())
                })
                .subscribe(object : SuccessConsumer<BaseResponse<Any>>(mView) {
                    override fun onSuccess(response: BaseResponse<Any>) {
                        toast("头像修改成功")
                    }
                }, FailureConsumer(mView))
        )
    }

    override fun personInfo() {
        add(mService.personInfo()
                .compose(getTransformer())
                .subscribe(object : SuccessConsumer<BaseResponse<UserInfo>>(mView) {
                    override fun onSuccess(response: BaseResponse<UserInfo>) {
                        val userInfo = response.data

                        // The singleton is updated before the view callback and the event, so
                        // anything reacting to either already finds the new data in
                        // UserInfoManager.
                        UserInfoManager.getInstance().userInfo = userInfo
                        mView.personInfoSuccess(userInfo)
                        EventBus.getDefault().post(UpdateUserInfoEvent())
                    }
                }, Consumer { t -> t.printStackTrace() })
        )
    }

    /**
     * The Luban pipeline runs on the io scheduler and its file list is observed on the main
     * thread. There it is mapped into a part map and handed to uploadFile.
     */
    private fun upload(files: MutableList<String>): Observable<BaseResponse<ModifyHeadResp>> {
        return Luban.get(mContext).loadList(files).asObservableList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    val params = HashMap<String, RequestBody>()
                    // Every file uses the same key prefix, so two files with the same name
                    // collapse into one map entry; an empty list yields an empty map.
                    for (i in 0..it.size - 1) {
                        val requestBody = RequestBody.create(MediaType.parse("image/jpeg;charset=utf-8"), it[i])
                        // The key carries the field name and the file name, separated by embedded
                        // quotes, e.g. photo.jpg gives upload_file\";filename=\"photo.jpg.
                        params.put("upload_file\";filename=\"${it[i].name}", requestBody)
                    }
                    params
                }.flatMap({ mService.uploadFile(it).compose(getTransformer()) })
    }
}
