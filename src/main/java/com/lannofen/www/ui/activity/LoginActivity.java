/*
 * Login screen offering phone-and-password login, QQ and WeChat OAuth through UMShareAPI, and a
 * sina button that starts SsoHandler.authRegister. Every login path ends in a LoginPresenter call.
 * A YunFuTongAuthEvent received on EventBus is handled as a type 4 third-party login. A LoginEvent
 * received on the bus runs bindYft, which may prompt the user to bind an account before the screen
 * closes. thirdInfo keeps the most recent third-party identity so that an error with code "0012"
 * can forward it to PerfectThirdLoginInfoActivity. EventBus and UMShareAPI are set up in onCreate
 * and released in onDestroy.
 */
package com.lannofen.www.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obterel.yunpaysdk.SsoHandler;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.lannofen.base.BaseActivity;
import com.lannofen.user.UserInfoManager;
import com.lannofen.util.KeyBoardUtil;
import com.lannofen.util.SPUtil;
import com.lannofen.www.R;
import com.lannofen.www.bs.c.LoginContract;
import com.lannofen.www.bs.p.LoginPresenter;
import com.lannofen.www.common.HintDialog;
import com.lannofen.www.entity.ThirdInfo;
import com.lannofen.www.entity.event.LoginEvent;
import com.lannofen.www.entity.event.YunFuTongAuthEvent;
import com.lannofen.www.entity.req.LoginRequest;
import com.lannofen.www.entity.req.ThirdLoginReq;
import com.lannofen.www.entity.resp.YunFuTongModel;
import com.lannofen.www.interf.OnDialogClickListener;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under this path so that it can be opened by path instead of by class.
 */
@Route(path = "/user/loginactivity")
public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginContract.View {
    private ImageView mEye;
    private View mLogin;
    private EditText mPhone;
    private EditText mPsw;
    private LoginPresenter mPresenter;
    private SsoHandler ssoHandler;
    /**
     * Set on the QQ or WeChat tap, and the OAuth onComplete branches on it to pick the id key and
     * type number.
     */
    String thirdType = "";
    /**
     * Rebuilt on each third-party result and passed on when the server answers "0012".
     */
    private ThirdInfo thirdInfo;//第三方信息对象


    /**
     * The combineLatest subscription's Disposable is not kept, which this annotation silences.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registration is paired with unregister in onDestroy, and both @Subscribe methods depend
        // on it.
        EventBus.getDefault().register(this);
        View close = findViewById(R.id.close);
        mPhone = findViewById(R.id.phone);
        mPsw = findViewById(R.id.psw);
        mEye = findViewById(R.id.eye);
        View findPsw = findViewById(R.id.findPsw);
        View registe = findViewById(R.id.registe);
        mLogin = findViewById(R.id.login);
        View qq = findViewById(R.id.qq);
        View wechat = findViewById(R.id.wechat);
        View sina = findViewById(R.id.sina);
        mEye.setOnClickListener(this);
        close.setOnClickListener(this);
        findPsw.setOnClickListener(this);
        registe.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        qq.setOnClickListener(this);
        wechat.setOnClickListener(this);
        sina.setOnClickListener(this);

        //状态管理，手机号码11位且密码至少6位时，登录可用
        Observable.combineLatest(RxTextView.textChanges(mPhone), RxTextView.textChanges(mPsw), new BiFunction<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean apply(CharSequence charSequence, CharSequence charSequence2) throws Exception {
                // With 11 phone digits, a 6-character password enables login and 5 characters do
                // not.
                return charSequence.length() == 11 && charSequence2.length() > 5;
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                mLogin.setEnabled(aBoolean);
            }
        });
        // The presenter is created after the listeners are attached, but no click can reach it
        // before onCreate returns.
        mPresenter = new LoginPresenter(this, this);

        // This static flag is reset each time the login screen is created.
        UserInfoManager.isLoginDisable = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qq:
                //点击QQ登录
                UMShareAPI.get(mContext).doOauthVerify(this, SHARE_MEDIA.QQ, authListener);
                // onComplete reads this value, so it must match one of the case labels there.
                thirdType = "qq";
                break;
            case R.id.wechat:
                //点击微信登录
                UMShareAPI.get(mContext).doOauthVerify(this, SHARE_MEDIA.WEIXIN, authListener);
                thirdType = "wechat";
                break;
            case R.id.sina:
                // A new handler is made on each tap, and thirdType is not changed on this path.
                ssoHandler = new SsoHandler(this);
                ssoHandler.authRegister();

                break;
            case R.id.findPsw://找回密码
                Intent intent = new Intent(mContext, FindPswFirstActivity.class);
                // The "type" extra "psw" is what FindPswFirstActivity receives for this entry.
                intent.putExtra("type", "psw");
                startActivity(intent);
                break;
            case R.id.registe://注册
                startActivity(new Intent(mContext, RegisteActivity.class));
                break;
            case R.id.login://登录
                // The keyboard is closed before the request so that it does not cover the loading
                // or result UI.
                KeyBoardUtil.closeKeybord(this);
                LoginRequest request = new LoginRequest();
                request.setPhone(mPhone.getText().toString());
                request.setPassword(mPsw.getText().toString());
                mPresenter.signin(request);
                break;
            case R.id.eye:
                //显示隐藏密码
                int inputType = mPsw.getInputType();
                // The field toggles between two fixed input types; any value other than 129 goes
                // to the else branch and is set to 129.
                if (inputType == 129) {
                    mEye.setImageResource(com.lannofen.www.R.drawable.ic_eye_open);
                    mPsw.setInputType(145);
                } else {
                    mEye.setImageResource(R.drawable.ic_eye_close);
                    mPsw.setInputType(129);
                }
                // The cursor is moved to the end of the text after the input type changes.
                mPsw.setSelection(mPsw.getText().toString().length());
                break;
            case R.id.close:
                finish();
                break;
        }
    }

    /**
     * 注释：授权的回调
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // The loading shown here is hidden in each of onComplete, onError and onCancel.
            showLoading();//显示对话框
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // Every key the platform returned is logged before the id is picked out.
            hideLoading();
            Set<String> strings = map.keySet();
            for (String key : strings) {
                Log.e("LoginActivity", "key:" + key);
            }

            String loginName = "";
            String nickname = "";
            ThirdLoginReq thirdLoginReq = new ThirdLoginReq();
            thirdInfo = new ThirdInfo();
            // The mapping is wechat to 1 and qq to 2, each using "openid", and sina to 3 using
            // "uid"; any other thirdType leaves the id "" and the type unset, yet the request is
            // still sent.
            switch (thirdType) {
                case "wechat":
                    loginName = map.get("openid");
                    thirdInfo.setType("1");
                    thirdInfo.setShare_media(SHARE_MEDIA.WEIXIN);
                    thirdLoginReq.setType(1);
                    break;
                case "qq":
                    loginName = map.get("openid");
                    thirdInfo.setType("2");
                    thirdInfo.setShare_media(SHARE_MEDIA.QQ);
                    thirdLoginReq.setType(2);
                    break;
                case "sina":
                    loginName = map.get("uid");
                    thirdInfo.setType("3");
                    thirdInfo.setShare_media(SHARE_MEDIA.SINA);
                    thirdLoginReq.setType(3);
                    break;
                default:
                    break;
            }
            thirdInfo.setOpen_Id(loginName);
            // nickname is never reassigned in this method, so these platforms send an empty name.
            thirdInfo.setWName(nickname);
            thirdLoginReq.setOpen_Id(loginName);
            // The outcome comes back through the presenter; a "0012" error code reaches onError
            // below with this thirdInfo.
            mPresenter.thirdLogin(thirdLoginReq);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            hideLoading();
            // The throwable's message is appended to the toast text.
            Toast.makeText(mContext, "三方登录失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            hideLoading();
            Toast.makeText(mContext, "取消三方登录", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results must also reach UMShareAPI so that QQ or WeChat authorization can finish and
        // call authListener.
        super.onActivityResult(requestCode, resultCode, data);
        /**umeng*/
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }



    /**
     * 云付通授权回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(YunFuTongAuthEvent e) {
        //授权成功
        if (e.isSuccess()) {
            // The raw result is logged before being parsed by Gson into YunFuTongModel.
            Log.e("yunfutong", "回调结果：" + e.getResult());
            ThirdLoginReq thirdLoginReq = new ThirdLoginReq();
            YunFuTongModel yunFuTongModel = new Gson().fromJson(e.getResult(), YunFuTongModel.class);
            // Type 4 also sends the nickname, unlike the UMShare path, where the name stays empty.
            thirdLoginReq.setType(4);
            thirdLoginReq.setOpen_Id(yunFuTongModel.getLoginName());
            thirdLoginReq.setWName(yunFuTongModel.getNickName());
            // No share_media is set for this type; only the id, name and type "4" are kept for a
            // later "0012" hand-off.
            thirdInfo = new ThirdInfo();
            thirdInfo.setOpen_Id(yunFuTongModel.getLoginName());
            thirdInfo.setWName(yunFuTongModel.getNickName());
            thirdInfo.setType("4");
            mPresenter.thirdLogin(thirdLoginReq);
            showToast("授权成功");
        } else {
            // Any event that is not successful is treated as a cancelled authorization.
            Toast.makeText(LoginActivity.this, "取消授权", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // UMShareAPI saves its own state alongside the activity's so that a pending authorization
        // survives recreation.
        super.onSaveInstanceState(outState);
        /**umeng*/
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    /**
     * 登录成功后，检查云付通绑定
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent e) {
        // Each LoginEvent ends with this screen finishing, either at once or after the user
        // answers a prompt shown only when getBindYft() is "0" and the isFristHintBind preference
        // is not yet true.
        bindYft(e);
    }

    /**
     * 云付通未绑定
     */
    private void bindYft(LoginEvent e) {
        //未绑定，提示修改
        if ("0".equals(e.getBindYft()) && !(Boolean) SPUtil.get(LoginActivity.this, "isFristHintBind", false)) {
            //提示绑定用户
            HintDialog.showHintDialog(LoginActivity.this, "温馨提示",
                    "绑定云付通账户才可获得推荐奖励云积分", "去绑定", "取消",
                    true, false, new OnDialogClickListener() {
                        // Confirming opens AccountSafeActivity without setting the preference, so
                        // the prompt can appear again on a later login.
                        @Override
                        public void onSureClick() {
                            //允许点击，跳转绑定页面
                            Intent intent = new Intent(LoginActivity.this, AccountSafeActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onCancleClick() {
                            // Cancelling stores the preference as true, so later logins skip the
                            // prompt and finish at once.
                            SPUtil.put(LoginActivity.this, "isFristHintBind", true);
                            finish();
                        }
                    });
        } else {
            //返回
            finish();
        }
    }

    @Override
    public void onError(String code, String msg) {
        // The base handling runs first, and only the "0012" code gets the extra redirect.
        super.onError(code, msg);
        if(code.equals("0012")){
            Log.d("LoginActivity","0012");
            // thirdInfo is whatever the latest third-party attempt built, and it is still null if
            // none has run on this screen.
            Intent intent = new Intent(mContext, PerfectThirdLoginInfoActivity.class);
            intent.putExtra("thirdInfo" , thirdInfo);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is cleared and the screen leaves EventBus before UMShareAPI is released.
        mPresenter.clear();//释放
        EventBus.getDefault().unregister(this);
        /**umeng*/
        UMShareAPI.get(this).release();
    }
}
