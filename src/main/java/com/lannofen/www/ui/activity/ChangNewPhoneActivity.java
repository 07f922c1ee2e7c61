/*
 * Second step of changing the account phone: it takes the old phone and its SMS code from the
 * first screen's intent extras and lets the user request a code for a new number. It then submits
 * the old and new number-and-code pairs together through ModifyPhonePresenter. The done button
 * follows a live check of both input fields. A shared CountDownTimer locks the send button for a
 * minute after a valid send. Success or any error closes the screen.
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
import com.lannofen.www.R;
import com.lannofen.www.bs.c.ModifyPhoneContract;
import com.lannofen.www.bs.p.ModifyPhonePresenter;
import com.lannofen.www.entity.req.ModifyPhoneReq;
import com.lannofen.www.entity.req.SendSmsReq;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;

import java.util.Locale;

/**
 * @Describe 变更手机号
 */

public class ChangNewPhoneActivity extends BaseToolBarActivity implements ModifyPhoneContract.View {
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

    /**
     * One request object is reused; changPhone overwrites all four fields before each submit.
     */
    private ModifyPhoneReq phoneReq;
    private ModifyPhonePresenter mPresenter;
    private Unbinder unbinder;

    /**
     * Read from the intent in initData; they are null if the first screen did not supply the
     * extras.
     */
    private String loginPhone, loginPhoneCode;
    /**
     * Set only once a number of valid length reaches the send step, and it stays true for the life
     * of the screen.
     */
    private boolean isSend = false;

    /**
     * Holds the field-watching and send subscriptions so that onDestroy can drop them together.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__change_phone);
        unbinder = ButterKnife.bind(this);
        mPresenter = new ModifyPhonePresenter(this,this);
        phoneReq = new ModifyPhoneReq();
        initView();
        initData();
    }

    private void initData(){
        Intent intent = getIntent();
        // The extra keys are the constants declared on ChangPhoneActivity, so both screens must
        // keep using them.
        loginPhone = intent.getStringExtra(ChangPhoneActivity.LOGIN_PHONE);
        loginPhoneCode = intent.getStringExtra(ChangPhoneActivity.LOGIN_PHONE_CODE);
        // Runs for 60000 ms with 1000 ms ticks, as set by ChangPhoneActivity's constants.
        timer = new CountDownTimer(ChangPhoneActivity.COUNT_TIME, ChangPhoneActivity.INTERVAL_TIME) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59500 ms left shows as "59秒".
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
        setToolBarTitle("变更手机号");
        tvDone.setText("确定");
        // combineLatest emits only after both fields have produced a value, and RxTextView emits
        // the current text on subscribe, so the button state is set at once.
        Disposable subscribe = Observable.combineLatest(RxTextView.textChanges(etPhone), RxTextView.textChanges(etCode), new BiFunction<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean apply(CharSequence charSequence, CharSequence charSequence2) {
                // The phone must be exactly 11 characters and the code at least 4; a 10-digit
                // number keeps done disabled whatever the code is.
                return charSequence.length() == 11 && charSequence2.length() > 3;
            }
        }).subscribe(aBoolean -> tvDone.setEnabled(aBoolean));
        mDisposables.add(subscribe);
    }

    @Override
    public void modifyPhoneSuccess() {
        // Called through the contract when the presenter reports success.
        finish();//成功后关闭
    }

    @OnClick({R.id.tv_send, R.id.tv_done})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_send://发送验证码
                sendCode();
                break;
            case R.id.tv_done://确定修改
                changPhone();
                break;
        }
    }

    private void changPhone() {
        // Without a send on this screen, the new number has no code to check, so the request is
        // not built.
        if(isSend){
            phoneReq.setPhone(loginPhone);
            phoneReq.setSmsCode(loginPhoneCode);
            phoneReq.setNewPhone(etPhone.getText().toString());
            phoneReq.setNewSmsCode(etCode.getText().toString());
            mPresenter.modifyPhone(phoneReq);
        }else{
            showToast("请发送手机验证码");
        }
    }

    private void sendCode() {
        // Observable.just with a filter runs at once; a wrong length shows the toast and emits
        // nothing, so no request is sent and the timer does not start.
        Disposable disposable = Observable.just(etPhone.getText().toString())
                .filter(s -> {
                    if (s.length() != 11) {
                        showToast("请输入正确的手机号");
                    }
                    return s.length() == 11;
                })
                .subscribe(s -> {
                    // The flag is set before the SMS request's result is known.
                    isSend = true;
                    SendSmsReq req = new SendSmsReq();
                    req.setPhone(s);
                    req.setType(SendSmsReq.Companion.getMODIFY_PHONE());
                    mPresenter.sendSms(req);
                    tvSend.setEnabled(false);
                    timer.start();
                });
        mDisposables.add(disposable);
    }

    @Override
    public void onError(String code, String msg) {
        // After the base class handles the error, the screen closes, so the user goes through the
        // flow again.
        super.onError(code, msg);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled so later ticks do not write to views that unbind() is about to
        // release.
        if (!mDisposables.isDisposed()) {
            mDisposables.dispose();
        }
        mDisposables.clear();
        timer.cancel();
        unbinder.unbind();
    }
}
