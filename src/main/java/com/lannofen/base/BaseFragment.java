/*
 * Fragment counterpart of the base activity: it keeps its context on attach and offers the same
 * login check, a single progress dialog, alert dialogs and styled toasts. It implements BaseView
 * so a presenter can drive loading and errors. The dialog is dismissed when the view is destroyed,
 * and an assigned presenter is cleared in onDestroy.
 */
package com.lannofen.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lannofen.common.IToast;
import com.lannofen.user.UserInfoManager;
import com.lannofen.util.DialogUtil;
import com.lannofen.util.StringUtil;

public class BaseFragment extends Fragment implements BaseView {
	private ProgressDialog mProgressDialog;
	private Toast mToast;

	protected BasePresenter basePresenter;
	public Context mContext;

	protected int mPageNo = 1;
	protected boolean isOnRefresh = false;
	protected boolean isLoadMore = false;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Both onAttach overloads store the context, because older platforms call only the
		// Activity one. Every dialog helper builds its dialog from mContext, so these helpers need
		// the fragment attached.
		this.mContext = context;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mContext = activity;
	}


	@Override
	public void onDestroyView() {
		// Dismissed with the view so the dialog does not outlive the fragment's view hierarchy.
		hideDialog();
        super.onDestroyView();
    }

	protected boolean isLogin() {
		String token = UserInfoManager.getInstance().getToken();
		// Navigation to the login route happens before the toast is shown, and the method returns
		// false so the caller can stop.
		if (StringUtil.isEmpty(token)) {
			ARouter.getInstance()
					.build("/user/loginactivity")
					.navigation();
			showToast("请登录!");
			return false;
		}
		return true;
	}

	protected void showProgressDialog() {
		showProgressDialog("加载中,请稍后...");
	}

	protected void showProgressDialog(String message) {
		showProgressDialog(message, true);
	}

	protected void showProgressDialog(String message, boolean cancelable) {
		// Built once and reused: message and cancelable take effect only at creation, and a dialog
		// that is already showing is left as it is.
		if (mProgressDialog == null) {
			mProgressDialog = DialogUtil.createProgressDialog(mContext, message, cancelable);
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	protected void hideDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	public void showAlertDialog(String title, String message, DialogUtil.DialogButtonClickListener listener) {
		showAlertDialog(title, message, "确认", "取消", true, listener);
	}

	protected void showAlertDialog(String title, String message, String positiveButton,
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
		// Clears both list flags after a failure; the code argument is ignored.
		isOnRefresh = false;
		isLoadMore = false;
		showToast(msg);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (basePresenter != null) {
			basePresenter.clear();
		}
	}

	protected void showToast(String msg) {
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
