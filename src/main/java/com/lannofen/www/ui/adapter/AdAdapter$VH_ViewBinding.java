package com.lannofen.www.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lannofen.www.R;

/**
 * Fills VH.ivAD from the inflated card view; binding fails at once if R.id.iv_ad is absent from
 * the layout.
 */
public class AdAdapter$VH_ViewBinding implements Unbinder {
  private AdAdapter.VH target;

  @UiThread
  public AdAdapter$VH_ViewBinding(AdAdapter.VH target, View source) {
    this.target = target;

    target.ivAD = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'ivAD'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdAdapter.VH target = this.target;
    // A second unbind() throws instead of passing silently, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAD = null;
  }
}
