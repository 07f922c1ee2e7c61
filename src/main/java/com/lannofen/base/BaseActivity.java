/*
 * Base activity that fixes portrait orientation and a title-less window, tints the status bar
 * after each setContentView, and gives subclasses shared helpers for login checks, a single
 * reusable progress dialog, alert dialogs and styled toasts. It implements BaseView so a presenter
 * can call showLoading, hideLoading and onError, which go to the same dialog and toast helpers.
 * Subclasses assign basePresenter and use the paging fields; on destroy the dialog is dismissed
 * and the presenter is cleared.
 */
package com.lannofen.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lannofen.common.IToast;
import com.lannofen.user.UserInfoManager;
import com.lannofen.util.DialogUtil;
import com.lannofen.util.StatusBarUtil;
import com.lannofen.util.StringUtil;

public class BaseActivity extends AppCompatActivity implements BaseView {
	private ProgressDialog mProgressDialog;

	protected BasePresenter basePresenter;
	public Context mContext;

	/**
	 * Paging state shared with subclasses: page counting starts at 1, and the two flags mark
	 * whether a refresh or a load-more request is in progress.
	 */
	protected int mPageNo = 1;
	protected boolean isOnRefresh = false;
	protected boolean isLoadMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		Log.e("BaseActivity", "onCreate");
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so the dialog goes away while its window is still
		// attached to the activity.
		hideDialog();
		super.onDestroy();
		// Clear is called only when a subclass has assigned a presenter.
		if (basePresenter != null) {
			basePresenter.clear();
		}
	}

	@Override
	public void setContentView(@LayoutRes int layoutResID) {
		super.setContentView(layoutResID);
		// Runs after the layout is set so the status bar colour applies to the new window content;
		// subclasses can override setStatusBar to change it.
		setStatusBar();
	}

	protected void setStatusBar() {
		StatusBarUtil.setColor(this, Color.parseColor("#FFFFFF"), 255);
	}

	protected boolean isLogin() {
		String token = UserInfoManager.getInstance().getToken();
		// With no token it shows a prompt, opens the login route and returns false so the caller
		// can stop; the route string must match the login screen's registered path.
		if (StringUtil.isEmpty(token)) {
			showToast("请登录!");
			ARouter.getInstance()
					.build("/user/loginactivity")
                    .navigation();
			return false;
		}
		return true;
	}

	/**
	 * Same token check as isLogin, but with no toast or navigation, for silent checks.
	 */
	public boolean isUserLogin() {
		String token = UserInfoManager.getInstance().getToken();
		return !StringUtil.isEmpty(token);
	}

	public void showProgressDialog() {
		showProgressDialog("加载中,请稍后...");
	}

	protected void showProgressDialog(String message) {
		showProgressDialog(message, true);
	}

	protected void showProgressDialog(String message, boolean cancelable) {
		// The dialog is built once and reused, so the message applies only at creation, while the
		// cancelable flag is reapplied on every call.
		if (mProgressDialog == null) {
			mProgressDialog = DialogUtil.createProgressDialog(mContext, message, cancelable);
		}
		mProgressDialog.setCancelable(cancelable);
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}


	protected void hideDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			// Nulled after dismissing so the next showProgressDialog builds a fresh dialog.
			mProgressDialog = null;
		}
	}

	public void showAlertDialog(String title, String message, DialogUtil.DialogButtonClickListener listener) {
		showAlertDialog(title, message, "确认", "取消", true, listener);
	}

	public void showAlertDialog(String title, String message, String positiveButton,
	                            String negativeButton, boolean cancelable, DialogUtil.DialogButtonClickListener listener) {
		AlertDialog alertDialog = DialogUtil.createAlertDialog(mContext, title, message, positiveButton, negativeButton, cancelable, listener);
		alertDialog.show();
	}

	@Override
	public void showLoading() {
		showProgressDialog();
	}

	@Override
	public void hideLoading() {
		hideDialog();
	}

	@Override
	public void onError(String code, String msg) {
		// Resets both list flags so a failed refresh or load-more does not leave them set; the
		// error code is not used here.
		isOnRefresh = false;
		isLoadMore = false;
		showToast(msg);
	}


	public void showToast(String msg) {
		// Every toast is built with text size 16 and corner radius 8, with a new config on each
		// call.
		IToast.Config config = new IToast.Builder()
                .setTextSize(16)
				.setCornerRadius(8)
		        .build();
		IToast.showShort(msg, config);
	}

	protected void showLong(String msg) {
		IToast.Config config = new IToast.Builder()
				.setTextSize(16)
				.setCornerRadius(8)
				.build();
		IToast.showLong(msg, config);
	}
}
