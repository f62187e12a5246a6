/*
 * Shows the about screen. initView sets up the title bar and prints the app version, and two rows
 * bound by ButterKnife open the privacy policy in a browser or open the app's store listing.
 */
package com.sollavex.calculator.calculator.ui.about;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sollavex.base.util.CommonUtils;
import com.sollavex.calculator.R;
import com.sollavex.calculator.calculator.base.BaseActivity;
import com.sollavex.calculator.calculator.base.BasePresenter;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.tv_app_version)
    TextView mTvAppVersion;

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        setTitle(R.string.about);
        setTitleTextColor(getResources().getColor(R.color.white));
        setBackIcon(R.drawable.icon_back);
        mTvAppVersion.setText("version " + CommonUtils.getVersionName(this));
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; this screen has no logic beyond its views.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @OnClick({R.id.ll_privacy_policy, R.id.ll_update})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_privacy_policy:
                CommonUtils.gotoDefaultBrowser(this, "https://docs.google.com/document/d/PRIVACY_POLICY_DOC_ID/edit");
                break;
            case R.id.ll_update:
                // The listing address is built from this app's own package name, so it follows
                // whatever id the build ships with.
                CommonUtils.gotoGoogleMarket(this, "https://play.google.com/store/apps/details?id=" + getPackageName(), true);
                break;
        }
    }
}
