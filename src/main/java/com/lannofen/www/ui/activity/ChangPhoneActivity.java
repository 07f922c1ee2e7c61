/*
 * First step of changing the account phone: it shows the logged-in user's phone locked and lets
 * the user request an SMS code for it. After a send, "next" forwards the phone and the typed code
 * to ChangNewPhoneActivity and closes this screen, and the code is not checked here. Its public
 * constants are the extra keys and timer lengths that ChangNewPhoneActivity also reads. The done
 * button follows the same length check as the next screen. Errors only show a toast.
 */
package com.lannofen.www.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lannofen.base.BaseToolBarActivity;
import com.lannofen.user.UserInfoManager;
import com.lannofen.www.R;
import com.lannofen.www.bs.c.ModifyPhoneContract;
import com.lannofen.www.bs.p.ModifyPhonePresenter;
import com.lannofen.www.entity.req.SendSmsReq;
import com.lannofen.www.entity.resp.GoodsDetailResp;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.Locale;

/**
 * @Describe 变更手机号
 */

public class ChangPhoneActivity extends BaseToolBarActivity implements ModifyPhoneContract.View {
    /**
     * Keys that ChangNewPhoneActivity reads back with getStringExtra; renaming them breaks the
     * hand-off.
     */
    public final static String LOGIN_PHONE = "LOGIN_PHONE";
    public final static String LOGIN_PHONE_CODE = "LOGIN_PHONE_CODE";
    /**
     * 60 * 1000 = 60000 ms, so with a 1000 ms interval the label counts down about sixty times.
     */
    public final static long COUNT_TIME = 60 * 1000;//倒计时总时间
    public final static long INTERVAL_TIME = 1000;//倒计时间隔间隔时间
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_done)
    TextView tvDone;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    private ModifyPhonePresenter mPresenter;
    private Unbinder unbinder;
    GoodsDetailResp detail = new GoodsDetailResp();

    /**
     * Becomes true only when the stored phone passes the length filter in sendCode.
     */
    private boolean isSend = false;

    private final CompositeDisposable mDisposables = new CompositeDisposable();
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__change_phone);
        unbinder = ButterKnife.bind(this);
        mPresenter = new ModifyPhonePresenter(this,this);
        initView();
        initData();
    }

    private void initData(){
        timer = new CountDownTimer(COUNT_TIME, INTERVAL_TIME) {
            @Override
            public void onTick(long millisUntilFinished) {
                //每隔INTERVAL_TIME时间调用这个方法，也就是1s，参数指剩余时间
                tvSend.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%d秒", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                tvSend.setText("发送验证码");
                tvSend.setEnabled(true);
            }
        };
    }

    private void initView() {
        //默认填写本用户的手机号，并且不能修改
        String phone = UserInfoManager.getInstance().getUserInfo().getPhone();
        etPhone.setText(phone);
        // Disabling the field keeps the forwarded phone equal to the account phone.
        etPhone.setEnabled(false);
        setToolBarTitle("变更手机号");
        Disposable subscribe = Observable.combineLatest(RxTextView.textChanges(etPhone), RxTextView.textChanges(etCode), new BiFunction<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean apply(CharSequence charSequence, CharSequence charSequence2) {
                // Same rule as the next screen: exactly 11 phone characters and more than 3 code
                // characters.
                return charSequence.length() == 11 && charSequence2.length() > 3;
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                tvDone.setEnabled(aBoolean);
            }
        });
        mDisposables.add(subscribe);
    }

    /**
     * Left empty because this screen never calls modifyPhone on the presenter.
     */
    @Override
    public void modifyPhoneSuccess() {

    }

    @OnClick({R.id.tv_send, R.id.tv_done})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_send://发送验证码
                sendCode();
                break;
            case R.id.tv_done://点击下一步
                // Next is refused until a send has passed the length filter, even if the done
                // button is enabled.
                if(isSend){
                    toChangNew();
                }else{
                    showToast("请发送手机验证码");
                }

                break;
        }
    }

    private void toChangNew(){
        // The typed code is forwarded as is; the second screen sends it as the old number's code.
        Intent intent = new Intent(this,ChangNewPhoneActivity.class);
        intent.putExtra(LOGIN_PHONE,etPhone.getText().toString());
        intent.putExtra(LOGIN_PHONE_CODE,etCode.getText().toString());
        startActivity(intent);
        // Finishing here means back from the new-number screen leaves the flow instead of
        // returning to this step.
        finish();
    }

    private void sendCode() {
        // The filter shows a toast and emits nothing when the locked phone is not 11 characters.
        Disposable disposable = Observable.just(etPhone.getText().toString())
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String s) throws Exception {
                        if (s.length() != 11) {
                            showToast("请输入正确的手机号");
                        }
                        return s.length() == 11;
                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        isSend = true;
                        SendSmsReq req = new SendSmsReq();
                        req.setPhone(s);
                        req.setType(SendSmsReq.Companion.getMODIFY_PHONE());
                        mPresenter.sendSms(req);
                    }
                });
        mDisposables.add(disposable);
        // Unlike the next screen, these two lines run after subscribing whatever the filter
        // decided, so the button locks and counts down even when no request went out.
        tvSend.setEnabled(false);
        timer.start();
    }

    @Override
    public void onError(String code, String msg) {
        // The base class's onError is not called; the message is shown and the screen stays open.
        showToast(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Subscriptions are dropped and the timer is cancelled before unbinding, so no callback
        // touches released views.
        if (!mDisposables.isDisposed()) {
            mDisposables.dispose();
        }
        mDisposables.clear();
        timer.cancel();
        unbinder.unbind();
    }
}
