/*
 * Shows a start screen after a three-second wait and then hands off to MainActivity.
 * startSplashDelay sleeps on a background thread and posts showSplash to the main thread.
 * showSplash loads the layout; on first launch it waits for the user to tap start, and otherwise
 * it opens the main screen one second later. Every path to MainActivity goes through openMain,
 * which forwards the launch extras, adds the is_first flag and finishes this activity.
 */
package com.sollavex.calculator.calculator.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.sollavex.base.prefs.PreferenceStore;
import com.sollavex.base.thread.ThreadUtils;
import com.sollavex.base.util.CommonUtils;
import com.sollavex.base.util.LogUtils;
import com.sollavex.calculator.R;
import com.sollavex.calculator.calculator.MainActivity;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startSplashDelay();
    }

    /**
     * Copying the incoming extras lets data sent to the splash screen reach MainActivity. Calling
     * finish removes the splash from the back stack, so back does not return to it.
     */
    private void openMain(boolean isFirst) {
        // Left with back during the wait: the delayed callbacks open nothing.
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra("is_first", isFirst);
        startActivity(intent);
        finish();
    }

    private void startSplashDelay() {
        ThreadUtils.runOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                // The wait is six 500 ms sleeps. delay reaches 3000 on the sixth pass, which posts
                // showSplash once and ends the loop.
                long delay = 0;
                while (delay < 3000) {
                    SystemClock.sleep(500);
                    delay += 500;
                    if (delay == 3000) {
                        // Views may only be touched on the main thread, so showSplash is posted
                        // there.
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                showSplash();
                            }
                        });
                    }
                }

            }
        });
    }

    private void showSplash() {
        String userIndex;

        LogUtils.d("SplashActivity", "启动页的用户标识：" + "1");

        userIndex = "1";
        if (!"1".equals(userIndex)) {
            if (PreferenceStore.get(SplashActivity.this).get("first_launcher_app", true)) {
                PreferenceStore.get(SplashActivity.this).put("first_launcher_app", false);
                PreferenceStore.get(SplashActivity.this).put("take_picture_times", 1);
                openMain(true);
            } else {
                openMain(false);
            }
            return;
        }

        // The layout is set only now, so for the first three seconds the activity has no content
        // view.
        setContentView(R.layout.activity_splash);

        // The flag defaults to true, and in this branch only a tap on start clears it. Leaving
        // without tapping therefore shows the start button again on the next launch.
        if (PreferenceStore.get(SplashActivity.this).get("first_launcher_app", true)) {
            PreferenceStore.get(SplashActivity.this).put("take_picture_times", 1);
            final View tvStart = findViewById(R.id.tv_start);
            tvStart.setVisibility(View.VISIBLE);
            tvStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Disabling the button first keeps a quick second tap from starting
                    // MainActivity twice.
                    tvStart.setEnabled(false);
                    PreferenceStore.get(SplashActivity.this).put("first_launcher_app", false);
                    openMain(true);
                }
            });

            TextView tvPolicy = findViewById(R.id.tv_privacy_policy);
            tvPolicy.setVisibility(View.VISIBLE);

            String text = getResources().getString(R.string.long_privacy_policy);
            final String policy = getResources().getString(R.string.privacy_policy);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#FFED8C36"));
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(View view) {
                    CommonUtils.gotoDefaultBrowser(SplashActivity.this, "https://docs.google.com/document/d/PRIVACY_POLICY_DOC_ID/edit");
                }
            };
            // The full text must end with the policy string. With lengths 40 and 14, for example,
            // the link spans characters 26 to 40.
            SpannableString spannableString = new SpannableString(text);
            // The policy link is the tail of the full text
            spannableString.setSpan(clickableSpan, text.length() - policy.length(), text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPolicy.setText(spannableString);
            // Without LinkMovementMethod the TextView would not pass taps on to the clickable
            // span.
            tvPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // Returning users see the layout for one more second, about four seconds after
            // onCreate in total, before the main screen opens.
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    openMain(false);
                }
            }, 1000L);
        }
    }
}
