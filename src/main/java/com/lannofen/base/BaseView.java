/*
 * Callbacks a view implements for showing loading and reporting errors.
 */
package com.lannofen.base;

public interface BaseView {
	 void showLoading();

	 void hideLoading();

	 void onError(String code, String msg);
}
