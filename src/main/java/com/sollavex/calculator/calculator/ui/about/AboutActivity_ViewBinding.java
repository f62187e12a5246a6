/*
 * ButterKnife binding for AboutActivity. The constructor looks up the version text and the two
 * clickable rows and routes both row clicks to the activity's onClick; unbind releases all of it.
 * The constructor must run after the layout is set, because a lookup fails when its id is missing
 * from the view tree.
 */
package com.sollavex.calculator.calculator.ui.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollavex.calculator.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * The rows are kept so that unbind can detach their listeners.
   */
  private View privacyPolicyView;
  private View updateView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    target.mTvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'mTvAppVersion'", TextView.class);
    privacyPolicyView = Utils.findRequiredView(source, R.id.ll_privacy_policy, "method 'onClick'");
    // The debouncing listener ignores taps that follow too quickly, so one gesture triggers one
    // navigation.
    privacyPolicyView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    updateView = Utils.findRequiredView(source, R.id.ll_update, "method 'onClick'");
    updateView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvAppVersion = null;

    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    updateView.setOnClickListener(null);
    updateView = null;
  }
}
