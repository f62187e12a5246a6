package com.sollavex.camerascan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * Result screen of a scan: the picture, the recognised formula, the tip and the results.
 */
public class ScanResultActivity extends AppCompatActivity {
    public static byte[] imageData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    protected void initViews() {
    }
}
