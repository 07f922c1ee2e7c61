/*
 * Presenter for the withdrawal-account screen, covering third-party binding and unbinding,
 * pay-auth lookup and deletion, Alipay binding, profile refresh and Alipay authorization. Network
 * calls follow one pattern: call mService, compose with transformer, subscribe with a
 * SuccessConsumer that forwards to a view callback, and print errors. Alipay authorization works
 * in two steps. First, alipayAuth runs the SDK on a background thread and returns the raw result
 * map through the caller's Handler. Then parseAlipayAuthResult takes such a map, shows a toast,
 * and on success posts BindAlipayEvent on the default EventBus. personInfo also updates the
 * process-wide UserInfoManager instance.
 */
package com.lannofen.www.bs.p

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.Log

import com.lannofen.base.BaseResponse
import com.lannofen.base.PatchRequest
import com.lannofen.net.SuccessConsumer
import com.lannofen.user.UserInfo
import com.lannofen.user.UserInfoManager
import com.lannofen.www.TAG
import com.lannofen.www.log
import com.lannofen.www.toast
import com.lannofen.www.bs.alipay.AuthResult
import com.lannofen.www.bs.c.WithdrawalsAccountContract
import com.lannofen.www.entity.event.BindAlipayEvent
import com.lannofen.www.entity.req.BindAlipayReq
import com.lannofen.www.entity.req.PayAuth_exReq
import com.lannofen.www.entity.req.ThirdLoginReq
import com.lannofen.www.entity.resp.PayAuthResp
import com.lannofen.www.ui.activity.WithdrawalsAccountActivity

import com.alipay.sdk.app.AuthTask

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus

class WithdrawalsAccountPresenter(context: Context, view: WithdrawalsAccountContract.View)
    : PresenterWrapper<WithdrawalsAccountContract.View>(context, view),
        WithdrawalsAccountContract.Presenter {

    override fun unbundledThird(request: ThirdLoginReq) {
        mView.showLoading()
        // Like deletePayAuth, and unlike the other calls, which send params(), the request is
        // wrapped into a PatchRequest body here.
        val body = PatchRequest(request).requestBody
        add(mService.unbundledThird(body)
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<Any?>>(mView) {
                    override fun onSuccess(response: BaseResponse<Any?>) {
                        mView.unbundledThirdSuccess()
                    }

                }, Consumer { it.printStackTrace() }))
    }

    /**
     * Loading is shown first, but errors are only printed. Clearing the loading state on failure
     * is therefore left to whatever SuccessConsumer and the transformer do.
     */
    override fun deletePayAuth(request: PayAuth_exReq) {
        mView.showLoading()
        val body = PatchRequest(request).requestBody
        add(mService.deletePayAuth(body)
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<Any?>>(mView) {
                    override fun onSuccess(response: BaseResponse<Any?>) {
                        mView.deletePayAuthSuccess()
                    }

                }, Consumer { it.printStackTrace() }))
    }

    override fun payAuth_ex(request: PayAuth_exReq) {
        mView.showLoading()
        add(mService.payAuth_ex(request.params())
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<PayAuthResp>>(mView) {
                    override fun onSuccess(response: BaseResponse<PayAuthResp>) {
                        mView.payAuth_exSuccess(response.data)
                    }

                }, Consumer { it.printStackTrace() }))
    }

    /**
     * This is the only account mutation here that does not call showLoading first.
     */
    override fun bindAlipay(request: BindAlipayReq) {
        add(mService.bindAlipay(request.params())
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<Any?>>(mView) {
                    override fun onSuccess(response: BaseResponse<Any?>) {
                        mView.bindAlipaySuccess()
                    }

                }, Consumer { it.printStackTrace() }))
    }

    override fun personInfo() {
        add(mService.personInfo()
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<UserInfo>>(mView){
                    override fun onSuccess(response: BaseResponse<UserInfo>) {
                        val info = response.data
                        // The user record is stored in the UserInfoManager singleton before the
                        // view is notified. Code that reads UserInfoManager in personInfoSuccess
                        // therefore already sees the new record.
                        UserInfoManager.getInstance().userInfo = info
                        mView.personInfoSuccess(info)
                    }
                },Consumer { it.printStackTrace() }))
    }

    /**
     * 支付宝认证
     */
    override fun alipayAuth(data: String, handler: Handler, activity: WithdrawalsAccountActivity) {
        // The outer try only guards building and starting the thread. Exceptions thrown inside the
        // runnable are handled by the inner try.
        try {
            val authRunnable = Runnable {
                // 构造AuthTask 对象
                val authTask = AuthTask(activity)
                // The result starts as null, so if authV2 throws, the handler still receives a
                // message whose obj is null. Receivers must accept that case.
                var authResult : Map<String,String>? = null
                try {
                    // 调用授权接口，获取授权结果
                    authResult = authTask.authV2(data, true)
                }catch (e : Exception){
                    log(e)
                }

                // The message uses what = 0 and is delivered on the Handler's own looper thread,
                // which lets the result reach UI code from this worker thread.
                handler.obtainMessage(0,authResult).sendToTarget()
            }
            // 必须异步调用
            val authThread = Thread(authRunnable)
            // The thread is neither kept nor joined. The runnable holds the activity until authV2
            // returns.
            authThread.start()
        }catch (e : Exception){
            Log.e(TAG,e.toString())
        }
    }

    override fun parseAlipayAuthResult(result: Map<String, String>) {
        // The map is wrapped as-is. The meaning of the second constructor argument lies in
        // AuthResult.
        val authResult = AuthResult(result, true)
        val resultStatus = authResult.resultStatus
        log(authResult)
        // 判断resultStatus 为9000且result_code
        // 为200则代表授权成功
        if (TextUtils.equals(resultStatus, "9000")
                && TextUtils.equals(authResult.resultCode, "200")) {
            toast("授权成功")
            // Success does not call bindAlipay directly. It hands the parsed AuthResult to
            // EventBus subscribers, which decide what to do next.
            EventBus.getDefault().post(BindAlipayEvent(authResult))
        } else {
            // Any other status or code pair ends up here, for example status 9000 with a code
            // other than 200.
            toast("授权失败")
        }
    }

    /**
     * 绑定第三方账号
     */
    override fun thirdBinding(thirdLoginReq: ThirdLoginReq) {
        // This sends params(), while unbundledThird sends the same request type as a PatchRequest
        // body.
        mView.showLoading()
        add(mService.thirdBinding(thirdLoginReq.params())
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<Any>>(mView){
                    override fun onSuccess(response: BaseResponse<Any>) {
                        mView.thirdBindingSuccess()
                    }
                },Consumer { it.printStackTrace() }))
    }
}
