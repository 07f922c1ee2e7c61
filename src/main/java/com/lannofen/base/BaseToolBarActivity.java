/*
 * Wraps each subclass layout in a full-screen FrameLayout with an inflated toolbar on top. The
 * layout is pushed below the toolbar by the theme's action bar height unless the theme sets action
 * bar overlay. setContentView builds the container, adds the user layout and then the toolbar,
 * installs the toolbar as the support action bar and calls the customisation hook. The back arrow
 * and the back key both finish the activity.
 */
package com.lannofen.base;

import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.appcompat.R;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BaseToolBarActivity extends BaseActivity {
	//attr style
	private static int[] ATTRS = {R.attr.windowActionBarOverlay, R.attr.actionBarSize};
	private FrameLayout mContentView;
	public Toolbar mToolbar;
	public View mToolBarDivider;
	private View userView;
	private TextView mTitle;

	@Override
	public void setContentView(int layoutResID) {
		// The container must exist before the user layout and toolbar are added to it; the toolbar
		// goes in last so it draws above the user layout.
		initContentView();
		initUserView(layoutResID);
		initToolBar();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// This calls the View overload, which is not overridden here, so setStatusBar is called
		// explicitly below.
		setContentView(mContentView);
		setSupportActionBar(mToolbar);
		onCreateCustomToolBar(mToolbar);
		setStatusBar();
	}

	private void initContentView() {
		mContentView = new FrameLayout(mContext);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mContentView.setLayoutParams(params);
	}

	private void initUserView(int layoutResID) {
		userView = LayoutInflater.from(mContext).inflate(layoutResID, null);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);

		// With an action bar size of 56dp and no overlay, the user layout gets a 56dp top margin.
		// If the theme has no size attribute, the library's default height is used.
		TypedArray typedArray = mContext.getTheme().obtainStyledAttributes(ATTRS);
		//取得是否悬浮在toolbar的下面
		boolean overly = typedArray.getBoolean(0, false);
		//取得actionbar的高度
		int actionbarHeight = (int) typedArray.getDimension(1, mContext.getResources().getDimension(com.lannofen.applibs.R.dimen.abc_action_bar_default_height_material));
		typedArray.recycle();

		//如果悬浮为真，则不要给他设置marginTop
		params.topMargin = overly ? 0 : actionbarHeight;
		mContentView.addView(userView, params);
	}

	private void initToolBar() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Inflating with the container as root attaches the toolbar layout to it and returns the
		// container, so the lookups below search the whole container.
		View toolBar = inflater.inflate(com.lannofen.applibs.R.layout.layout_toolbar, mContentView);
		mToolbar = (Toolbar) toolBar.findViewById(com.lannofen.applibs.R.id.tool_bar);
		mToolbar.setTitle("");
		mToolbar.setBackgroundColor(ContextCompat.getColor(this, com.lannofen.applibs.R.color.toolbar_bg));
		mToolbar.setNavigationIcon(com.lannofen.applibs.R.drawable.ic_back);
		mTitle = (TextView) toolBar.findViewById(com.lannofen.applibs.R.id.title_tv);
		mToolBarDivider = toolBar.findViewById(com.lannofen.applibs.R.id.tool_bar_divider);
		// The hook is read only once, here during setContentView, so later state changes do not
		// show or hide the divider.
		if (isToolBarDividerVisible()) {
			mToolBarDivider.setVisibility(View.VISIBLE);
		} else {
			mToolBarDivider.setVisibility(View.GONE);
		}
	}

	/**
	 * 更改toolBar
	 * @param toolbar
	 */
	protected void onCreateCustomToolBar(Toolbar toolbar) {
		// Removes the start and end content insets so a custom title can span the full width;
		// subclasses override this to change the toolbar further.
		toolbar.setContentInsetsRelative(0, 0);
	}

	protected Toolbar getToolbar() {
		return mToolbar;
	}

	protected void setToolBarTitle(@StringRes int stringId) {
		mTitle.setText(stringId);
	}

	protected void setToolBarTitle(String title) {
		if (TextUtils.isEmpty(title)) {
			mTitle.setText(title);
		} else {
			// Titles of 10 or more characters keep the first 9 plus an ellipsis: a 12-character
			// title shows 9 characters and "...", while a 9-character one is shown whole.
			if (title.length() >= 10) {
				mTitle.setText(title.substring(0, 9) + "...");
			} else {
				mTitle.setText(title);
			}
		}
	}

	protected void setToolBarBackgroundColor(int color) {
		mToolbar.setBackgroundColor(ContextCompat.getColor(this, color));
	}

	protected boolean isToolBarDividerVisible() {
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The navigation icon reports as android.R.id.home, so tapping the back arrow finishes
			// the activity.
			case android.R.id.home:
				finish();
				break;
		}

		return super.onOptionsItemSelected(item);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
