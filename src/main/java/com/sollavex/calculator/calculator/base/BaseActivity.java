package com.sollavex.calculator.calculator.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.sollavex.calculator.R;

/**
 * Screen with a toolbar as its action bar and getLayoutId() below it. Views are bound before
 * initView() runs.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected BasePresenter presenter;
    private Toolbar toolbar;

    public abstract int getLayoutId();

    protected abstract BasePresenter createPresenter();

    public abstract void initView();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        getLayoutInflater().inflate(getLayoutId(), (ViewGroup) findViewById(R.id.fl_content), true);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ButterKnife.bind(this);
        presenter = createPresenter();
        initView();
    }

    public void setTitleTextColor(int color) {
        toolbar.setTitleTextColor(color);
    }

    public void setBackIcon(int resId) {
        toolbar.setNavigationIcon(resId);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
